/*
 * Holds a static instance slot; the constructor takes a Context and does nothing.
 */
package com.brisarex.tt;

import android.content.Context;

public class FileOperation {
    public static FileOperation instance;


    public FileOperation(Context context) {

    }
}
