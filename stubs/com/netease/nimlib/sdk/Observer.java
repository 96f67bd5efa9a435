/* Stand-in for the NIM SDK (not served): the observer callback the code registers. */
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
