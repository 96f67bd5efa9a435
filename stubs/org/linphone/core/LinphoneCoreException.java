/*
 * Stand-in for the Linphone SDK's LinphoneCoreException (org.linphone.core, not served).
 */
package org.linphone.core;

public class LinphoneCoreException extends Exception {

    public LinphoneCoreException(String message) {
        super(message);
    }
}
