/*
 * Gathers app and device facts and sends the phone login request. The version name and installer
 * come from PackageManager, and the installer is saved in preferences under APP_MARKET. Login goes
 * through RequestManager's queue. The device token is read at once but handed over later on the
 * main thread.
 */
package com.ixdarix.knowchat.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.android.volley.Request;
import com.ixdarix.knowchat.activity.guard.LoginRequestCallback;
import com.ixdarix.knowchat.constant.PreferenceKeys;
import com.ixdarix.knowchat.entity.guard.PhoneLoginOnPack;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;

/**
 * 应用版本、安装来源（应用市场）与登录请求的发送
 */
public class AppMarketUtil {

    /** 本应用的版本名，取不到时为 "" */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be null in the package info, so it becomes "" just like a missing
            // package.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 打开应用市场中本应用的页面（给好评）；没有应用市场时提示 */
    public static void openAppMarket(Context context) {
        try {
            android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                    android.net.Uri.parse("market://details?id=" + context.getPackageName()));
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            ToastUtils.show(context, "本机未安装任何市场应用");
        }
    }

    /** 记下安装本应用的应用市场（安装来源包名，未知为 ""） */
    @SuppressWarnings("deprecation")
    public static void checkAppMarket(Context context) {
        // This is null when no installer is recorded, and is then stored as "".
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        PreferenceUtils.putString(context, PreferenceKeys.APP_MARKET, installer == null ? "" : installer);
    }

    /** 发送手机号登录请求，应答与错误交给 callback */
    public static void postLogin(Context context, LoginRequestCallback callback) {
        PhoneLoginOnPack onPack = callback.getOnPack();
        // The callback is passed twice, as the response listener and as the error listener, so
        // LoginRequestCallback must implement both and receives every outcome.
        XmlRequest request = new XmlRequest(Request.Method.POST, onPack.getPortUrl(), callback, callback);
        request.setXml(onPack.toXml());
        RequestManager.getInstance(context).add(request);
    }

    /** 取到设备口令后的回调（在主线程） */
    public interface TokenCallback {
        void onToken(String token);
    }

    /** 取本机的设备口令（设备编号），异步交给 callback */
    public static void requestToken(Context context, final TokenCallback callback) {
        final String token = DeviceUtil.getDeviceId(context);
        // Posting to the main looper makes onToken always run on the main thread; when called from
        // the main thread, it runs only after requestToken has returned.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> callback.onToken(token));
    }

    /** 同 requestToken：页面打开时取设备口令 */
    public static void check(Context context, TokenCallback callback) {
        // Identical to request: both only forward to requestToken, which reads the device id
        // synchronously.
        requestToken(context, callback);
    }

    /** 同 requestToken：提交前取设备口令 */
    public static void request(Context context, TokenCallback callback) {
        requestToken(context, callback);
    }

    /** 设备描述：厂商、型号与系统版本，如 "Google Pixel;Android 15" */
    public static String getDeviceInfo() {
        return android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + ";Android " + android.os.Build.VERSION.RELEASE;
    }
}
