/*
 * Stand-in for the Linphone SDK's CallDirection (org.linphone.core, not served).
 */
package org.linphone.core;

public enum CallDirection {
    Outgoing, Incoming
}
