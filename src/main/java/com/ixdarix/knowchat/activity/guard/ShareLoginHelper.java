/*
 * Starts the register screen's third-party authorization by handing the SDK the
 * ThirdPartyLoginCallback directly, with no forwarding layer in between. release marks that
 * callback released and drops this helper's reference to it.
 */
package com.ixdarix.knowchat.activity.guard;

import android.app.Activity;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 注册页的第三方账号授权：向平台取得账号资料，结果交给回调
 */
class ShareLoginHelper {

    private final Activity activity;
    private final UMShareAPI shareApi;
    private final SHARE_MEDIA platform;
    private ThirdPartyLoginCallback callback;

    ShareLoginHelper(Activity activity, UMShareAPI shareApi, SHARE_MEDIA platform, ThirdPartyLoginCallback callback) {
        this.activity = activity;
        this.shareApi = shareApi;
        this.platform = platform;
        this.callback = callback;
    }

    void start() {
        shareApi.getPlatformInfo(activity, platform, callback);
    }

    /** 页面关闭：不再接收授权结果 */
    void release() {
        // After this, the callback's onComplete, onResponse and onErrorResponse return without
        // acting.
        callback.release();
        callback = null;
    }
}
