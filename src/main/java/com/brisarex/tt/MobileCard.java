package com.brisarex.tt;

/**
 * The card interface the app hands to the native core through setCardApi; one instance is
 * shared by every core.
 */
public class MobileCard {

    /**
     * Volatile, so an instance set on one thread is seen by every other thread.
     */
    public static volatile MobileCard instance;
}
