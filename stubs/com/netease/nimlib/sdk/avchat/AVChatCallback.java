/* Stand-in for the NIM SDK (not served): the result callback of call2/accept2/hangUp2. */
package com.netease.nimlib.sdk.avchat;

public interface AVChatCallback<T> {
    void onSuccess(T t);

    void onFailed(int code);

    void onException(Throwable throwable);
}
