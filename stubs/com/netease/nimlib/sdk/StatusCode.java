/* Stand-in for the NIM SDK (not served): the login states. */
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN, LOGINING, LOGINED
}
