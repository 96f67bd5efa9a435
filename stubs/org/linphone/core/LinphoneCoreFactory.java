/*
 * Stand-in for the Linphone SDK's LinphoneCoreFactory (org.linphone.core, not served): keeps the
 * log level the app sets and creates the in-process core.
 */
package org.linphone.core;

public class LinphoneCoreFactory {

    private static final LinphoneCoreFactory INSTANCE = new LinphoneCoreFactory();

    private int logLevel;

    public static LinphoneCoreFactory instance() {
        return INSTANCE;
    }

    public void setLogLevel(int level) {
        logLevel = level;
    }

    public LinphoneCore createLinphoneCore() {
        return new LinphoneCore();
    }
}
