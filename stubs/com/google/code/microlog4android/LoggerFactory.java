/*
 * Stand-in for microlog4android's LoggerFactory (not served): hands out a Logger for the caller's class.
 */
package com.google.code.microlog4android;

public final class LoggerFactory {

    private LoggerFactory() {
    }

    public static Logger getLogger() {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        String caller = trace.length > 2 ? trace[2].getClassName() : "microlog";
        return new Logger(caller.substring(caller.lastIndexOf('.') + 1));
    }
}
