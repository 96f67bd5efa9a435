/*
 * Wraps one authorization attempt on the login screen. start asks the SDK for platform info with
 * this object as the listener, and each SDK callback is passed on to ShareCallback only while
 * stopped is false. stop sets the flag, so results that arrive after the screen stops are dropped.
 * start clears the flag again, so the same helper can be used for another attempt.
 */
package com.ixdarix.knowchat.activity.guard;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 第三方登录的授权：向平台取用户资料，结果转给 ShareCallback；页面关闭（stop）后不再转交
 */
class ShareHelper implements UMAuthListener {

    private final LoginActivity activity;
    private final UMShareAPI shareApi;
    private final SHARE_MEDIA media;
    private final ShareCallback callback;
    /**
     * False until stop is called; every start resets it.
     */
    private boolean stopped;

    ShareHelper(LoginActivity activity, UMShareAPI shareApi, SHARE_MEDIA media, ShareCallback callback) {
        this.activity = activity;
        this.shareApi = shareApi;
        this.media = media;
        this.callback = callback;
    }

    void start() {
        // Cleared before the request so the callbacks of this attempt are passed on.
        stopped = false;
        shareApi.getPlatformInfo(activity, media, this);
    }

    void stop() {
        stopped = true;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        if (!stopped) {
            callback.onStart(platform);
        }
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        if (!stopped) {
            callback.onComplete(platform, action, data);
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        if (!stopped) {
            callback.onError(platform, action, t);
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        if (!stopped) {
            callback.onCancel(platform, action);
        }
    }
}
