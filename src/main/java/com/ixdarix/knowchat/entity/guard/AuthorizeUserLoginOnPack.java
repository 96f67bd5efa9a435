/*
 * Builds the request for the AuthorizeUserLoginNew port call. The constructor stores the caller's
 * user, union, type and device ids and reads the device model, API level, network type, SIM
 * operator and app version from the running device. getPortUrl gives the endpoint with a fresh
 * Unid, and toXml renders the stored values into an AuthorizeUserLoginNewOnPack XML body. The
 * object can also be passed between components as a Parcelable, which writes its twelve mutable
 * fields in a fixed order.
 */
package com.ixdarix.knowchat.entity.guard;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.TelephonyManager;

import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.entity.JsBridge;
import com.ixdarix.knowchat.utils.AppMarketUtil;
import com.ixdarix.knowchat.utils.StringUtils;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorizeUserLoginOnPack implements Parcelable {


    /**
     * moduleCode is final and set inline, so every instance has the same value. It is neither
     * written to the parcel nor put into the XML.
     */
    public final String moduleCode = "11_104";
    /**
     * 用户编号  *
     */
    public String userId = "";
    public String unionId = "";
    public String userType = "";
    /**
     * 设备编号  *
     */
    public String deviceId = "";
    /**
     * 设备类型
     */
    public String deviceType = "";
    /**
     * 操作系统名称  *
     */
    public String osName = "android";
    /**
     * 操作系统版本  *
     */
    public String osVersion = "";
    /**
     * 网络类型：WIFI/MOBILE
     */
    public String networkType = "";
    /**
     * 网络运行商
     */
    public String networkOperator = "";
    /**
     * 版本号  *
     */
    public String appVersion = "";
    /**
     * 密码是否有效  *
     */
    public String isValid = "Yes";
    /**
     * 认证码
     */
    public String token = "";

    /**
     * The four ids are stored as given, with no null check. isValid and token keep their inline
     * defaults, "Yes" and "", because this constructor never assigns them.
     */
    public AuthorizeUserLoginOnPack(Context context, String user_id, String union_id, String user_type, String device_id) {

        this.userId = user_id;
        this.unionId = union_id;
        this.userType = user_type;
        this.deviceId = device_id;

        this.deviceType = Build.MODEL;
        // osVersion is the API level as text, for example "33" on API 33, not the release name.
        this.osVersion = String.valueOf(Build.VERSION.SDK_INT);
        //初始化网络模式信息
        initNetworkInfo(context);

        this.appVersion = AppMarketUtil.getVersionName(context);
    }

    /**
     * 网络类型
     **/
    private void initNetworkInfo(Context context) {

        ConnectivityManager connectivityManager;
        NetworkInfo activeNetInfo;

        // Both services come from the application context. A null active network, meaning no
        // connection, falls into the else branch, so "MOBILE" also covers being offline and any
        // non-Wi-Fi link type.
        connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            this.networkType = "WIFI";
        } else {
            this.networkType = "MOBILE";
        }

        TelephonyManager iPhoneManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator returns the SIM's operator digits. Five codes map to one of three
        // operator names; any other code, or null, leaves networkOperator as "".
        String iNumeric = iPhoneManager.getSimOperator();
        if (iNumeric != null) {
            if (iNumeric.equals("46000") || iNumeric.equals("46002") || iNumeric.equals("46007")) {
                this.networkOperator = "中国移动";
            } else if (iNumeric.equals("46001")) {
                this.networkOperator = "中国联通";
            } else if (iNumeric.equals("46003")) {
                this.networkOperator = "中国电信";
            }
        }

    }

    public String getPortUrl() {
        // never taken: switch on a constant
        switch (0) {
            case 1001: {
                String data = null;
                try {
                    JSONObject object = new JSONObject("");
                    data = object.getString("data");
                    object.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JsBridge.send(null, "", data);
                break;
            }
            default:
                break;
        }
        // UUID.toString gives 36 characters with four hyphens. Removing them and uppercasing
        // leaves a 32-character hex Unid that is new on every call, so two calls never return the
        // same URL.
        String Unid = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
        // The result has the shape serverUrl + servicePath + "PortCall?Unid=<32
        // hex>&Port=AuthorizeUserLoginNew". No separator is inserted between the config values, so
        // servicePath must supply its own slashes.
        return AppConfig.serverUrl + AppConfig.servicePath + "PortCall?Unid=" + Unid + "&Port=AuthorizeUserLoginNew";

    }


    /**
     * 授权用户登录 传入参数
     **/
    public String toXml() {
        // never taken: switch on a constant
        switch (0) {
            case 1001: {
                String data = null;
                try {
                    JSONObject object = new JSONObject("");
                    data = object.getString("data");
                    object.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JsBridge.send(null, "", data);
                break;
            }
            default:
                break;
        }
        StringBuffer builder = new StringBuffer();
        // Only userId, unionId, userType and deviceId go through StringUtils.encode; the other
        // values are appended as they stand. A null field would appear as the text "null", because
        // string concatenation turns null into that text.
        builder.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>")
                .append("<AuthorizeUserLoginNewOnPack>")
                .append("<UserID>" + StringUtils.encode(userId) + "</UserID>")
                .append("<UnionID>" + StringUtils.encode(unionId) + "</UnionID>")
                .append("<UserType>" + StringUtils.encode(userType) + "</UserType>")
                .append("<DeviceID>" + StringUtils.encode(deviceId) + "</DeviceID>")
                .append("<LoginDeviceType>" + deviceType + "</LoginDeviceType>")
                .append("<LoginOSName>" + osName + "</LoginOSName>")
                .append("<LoginOSVersion>" + osVersion + "</LoginOSVersion>")
                .append("<LoginNetworkType>" + networkType + "</LoginNetworkType>")
                .append("<LoginNetworkOperator>" + networkOperator + "</LoginNetworkOperator>")
                .append("<LoginAppVersionNumber>" + appVersion + "</LoginAppVersionNumber>")
                .append("<IsValid>" + isValid + "</IsValid>")
                .append("<Token>" + token + "</Token>")
                .append("</AuthorizeUserLoginNewOnPack>");

        return builder.toString();
    }

    /**
     * This package-private constructor leaves every field at its inline default and does no device
     * or network lookups.
     */
    AuthorizeUserLoginOnPack() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes twelve strings in declaration order and leaves out moduleCode. Whatever reads the
        // parcel must read them back in exactly this order, or each value lands in the wrong
        // field.
        dest.writeString(this.userId);
        dest.writeString(this.unionId);
        dest.writeString(this.userType);
        dest.writeString(this.deviceId);
        dest.writeString(this.deviceType);
        dest.writeString(this.osName);
        dest.writeString(this.osVersion);
        dest.writeString(this.networkType);
        dest.writeString(this.networkOperator);
        dest.writeString(this.appVersion);
        dest.writeString(this.isValid);
        dest.writeString(this.token);
    }

    /**
     * Android looks up the static CREATOR field to rebuild instances from a Parcel; the rebuilding
     * itself is done by AuthorizeUserLoginOnPackCreator.
     */
    public static final Parcelable.Creator<AuthorizeUserLoginOnPack> CREATOR = new AuthorizeUserLoginOnPackCreator();
}
