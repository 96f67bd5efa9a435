/*
 * Stand-in for the umeng share SDK (com.umeng.socialize), not served: signs in with a fixed test
 * account per platform (no platform app is opened) and reports it through the UMAuthListener on
 * the main thread, as the SDK does after the platform's authorisation page returns.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    public static final int ACTION_GET_USER_INFO = 2;

    private static UMShareAPI instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private UMShareConfig config = new UMShareConfig();

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    /** 授权并取得该平台测试账号的资料 */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        final Map<String, String> data = testAccount(platform);
        handler.post(() -> listener.onComplete(platform, ACTION_GET_USER_INFO, data));
    }

    /** 每个平台一个固定的测试账号 */
    public static Map<String, String> testAccount(SHARE_MEDIA platform) {
        String key = platform.name().toLowerCase();
        Map<String, String> data = new HashMap<>();
        data.put("uid", "test-" + key + "-uid");
        data.put("openid", "test-" + key + "-uid");
        data.put("unionid", platform == SHARE_MEDIA.WEIXIN ? "test-" + key + "-unionid" : "");
        data.put("accessToken", "test-" + key + "-token");
        data.put("name", "Test " + platform.name());
        data.put("gender", "男");
        data.put("iconurl", "");
        return data;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    public static final int ACTION_DELETE = 1;

    /** 取消该平台的授权 */
    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        handler.post(() -> listener.onComplete(platform, ACTION_DELETE, new HashMap<>()));
    }
}
