/*
 * Holds the static helpers shared by the login, register and profile screens once a login reply is
 * in hand: storing the logged-in member and the auto-login preferences, building the
 * profile-completion intent, and showing the failure dialogs. An instance posts one login request.
 * Each constructor turns its request pack into a URL and XML body, and submit posts them through
 * the shared RequestManager, with a single Callback receiving both the reply and any error. Both
 * save methods write the member through saveMember first, then the login mode and credentials, and
 * last reset AUTO_LOGIN_PROCESSED.
 */
package com.ixdarix.knowchat.activity.guard;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Request;
import com.android.volley.Response;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.activity.guard.passwordsettings.PasswordEnterActivity;
import com.ixdarix.knowchat.config.ConfigKeys;
import com.ixdarix.knowchat.constant.PreferenceKeys;
import com.ixdarix.knowchat.entity.LoginMember;
import com.ixdarix.knowchat.entity.guard.AuthorizeUserLoginOnPack;
import com.ixdarix.knowchat.entity.guard.AuthorizeUserLoginToPack;
import com.ixdarix.knowchat.entity.guard.PhoneLoginOnPack;
import com.ixdarix.knowchat.entity.guard.PhoneLoginToPack;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.view.CommonDialog;

import java.util.Map;

/**
 * 登录结果的保存（当前会员与下次启动自动登录用的偏好），以及登录失败时的各种提示
 */
public class ProfileSubmitter {

    /** 保存手机号登录：下次启动用手机号、密码、会员口令自动登录 */
    public static void savePhoneLogin(Context context, PhoneLoginOnPack onPack, PhoneLoginToPack toPack) {
        // Member fields come from the server reply, except the phone number, which is taken from
        // what the user sent.
        LoginMember member = new LoginMember();
        member.memberID = toPack.memberId;
        member.memberToken = toPack.portPassword;
        member.phoneNumber = onPack.phoneNumber;
        member.nickName = toPack.nickname;
        member.gender = toPack.gender;
        member.birthday = toPack.birthDate;
        member.iconImage = toPack.iconImage;
        saveMember(context, member);

        // LOGIN_MODE true marks a phone login, and saveAuthorizeLogin writes false, so this flag
        // selects which set of stored credentials the next start reads.
        PreferenceUtils.putFlag(context, PreferenceKeys.LOGIN_MODE, true);
        PreferenceUtils.putString(context, PreferenceKeys.PHONE_NUMBER, onPack.phoneNumber);
        // The password is stored as the user sent it, next to the portPassword token from the
        // reply.
        PreferenceUtils.putString(context, PreferenceKeys.PHONE_PASSWORD, onPack.password);
        PreferenceUtils.putString(context, PreferenceKeys.PHONE_TOKEN, toPack.portPassword);
        // 新的登录已保存，下次启动重新自动登录
        PreferenceUtils.putBoolean(context, PreferenceKeys.AUTO_LOGIN_PROCESSED, false);
    }

    /** 保存第三方授权登录：下次启动用第三方类型、用户编号、授权口令自动登录 */
    public static void saveAuthorizeLogin(Context context, AuthorizeUserLoginOnPack onPack, AuthorizeUserLoginToPack toPack) {
        // The user id comes from the request pack; this member gets no phone number.
        LoginMember member = new LoginMember();
        member.memberID = toPack.memberId;
        member.memberToken = toPack.portPassword;
        member.userId = onPack.userId;
        member.nickName = toPack.nickname;
        member.gender = toPack.gender;
        member.birthday = toPack.birthDate;
        member.iconImage = toPack.iconImage;
        saveMember(context, member);

        // The stored third-party token is the platform access token from the request pack; the
        // reply's portPassword is kept only as the member token.
        PreferenceUtils.putFlag(context, PreferenceKeys.LOGIN_MODE, false);
        PreferenceUtils.putString(context, PreferenceKeys.THIRD_PARTY_TYPE, onPack.userType);
        PreferenceUtils.putString(context, PreferenceKeys.THIRD_PARTY_USER_ID, onPack.userId);
        PreferenceUtils.putString(context, PreferenceKeys.THIRD_PARTY_USER_TOKEN, onPack.token);
        PreferenceUtils.putBoolean(context, PreferenceKeys.AUTO_LOGIN_PROCESSED, false);
    }

    /** 当前会员：其他页面从偏好读取的会员编号、用户编号、昵称、性别、头像与此为同一值 */
    private static void saveMember(Context context, LoginMember member) {
        // 登录应答的小头像（IconImage3）读进 iconImage；邀请二维码页读 iconImage3，为同一值
        member.iconImage3 = member.iconImage;
        // The in-memory member is replaced before the preferences are written, so code reading
        // MyApplication.loginMember sees the new login at once.
        MyApplication.loginMember = member;
        PreferenceUtils.putString(context, ConfigKeys.MEMBER_ID, member.memberID);
        // For a phone login this writes the userId exactly as savePhoneLogin left it, since that
        // method never sets it.
        PreferenceUtils.putString(context, ConfigKeys.USER_ID, member.userId);
        PreferenceUtils.putString(context, ConfigKeys.NICK_NAME, member.nickName);
        PreferenceUtils.putString(context, ConfigKeys.GENDER, member.gender);
        PreferenceUtils.putString(context, ConfigKeys.ICON_IMAGE, member.iconImage);
    }

    /** 第三方账号资料未完善：带上账号及平台的昵称、头像去完善资料（登录页、注册页共用） */
    static Intent perfectProfileIntent(Context context, AuthorizeUserLoginOnPack onPack, String memberId, Map<String, String> account) {
        // KEY_SOURCE_EXTRA carries the unionId. The account map's "name" and "iconurl" entries
        // become the nickname and avatar path, and a missing entry is passed as an empty string
        // through nullToEmpty.
        Intent intent = new Intent(context, PerfectProfileActivity.class);
        intent.putExtra(ConfigKeys.KEY_USER_ID, memberId);
        intent.putExtra(ConfigKeys.KEY_SOURCE_TAG, onPack.userType);
        intent.putExtra(ConfigKeys.KEY_SOURCE_UID, onPack.userId);
        intent.putExtra(ConfigKeys.KEY_SOURCE_EXTRA, onPack.unionId);
        intent.putExtra(ConfigKeys.KEY_NICKNAME, StringUtils.nullToEmpty(account.get("name")));
        intent.putExtra(ConfigKeys.KEY_AVATAR_PATH, StringUtils.nullToEmpty(account.get("iconurl")));
        return intent;
    }

    /** 手机号未注册：提示，确定后去注册并带上手机号 */
    public static void promptRegister(final Context context, String message, final String areaCode, final String phoneNumber) {
        // The first button's listener is empty; only the second opens RegisterActivity, with the
        // area code and phone number filled in.
        new CommonDialog(context)
                .init()
                .setMessage(message)
                .setButtons((dialog, view) -> { }, (dialog, view) -> {
                    Intent intent = new Intent(context, RegisterActivity.class);
                    intent.putExtra(ConfigKeys.COUNTRY_CODE, areaCode);
                    intent.putExtra(ConfigKeys.PHONE_NUMBER, phoneNumber);
                    context.startActivity(intent);
                })
                .show();
    }

    /** 账号被禁止登录 */
    public static void showLoginForbidden(Context context, String message) {
        // Uses the same single-message alert as the auth-code and user-not-found cases.
        showAlert(context, message);
    }

    /** 密码连错三次：提示，确定后去重设密码 */
    public static void showPasswordWrongThrice(final Context context, String message, final String areaCode, final String phoneNumber) {
        // As in promptRegister, only the second button acts, opening PasswordEnterActivity with
        // the area code and phone number.
        new CommonDialog(context)
                .init()
                .setMessage(message)
                .setButtons((dialog, view) -> { }, (dialog, view) -> {
                    Intent intent = new Intent(context, PasswordEnterActivity.class);
                    intent.putExtra(ConfigKeys.COUNTRY_CODE, areaCode);
                    intent.putExtra(ConfigKeys.PHONE_NUMBER, phoneNumber);
                    context.startActivity(intent);
                })
                .show();
    }

    /** 验证码特殊错误 */
    public static void showAuthCodeSpecialError(Context context, String message) {
        showAlert(context, message);
    }

    /** 第三方账号对应的用户不存在 */
    public static void showUserNotFound(Context context, String message) {
        showAlert(context, message);
    }

    private static void showAlert(Context context, String message) {
        // Both button listeners are null and the dialog is marked not cancelable, so it shows the
        // message without any custom action.
        new CommonDialog(context)
                .init()
                .setMessage(message)
                .setButtons(null, null)
                .setCancelable(false)
                .show();
    }

    /** 登录成功但消息服务信息不全时为 false 并提示 */
    static boolean checkMessageService(Context context, String nodeUnid, String udpHostV4) {
        // Both nodeUnid and udpHostV4 must be non-empty. If either is empty, a fixed toast is
        // shown and false is returned, and callers then skip saving the login.
        if (StringUtils.isAnyEmpty(new String[]{nodeUnid, udpHostV4})) {
            ToastUtils.show(context, "消息服务异常！登录失败");
            return false;
        }
        return true;
    }

    /** 登录请求的应答与错误 */
    public interface Callback extends Response.Listener<String>, Response.ErrorListener {
    }

    /**
     * Set once by a constructor and read only by submit.
     */
    private Context context;
    private String url;
    private String xml;
    private Callback callback;

    /** 完善资料后用手机号登录 */
    public ProfileSubmitter(Context context, PhoneLoginOnPack onPack, Callback callback) {
        this.context = context;
        // The URL and XML string are built at construction, so changes made to the pack afterwards
        // do not reach the request.
        this.url = onPack.getPortUrl();
        this.xml = onPack.toXml();
        this.callback = callback;
    }

    /** 完善资料后用第三方账号登录 */
    public ProfileSubmitter(Context context, AuthorizeUserLoginOnPack onPack, Callback callback) {
        this.context = context;
        this.url = onPack.getPortUrl();
        this.xml = onPack.toXml();
        this.callback = callback;
    }

    /** 发送登录请求，应答交给 callback */
    public void submit() {
        // callback is passed twice, as both the reply listener and the error listener, because
        // Callback extends both Volley interfaces.
        XmlRequest request = new XmlRequest(Request.Method.POST, url, callback, callback);
        request.setXml(xml);
        // Queued on the shared request queue; Volley later delivers the result to the callback.
        RequestManager.getInstance(context).add(request);
    }
}
