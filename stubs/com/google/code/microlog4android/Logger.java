/*
 * Stand-in for microlog4android's Logger (com.google.code.microlog4android, not served): writes to
 * android.util.Log.
 */
package com.google.code.microlog4android;

public class Logger {

    private final String tag;

    Logger(String tag) {
        this.tag = tag;
    }

    public void debug(Object message) {
        android.util.Log.d(tag, String.valueOf(message));
    }
}
