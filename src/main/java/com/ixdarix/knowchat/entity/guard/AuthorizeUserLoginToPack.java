/*
 * Holds the server's reply to the authorize-login port call. fromXml reads the reply XML with a
 * pull parser into a fresh instance. It fills the inherited returnFlag, returnText and
 * downloadUrl, along with profile, SIP, UDP node and display-flag fields. Any exception during
 * parsing gives null, never a partly filled object. Six final strings hold failure codes of the
 * form #FAILURE#$...$, and the parsed values can be passed on as a Parcelable in a fixed field
 * order.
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

public class AuthorizeUserLoginToPack extends ResponseResult implements Parcelable {


    /**
     * fromXml calls this package-private constructor when it sees START_DOCUMENT; every reply
     * field starts as "".
     */
    AuthorizeUserLoginToPack() {

    }

    /**
     * 未找到用户
     **/
    public final String userNone = "#FAILURE#$User_None$";
    /**
     * 禁止登录
     **/
    public final String loginForbid = "#FAILURE#$Login_Forbid$";
    /**
     * 序列号无效
     **/
    public final String loginSoleCodeChange = "#FAILURE#$LoginSoleCode_Change$";
    /**
     * 密码无效
     **/
    public final String sipsWordError = "#FAILURE#$SipsWord_Error$";


    /***永久封设备***/
    public final String loginForbidPermanent = "#FAILURE#$Login_ForbidPermanent$";
    /**
     * The failure codes are instance fields, not static. writeToParcel never writes them.
     */
    public final String loginForbidDevice = "#FAILURE#$Login_ForbidDevice$";


    /**
     * All reply fields default to "", so a tag missing from the reply leaves "" rather than null.
     */
    public String city = "";
    /**
     * 性别
     */
    public String gender = "";
    /**
     * 头像文件名
     */
    public String iconImage = "";
    /**
     * 昵称
     */
    public String nickname = "";
    /**
     * 出生日期
     */
    public String birthDate = "";
    /**
     * SIP帐号
     */
    public String memberId = "";
    /**
     * SIP名称
     */
    public String sipsName = "";
    /**
     * SIP密码
     */
    public String sipsWord = "";
    /**
     * 端口密码
     */
    public String portPassword = "";
    /**
     * STUN服务器
     */
    public String stunServer = "";
    /**
     * 是否启用ICE
     */
    public String iceEnable = "";
    /**
     * 是否可见
     */
    public String isVisible = "";
    /**
     * 服务器节点标识
     */
    public String nodeUnid = "";
    /**
     * UDP主机IPV4地址
     */
    public String udpHostV4 = "";
    /**
     * UDP主机IPV6地址
     */
    public String udpHostV6 = "";
    /**
     * UDP主机端口地址
     */
    public String udpPort = "";
    /**
     * UDP固定IPV4地址
     */
    public String fixedUdpHostV4 = "";
    /**
     * UDP固定IPV6地址
     */
    public String fixedUdpHostV6 = "";
    /**
     * 是否达到完善度
     */
    public String perfectInfoFlag = "";

    /**
     * 在线间隔时间
     */
    public String onlineInterval = "";
    /**
     * NIM的token
     */
    public String nimTokenId = "";


    /**
     * honorIsAnswer, showLiveFlag and showVideoFlag hold the raw tag text, not booleans, so
     * callers compare strings.
     */
    public String honorIsAnswer = "";

    public String showLiveFlag = "";

    public String showVideoFlag = "";


    /**
     * Takes the reply XML text and returns the filled object, or null on any failure.
     */
    public static AuthorizeUserLoginToPack fromXml(String xmlStr) {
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

        AuthorizeUserLoginToPack objResult = null;
        XmlPullParser xmlPullParser;

        try {
            objResult = null;

            xmlPullParser = Xml.newPullParser();
            // A null xmlStr throws NullPointerException here. The catch below turns that into a
            // null result. getBytes uses the platform default charset, while the parser is told to
            // read the bytes as utf-8.
            xmlPullParser.setInput(new ByteArrayInputStream(xmlStr.getBytes()), "utf-8");

            // Each pass calls next() to advance by one event, and the loop stops at END_DOCUMENT.
            for (int eventType = xmlPullParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xmlPullParser.next()) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        // A pull parser's first event is START_DOCUMENT, so objResult exists
                        // before any START_TAG dereferences it.
                        objResult = new AuthorizeUserLoginToPack();
                        break;
                    case XmlPullParser.START_TAG:
                        // Tags are matched by name at any depth, so nesting does not matter. A
                        // repeated tag overwrites the earlier value, so the last one wins.
                        // Unmatched tags, such as the root element, are skipped, and the loop goes
                        // on into their children.
                        String name = xmlPullParser.getName();
                        if ("ReturnFlag".equals(name)) {
                            // nextText returns the element's text and leaves the parser on its
                            // END_TAG; an empty element yields "". If a matched element contains
                            // child tags, nextText throws, and the whole parse returns null.
                            objResult.returnFlag = xmlPullParser.nextText();
                        } else if ("ReturnText".equals(name)) {
                            objResult.returnText = xmlPullParser.nextText();
                        } else if ("DownloadUrl".equals(name)) {
                            objResult.downloadUrl = xmlPullParser.nextText();
                        } else if ("City".equals(name)) {
                            objResult.city = xmlPullParser.nextText();
                        } else if ("Gender".equals(name)) {
                            objResult.gender = xmlPullParser.nextText();
                        } else if ("IconImage3".equals(name)) {
                            // iconImage is filled from the IconImage3 tag; a tag named IconImage
                            // is ignored.
                            objResult.iconImage = xmlPullParser.nextText();
                        } else if ("Nickname".equals(name)) {
                            objResult.nickname = xmlPullParser.nextText();
                        } else if ("BirthDate".equals(name)) {
                            objResult.birthDate = xmlPullParser.nextText();
                        } else if ("MemberID".equals(name)) {
                            objResult.memberId = xmlPullParser.nextText();
                        } else if ("SipsName".equals(name)) {
                            objResult.sipsName = xmlPullParser.nextText();
                        } else if ("SipsWord".equals(name)) {
                            objResult.sipsWord = xmlPullParser.nextText();
                        } else if ("PortPassword".equals(name)) {
                            objResult.portPassword = xmlPullParser.nextText();
                        } else if ("StunServer".equals(name)) {
                            objResult.stunServer = xmlPullParser.nextText();
                        } else if ("IceEnable".equals(name)) {
                            objResult.iceEnable = xmlPullParser.nextText();
                        } else if ("IsVisible".equals(name)) {
                            objResult.isVisible = xmlPullParser.nextText();
                        } else if ("NodeUnid".equals(name)) {
                            objResult.nodeUnid = xmlPullParser.nextText();
                        } else if ("UDPHostV4".equals(name)) {
                            objResult.udpHostV4 = xmlPullParser.nextText();
                        } else if ("UDPHostV6".equals(name)) {
                            objResult.udpHostV6 = xmlPullParser.nextText();
                        } else if ("UDPPort".equals(name)) {
                            objResult.udpPort = xmlPullParser.nextText();
                        } else if ("FixedUDPHostV4".equals(name)) {
                            objResult.fixedUdpHostV4 = xmlPullParser.nextText();
                        } else if ("FixedUDPHostV6".equals(name)) {
                            objResult.fixedUdpHostV6 = xmlPullParser.nextText();
                        } else if ("PerfectInfoFlag".equals(name)) {
                            objResult.perfectInfoFlag = xmlPullParser.nextText();
                        } else if ("OnlineInterval".equals(name)) {
                            objResult.onlineInterval = xmlPullParser.nextText();
                        } else if ("NIMTokenID".equals(name)) {
                            objResult.nimTokenId = xmlPullParser.nextText();
                        } else if ("HonorIsAnswer".equals(name)) {
                            objResult.honorIsAnswer = xmlPullParser.nextText();
                        } else if ("ShowLiveFlag".equals(name)) {
                            objResult.showLiveFlag = xmlPullParser.nextText();
                        } else if ("ShowVideoFlag".equals(name)) {
                            objResult.showVideoFlag = xmlPullParser.nextText();
                        }
                        break;
                }
            }

        } catch (Exception e) {

            // Malformed XML, an I/O error or a child element inside a value tag all end here. The
            // partly filled object is discarded, so callers must check for null.
            objResult = null;
        }

        return objResult;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 27 strings: first the three inherited ResponseResult fields, then this class's
        // own fields in declaration order, leaving out the failure codes. A reader must take them
        // back in exactly this order.
        dest.writeString(this.returnFlag);
        dest.writeString(this.returnText);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.city);
        dest.writeString(this.gender);
        dest.writeString(this.iconImage);
        dest.writeString(this.nickname);
        dest.writeString(this.birthDate);
        dest.writeString(this.memberId);
        dest.writeString(this.sipsName);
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

    /**
     * Android looks up the static CREATOR field to rebuild instances from a Parcel; the rebuilding
     * itself is done by AuthorizeUserLoginToPackCreator.
     */
    public static final Parcelable.Creator<AuthorizeUserLoginToPack> CREATOR = new AuthorizeUserLoginToPackCreator();
}
