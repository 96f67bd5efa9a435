/*
 * Navigation helpers: open the customer-service web page and wait for its result, show thanks when
 * it returns, and restart the current screen.
 */
package com.ixdarix.knowchat.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ixdarix.knowchat.activity.ZFBWapPayActivity;
import com.ixdarix.knowchat.config.AppConfig;

/**
 * 页面跳转
 */
public class ActivityUtil {

    /** 打开在线客服网页，带上会员编号与昵称 */
    public static void openCustomerService(Activity activity, int requestCode, String memberID, String nickName) {
        // appendQueryParameter encodes the ID and nickname, so spaces or Chinese characters in a
        // nickname stay valid in the URL.
        String url = Uri.parse(AppConfig.onlineServiceUrl).buildUpon()
                .appendQueryParameter("MemberID", memberID)
                .appendQueryParameter("NickName", nickName)
                .build().toString();
        Intent intent = new Intent(activity, ZFBWapPayActivity.class);
        intent.putExtra(ZFBWapPayActivity.WEB_URL, url);
        // The requestCode comes back in the caller's onActivityResult.
        activity.startActivityForResult(intent, requestCode);
    }

    /** 从在线客服返回 */
    public static void onCustomerServiceResult(Activity activity) {
        ToastUtils.show(activity, "感谢您联系客服");
    }

    /** 以原来的 Intent 重新打开本页面 */
    public static void reload(Activity activity) {
        // The intent is read before finish, so the restarted screen gets the same action and
        // extras.
        android.content.Intent intent = activity.getIntent();
        activity.finish();
        activity.startActivity(intent);
    }
}
