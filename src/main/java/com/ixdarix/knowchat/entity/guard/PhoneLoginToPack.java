/*
 * Parses the XML reply to a phone-number login into one object and lets that object be passed
 * through a Parcel. parse walks the pull-parser events, creates the object at the start of the
 * document, and copies the text of each recognised element into a String field; unrecognised
 * elements are skipped. writeToParcel writes the three inherited result fields and then the
 * profile and network fields in a fixed order, which the creator must follow when it reads them
 * back. The failure-code constants are separate fixed strings; they are never parsed or parcelled.
 */
package com.ixdarix.knowchat.entity.guard;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Xml;

import com.ixdarix.knowchat.entity.JsBridge;
import com.ixdarix.knowchat.entity.ResponseResult;

import java.io.ByteArrayInputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * 电话号码登录返回的XML解析
 */
public class PhoneLoginToPack extends ResponseResult implements Parcelable {
    /** 失败代码 */
    public final String failurePhoneNone = "#FAILURE#$Phone_None$";
    /** 失败代码 */
    public final String failurePasswordError = "#FAILURE#$PassWord_Error$";
    /** 失败代码 */
    public final String failureLoginForbid = "#FAILURE#$Login_Forbid$";
    /** 失败代码 */
    public final String failureDeviceChanged = "#FAILURE#$LoginDeviceID_Change$";
    /** 失败代码 */
    public final String failurePasswordWrongThrice = "#FAILURE#$PassWord_WrongThree$";
    /** 失败代码 */
    public final String failureSipsPassword = "#FAILURE#$SipsWord_Error$";
    /** 失败代码  一般错误*/
    public final String failureAuthCodeNormal = "#FAILURE#$AuthCode_Error_Normal$";
    /** 失败代码  特殊错误*/
    public final String failureAuthCodeSpecial = "#FAILURE#$AuthCode_Error_Special$";
    /** 失败代码  用户永久封停*/
    public final String failureLoginForbidPermanent = "#FAILURE#$Login_ForbidPermanent$";
    /** 失败代码  设备封停*/
    public final String failureLoginForbidDevice = "#FAILURE#$Login_ForbidDevice$";

    /**
     * Rebuilds instances from a Parcel; it has to read the strings in exactly the order
     * writeToParcel writes them, or every later field ends up shifted.
     */
    public static final Creator<PhoneLoginToPack> CREATOR = new PhoneLoginToPackCreator();

    /**
     * 会员电话
     */
    public String phoneNumber = "";
    /**
     * 所在城市
     */
    public String city = "";
    /**
     * 会员性别
     */
    public String gender = "";
    /**
     * 会员头像
     */
    public String iconImage = "";
    /**
     * 会员昵称
     */
    public String nickname = "";
    /**
     * 会员生日
     */
    public String birthDate = "";
    /**
     * 会员编号
     */
    public String memberId = "";
    /**
     * 服务器Sips的登录用户名
     */
    public String sipsName = "";
    /**
     * 服务器Sips的登陆密码
     */
    public String sipsWord = "";
    /**
     * 端口密码
     */
    public String portPassword = "";
    /**
     * STUN服务器地址
     */
    public String stunServer = "";
    /**
     * 是否使用ICE协议
     */
    public String iceEnable = "";
    /**
     * 是否隐身状态
     */
    public String isVisible = "";
    /**
     * 节点编号
     */
    public String nodeUnid = "";
    /**
     * UDP域名V4
     */
    public String udpHostV4 = "";
    /**
     * UDP域名V6
     */
    public String udpHostV6 = "";
    /**
     * UDP端口
     */
    public String udpPort = "";
    /**
     * UDP固定域名地址V4
     */
    public String fixedUdpHostV4 = "";
    /**
     * UDP固定域名地址V6
     */
    public String fixedUdpHostV6 = "";
    /**
     * 是否已完善个人信息
     */
    public String perfectInfoFlag = "";
    /**
     * 上报服务器在线状态的时间间隔
     */
    public String onlineInterval = "";
    /**
     * 网易云信Token ID
     */
    public String nimTokenId = "";
    /**
     * 荣誉应答标识
     */
    public String honorIsAnswer = "";
    /**
     * 直播可见标识
     */
    public String showLiveFlag = "";
    /**
     * 视频可见标识
     */
    public String showVideoFlag = "";


    /**
     * Package-private so that outside code gets instances through parse or the parcel creator;
     * every field starts as an empty string, not null.
     */
    PhoneLoginToPack() {
    }

    /**
     * Returns null when XmlData is null or when the XML cannot be parsed; otherwise returns an
     * object whose missing elements keep their empty-string defaults.
     */
    public static PhoneLoginToPack parse(String XmlData) {
        PhoneLoginToPack infoPack;
        //该分支不会执行
        switch (0) {
            case 1001:
                String data = null;
                try {
                    JSONObject jsonParam = new JSONObject("");
                    data = jsonParam.getString("data");
                    boolean isclose = jsonParam.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                JsBridge.invoke(null, "", data);

                break;
        }

        try {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            // The string becomes bytes and is read back under the declared "utf-8" encoding.
            ByteArrayInputStream stringReader = new ByteArrayInputStream(XmlData.getBytes());
            xmlPullParser.setInput(stringReader, "utf-8");

            // The object is created only when the START_DOCUMENT event is handled, which is the
            // first event getEventType reports after setInput, so the START_TAG branch below never
            // sees null.
            infoPack = null;
            int eventType = xmlPullParser.getEventType();
            // nextText leaves the parser on the element's END_TAG, so the next() at the bottom
            // moves past it; an element that holds child elements makes nextText throw, and the
            // whole result becomes null.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        infoPack = new PhoneLoginToPack();
                        break;
                    case XmlPullParser.START_TAG:
                        // Tag names are compared case-sensitively and only the exact names below
                        // are used; if a tag appears twice, the later value overwrites the earlier
                        // one.
                        String tagName = xmlPullParser.getName();
                        if ("ReturnFlag".equals(tagName)) {
                            // returnFlag, returnText and downloadUrl are inherited from
                            // ResponseResult and carry the overall outcome of the request.
                            infoPack.returnFlag = xmlPullParser.nextText();
                        } else if ("ReturnText".equals(tagName)) {
                            infoPack.returnText = xmlPullParser.nextText();
                        } else if ("DownloadUrl".equals(tagName)) {
                            infoPack.downloadUrl = xmlPullParser.nextText();
                        } else if ("PhoneNumber".equals(tagName)) {
                            infoPack.phoneNumber = xmlPullParser.nextText();
                        } else if ("City".equals(tagName)) {
                            infoPack.city = xmlPullParser.nextText();
                        } else if ("Gender".equals(tagName)) {
                            infoPack.gender = xmlPullParser.nextText();
                        } else if ("IconImage3".equals(tagName)) {
                            infoPack.iconImage = xmlPullParser.nextText();
                        } else if ("Nickname".equals(tagName)) {
                            infoPack.nickname = xmlPullParser.nextText();
                        } else if ("BirthDate".equals(tagName)) {
                            infoPack.birthDate = xmlPullParser.nextText();
                        } else if ("MemberID".equals(tagName)) {
                            infoPack.memberId = xmlPullParser.nextText();
                        } else if ("SipsName".equals(tagName)) {
                            infoPack.sipsName = xmlPullParser.nextText();
                        } else if ("SipsWord".equals(tagName)) {
                            infoPack.sipsWord = xmlPullParser.nextText();
                        } else if ("PortPassword".equals(tagName)) {
                            infoPack.portPassword = xmlPullParser.nextText();
                        } else if ("StunServer".equals(tagName)) {
                            // Flags, ports and intervals stay as raw text, so callers have to
                            // convert them and handle empty strings themselves.
                            infoPack.stunServer = xmlPullParser.nextText();
                        }  else if ("IceEnable".equals(tagName)) {
                            infoPack.iceEnable = xmlPullParser.nextText();
                        } else if ("IsVisible".equals(tagName)) {
                            infoPack.isVisible = xmlPullParser.nextText();
                        } else if ("NodeUnid".equals(tagName)) {
                            infoPack.nodeUnid = xmlPullParser.nextText();
                        }  else if ("UDPHostV4".equals(tagName)) {
                            infoPack.udpHostV4 = xmlPullParser.nextText();
                        } else if ("UDPHostV6".equals(tagName)) {
                            infoPack.udpHostV6 = xmlPullParser.nextText();
                        } else if ("UDPPort".equals(tagName)) {
                            infoPack.udpPort = xmlPullParser.nextText();
                        } else if ("FixedUDPHostV4".equals(tagName)) {
                            infoPack.fixedUdpHostV4 = xmlPullParser.nextText();
                        } else if ("FixedUDPHostV6".equals(tagName)) {
                            infoPack.fixedUdpHostV6 = xmlPullParser.nextText();
                        } else if ("PerfectInfoFlag".equals(tagName)) {
                            infoPack.perfectInfoFlag = xmlPullParser.nextText();
                        } else if ("OnlineInterval".equals(tagName)) {
                            infoPack.onlineInterval = xmlPullParser.nextText();
                        }else if ("NIMTokenID".equals(tagName)) {
                            infoPack.nimTokenId = xmlPullParser.nextText();
                        }else if ("HonorIsAnswer".equals(tagName)) {
                            infoPack.honorIsAnswer = xmlPullParser.nextText();
                        }else if ("ShowLiveFlag".equals(tagName)) {
                            infoPack.showLiveFlag = xmlPullParser.nextText();
                        }else if ("ShowVideoFlag".equals(tagName)) {
                            infoPack.showVideoFlag = xmlPullParser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }

                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            // Any parse or I/O failure discards a partly filled object, so callers never get a
            // half-read login.
            infoPack = null;
        }

        return infoPack;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 28 strings in this order: the three inherited fields, then the profile fields,
        // then the network and flag fields. Adding a field means adding it here and in the creator
        // at the same position.
        dest.writeString(this.returnFlag);
        dest.writeString(this.returnText);
        dest.writeString(this.downloadUrl);

        dest.writeString(this.phoneNumber);
        dest.writeString(this.city);
        dest.writeString(this.gender);
        dest.writeString(this.iconImage);
        dest.writeString(this.nickname);
        dest.writeString(this.birthDate);
        dest.writeString(this.memberId);
        dest.writeString(this.sipsName);
        // The SIP password and port password go into the Parcel as plain strings, like every other
        // field.
        dest.writeString(this.sipsWord);
        dest.writeString(this.portPassword);
        dest.writeString(this.stunServer);
        dest.writeString(this.iceEnable);
        dest.writeString(this.isVisible);
        dest.writeString(this.nodeUnid);
        dest.writeString(this.udpHostV4);
        dest.writeString(this.udpHostV6);
        dest.writeString(this.udpPort);
        dest.writeString(this.fixedUdpHostV4);
        dest.writeString(this.fixedUdpHostV6);
        dest.writeString(this.perfectInfoFlag);
        dest.writeString(this.onlineInterval);
        dest.writeString(this.nimTokenId);
        dest.writeString(this.honorIsAnswer);
        dest.writeString(this.showLiveFlag);
        dest.writeString(this.showVideoFlag);
    }

}
