/*
 * Builds the request for the PhoneLogin port call. One constructor takes a password alone and the
 * other a password plus an auth code; both derive the bracketed full phone number and read the
 * device model, API level, network type, SIM operator and app version from the device. getPortUrl
 * returns the endpoint with a fresh Unid, and toXml renders a PhoneLoginOnPack XML body. The
 * fields can also be written to a Parcel in a fixed order.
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

/**
 * 手机号登录传入参数
 */
public class PhoneLoginOnPack implements Parcelable {

    /**
     * moduleCode is final and set inline, so it is neither written to the parcel nor put into the
     * XML.
     */
    public final String moduleCode = "11_102";
    /**
     * areaCode and phoneNumber are parcelled but never sent as separate elements; toXml sends only
     * fullPhoneNumber.
     */
    public String areaCode = "";
    /**
     * 手机号码
     */
    public String phoneNumber = "";
    /**
     * 带[区域码]手机号码
     */
    public String fullPhoneNumber = "";
    /**
     * 登录密码  *
     */
    public String password = "";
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
    public String authCode = "";
    /**
     * 认证码
     */
    public String token = "";

    /**
     * This is the password-only login: isValid is set to "Yes", and authCode stays "".
     */
    public PhoneLoginOnPack(Context context, String area_code, String phone_number, String password, String device_id) {
        this.areaCode = area_code;
        this.phoneNumber = phone_number;
        // For example, area code "86" and number "5550100" give "(+86)5550100". A null area code
        // gives "(+null)5550100".
        this.fullPhoneNumber = "(+" + area_code + ")" + phone_number;
        this.password = password;
        this.deviceId = device_id;

        this.deviceType = Build.MODEL;
        this.osVersion = String.valueOf(Build.VERSION.SDK_INT);
        //初始化网络模式信息
        initNetworkInfo(context);

        this.appVersion = AppMarketUtil.getVersionName(context);
        this.isValid = "Yes";
    }

    /**
     * Same as the first constructor, except that it stores authCode and sets isValid to "No". Both
     * authCode and device_id are Strings, so passing them in swapped order still compiles.
     */
    public PhoneLoginOnPack(Context context, String area_code, String phone_number, String password, String authCode, String device_id) {
        this.areaCode = area_code;
        this.phoneNumber = phone_number;
        this.fullPhoneNumber = "(+" + area_code + ")" + phone_number;
        this.password = password;
        this.deviceId = device_id;

        this.deviceType = Build.MODEL;
        this.osVersion = String.valueOf(Build.VERSION.SDK_INT);
        //初始化网络模式信息
        initNetworkInfo(context);

        this.appVersion = AppMarketUtil.getVersionName(context);
        this.isValid = "No";
        this.authCode = authCode;
    }

    /**
     * 网络类型
     **/
    private void initNetworkInfo(Context context) {

        ConnectivityManager connectivityManager;
        NetworkInfo activeNetInfo;

        // An active Wi-Fi network gives "WIFI". Anything else, including no active network, gives
        // "MOBILE".
        connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            this.networkType = "WIFI";
        } else {
            this.networkType = "MOBILE";
        }

        TelephonyManager iPhoneManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Five SIM operator codes map to one of three operator names. Any other code, or null,
        // leaves networkOperator as "".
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

        // Removing the four hyphens from the 36-character UUID and uppercasing leaves a
        // 32-character hex Unid that is new on every call.
        String Unid = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
        // The URL ends with Port=PhoneLogin. No separator is inserted between serverUrl,
        // servicePath and "PortCall".
        String url = AppConfig.serverUrl + AppConfig.servicePath + "PortCall" + "?" + "Unid=" + Unid + "&Port=PhoneLogin";

        return url;
    }

    /**
     * 手机号登录 传入参数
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
        // Only the full phone number, password and device id go through StringUtils.encode;
        // AuthCode, Token and the device details are appended as they stand. Token is "" unless it
        // is set after construction, because neither constructor assigns it.
        builder.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>")
                .append("<PhoneLoginOnPack>")
                .append("<PhoneNumber>" + StringUtils.encode(this.fullPhoneNumber) + "</PhoneNumber>")
                .append("<PassWord>" + StringUtils.encode(this.password) + "</PassWord>")
                .append("<DeviceID>" + StringUtils.encode(this.deviceId) + "</DeviceID>")
                .append("<LoginDeviceType>" + this.deviceType + "</LoginDeviceType>")
                .append("<LoginOSName>" + this.osName + "</LoginOSName>")
                .append("<LoginOSVersion>" + this.osVersion + "</LoginOSVersion>")
                .append("<LoginNetworkType>" + this.networkType + "</LoginNetworkType>")
                .append("<LoginNetworkOperator>" + this.networkOperator + "</LoginNetworkOperator>")
                .append("<LoginAppVersionNumber>" + this.appVersion + "</LoginAppVersionNumber>")
                .append("<IsValid>" + this.isValid + "</IsValid>")
                .append("<AuthCode>" + this.authCode + "</AuthCode>")
                .append("<Token>" + this.token + "</Token>")
                .append("</PhoneLoginOnPack>");

        return builder.toString();
    }

    /**
     * This package-private constructor leaves every field at its inline default and does no device
     * lookups.
     */
    PhoneLoginOnPack() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fourteen strings in declaration order and leaves out moduleCode. Reading the
        // parcel in any other order shifts the values into the wrong fields.
        dest.writeString(this.areaCode);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.fullPhoneNumber);
        dest.writeString(this.password);
        dest.writeString(this.deviceId);
        dest.writeString(this.deviceType);
        dest.writeString(this.osName);
        dest.writeString(this.osVersion);
        dest.writeString(this.networkType);
        dest.writeString(this.networkOperator);
        dest.writeString(this.appVersion);
        dest.writeString(this.isValid);
        dest.writeString(this.authCode);
        dest.writeString(this.token);
    }

    /**
     * Android looks up the static CREATOR field to rebuild instances from a Parcel; the rebuilding
     * itself is done by PhoneLoginOnPackCreator.
     */
    public static final Parcelable.Creator<PhoneLoginOnPack> CREATOR = new PhoneLoginOnPackCreator();
}
