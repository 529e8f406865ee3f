package unnamed;

/**
 * What a holder of calls answers to: how many it holds, and a request to silence the ringtone.
 */
public interface Callbacks {
    /**
     * How many calls the holder has now.
     */
    int count();

    void stopRingtone();
}
