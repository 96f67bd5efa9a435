/*
 * Sends the perfect-info save and three kinds of login as XML POST requests through the shared
 * RequestManager queue, and passes each success to the view. Every request is built from a pack,
 * gets that pack's XML as its body, and has its response parsed and tested for a return flag
 * starting with #SUCCESS#. Any other flag, a null parse or a network error ends in a toast through
 * fail. The two phone logins share phoneLogin and differ only in which view callback receives the
 * parsed result.
 */
package com.ixdarix.knowchat.group.information.perfect;

import android.content.Context;

import com.android.volley.Request;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.common.manager.LoginSession;
import com.ixdarix.knowchat.entity.guard.AuthorizeUserLoginOnPack;
import com.ixdarix.knowchat.entity.guard.AuthorizeUserLoginToPack;
import com.ixdarix.knowchat.entity.guard.PhoneLoginOnPack;
import com.ixdarix.knowchat.entity.guard.PhoneLoginToPack;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;
import com.ixdarix.knowchat.network.onpack.PersonAllModifyVestOnPack;
import com.ixdarix.knowchat.utils.DeviceUtil;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 完善资料的请求：保存资料，然后按登录方式登录（手机号密码、验证码、第三方授权）
 */
public class PerfectInfoPresenter {

    private final PerfectInfoContract.PerfectInfoView mView;

    public PerfectInfoPresenter(PerfectInfoContract.PerfectInfoView view) {
        mView = view;
    }

    /**
     * Toasts and packs use the application context, not a view's context.
     */
    private static Context context() {
        return MyApplication.getContext();
    }

    /**
     * Shows the server's text, or a generic message when that text is empty; callers pass "" for
     * network errors and null parses, and the text must not be null.
     */
    private static void fail(String text) {
        ToastUtils.show(context(), text.isEmpty() ? "操作失败，请稍后再试" : text);
    }

    /**
     * The response is read as a flat field map by PackXml.fields instead of being parsed into a
     * typed pack.
     */
    public void savePerfectInfo(PersonAllModifyVestOnPack onPack) {
        XmlRequest request = new XmlRequest(Request.Method.POST, onPack.getUrl(), xml -> {
            Map<String, String> f = PackXml.fields(xml);
            // A missing ReturnFlag defaults to "", which fails the prefix check, so ReturnText or
            // the generic message is shown instead.
            if (f.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
                mView.perfectInfoSuccess();
            } else {
                fail(f.getOrDefault("ReturnText", ""));
            }
        }, error -> fail(""));
        // The body is set before the request is queued, so it goes out with the POST.
        request.setXml(onPack.getXml());
        RequestManager.getInstance().addRequest(request);
    }

    /** 第三方登录时头像为第三方给的图片地址，随资料一起保存 */
    public void savePerfectInfoWithIcon(PersonAllModifyVestOnPack onPack, String imagePath) {
        // Replaces any icon already in the pack with the given path, then runs the normal save.
        onPack.setIconImage(imagePath);
        savePerfectInfo(onPack);
    }

    public void phonePasswordLogin(final String phoneNumber, String password) {
        // phoneNumber is captured so the view gets the number that was used along with the parsed
        // result.
        phoneLogin(phoneNumber, password, toPack -> mView.phonePasswordLoginSuccess(phoneNumber, toPack));
    }

    public void codePasswordLogin(String phoneNumber, String password) {
        // Sends the same request as phonePasswordLogin; only the view callback differs, and this
        // one gets no phone number.
        phoneLogin(phoneNumber, password, mView::codePasswordLoginSuccess);
    }

    /**
     * Lets phoneLogin stay one method while each public caller picks its own view callback.
     */
    private interface PhoneLoginResult {
        void onSuccess(PhoneLoginToPack toPack);
    }

    private void phoneLogin(String phoneNumber, String password, PhoneLoginResult result) {
        // The pack holds a fixed "86" argument, the number, the password and the device id from
        // DeviceUtil.
        PhoneLoginOnPack onPack = new PhoneLoginOnPack(context(), "86", phoneNumber, password, DeviceUtil.getDeviceId(context()));
        // LoginSession.begin receives the pack before the request is sent.
        LoginSession.begin(onPack);
        XmlRequest request = new XmlRequest(Request.Method.POST, onPack.getPortUrl(), xml -> {
            PhoneLoginToPack toPack = PhoneLoginToPack.parse(xml);
            // The login succeeds only with a non-null parse whose flag starts with #SUCCESS#.
            if (toPack != null && toPack.returnFlag.startsWith("#SUCCESS#")) {
                result.onSuccess(toPack);
            } else {
                // A null parse passes "", which makes fail show the generic message.
                fail(toPack == null ? "" : toPack.returnText);
            }
        }, error -> fail(""));
        request.setXml(onPack.toXml());
        RequestManager.getInstance().addRequest(request);
    }

    public void authLogin(String userId, String unionId, String userType) {
        // The response lambda hands this same pack instance to authorizeUserLoginSuccess together
        // with the parsed result.
        final AuthorizeUserLoginOnPack onPack = new AuthorizeUserLoginOnPack(context(), userId, unionId, userType, DeviceUtil.getDeviceId(context()));
        XmlRequest request = new XmlRequest(Request.Method.POST, onPack.getPortUrl(), xml -> {
            AuthorizeUserLoginToPack toPack = AuthorizeUserLoginToPack.fromXml(xml);
            // Uses the same success test as phoneLogin: a non-null parse whose flag starts with
            // #SUCCESS#.
            if (toPack != null && toPack.returnFlag.startsWith("#SUCCESS#")) {
                mView.authorizeUserLoginSuccess(onPack, toPack);
            } else {
                fail(toPack == null ? "" : toPack.returnText);
            }
        }, error -> fail(""));
        request.setXml(onPack.toXml());
        RequestManager.getInstance().addRequest(request);
    }
}
