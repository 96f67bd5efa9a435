/*
 * Stand-in for microlog4android's PropertyConfigurator (not served): the loggers write to
 * android.util.Log, so there is nothing to configure.
 */
package com.google.code.microlog4android.config;

import android.content.Context;

public final class PropertyConfigurator {

    private PropertyConfigurator() {
    }

    public static PropertyConfigurator getConfigurator(Context context) {
        return new PropertyConfigurator();
    }

    public void configure() {
    }
}
