/*
 * Acts as both the token callback and the response handler for one verification attempt. onToken
 * builds the phone login from the activity's area code, phone, verify token and SMS code, keeps it
 * in onPack, and submits it through ProfileSubmitter with itself as callback. onResponse reads
 * that same onPack, so it must come after onToken.
 */
package com.ixdarix.knowchat.activity.guard;

import android.content.Intent;
import android.view.View;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.mainframe.MainFrameActivity;
import com.ixdarix.knowchat.config.ConfigKeys;
import com.ixdarix.knowchat.entity.guard.PhoneLoginOnPack;
import com.ixdarix.knowchat.entity.guard.PhoneLoginToPack;
import com.ixdarix.knowchat.utils.AppMarketUtil;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 新设备验证：取到本机设备口令后，以短信验证码登录（IsValid 为 No），服务器核对验证码并改记本机为登录设备。
 * 成功后进入主界面（资料不全时去完善资料），失败时提示
 */
class DeviceVerifyCallback implements AppMarketUtil.TokenCallback, ProfileSubmitter.Callback {

    private final DeviceVerifyActivity activity;
    /**
     * Set in onToken and read in onResponse; null until a token has arrived.
     */
    private PhoneLoginOnPack onPack;

    DeviceVerifyCallback(DeviceVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToken(String token) {
        onPack = new PhoneLoginOnPack(activity, activity.areaCode, activity.phoneNumber, activity.verifyToken,
                activity.authCode, token);
        onPack.token = token;
        new ProfileSubmitter(activity, onPack, this).submit();
    }

    @Override
    public void onResponse(String response) {
        activity.progressRing.setVisibility(View.GONE);
        PhoneLoginToPack toPack = PhoneLoginToPack.parse(response);
        if (toPack == null) {
            ToastUtils.show(activity, R.string.kc_response_server_busy);
            return;
        }
        if (!toPack.returnFlag.startsWith("#SUCCESS#")) {
            String text = StringUtils.isEmpty(toPack.returnText) ? activity.getString(R.string.kc_login_fail) : toPack.returnText;
            ToastUtils.show(activity, text);
            return;
        }
        Intent intent;
        // Only an exact "Yes" counts as a complete profile; any other value, including null, goes
        // to the profile page.
        if ("Yes".equals(toPack.perfectInfoFlag)) {
            // The login is saved only on this path; the profile page instead receives the member
            // id, area code, phone and password so it can log in itself after the form.
            ProfileSubmitter.savePhoneLogin(activity, onPack, toPack);
            intent = new Intent(activity, MainFrameActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            intent = new Intent(activity, PerfectProfileActivity.class);
            intent.putExtra(ConfigKeys.KEY_USER_ID, toPack.memberId);
            intent.putExtra(ConfigKeys.KEY_SOURCE_CODE, onPack.areaCode);
            intent.putExtra(ConfigKeys.KEY_SOURCE_NAME, onPack.phoneNumber);
            intent.putExtra(ConfigKeys.KEY_SOURCE_REMARK, onPack.password);
        }
        activity.startActivity(intent);
        // The verification screen is finished on both paths, so Back does not return to it.
        activity.finish();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressRing.setVisibility(View.GONE);
        // Timeouts get their own message; every other Volley error shows the generic login error.
        ToastUtils.show(activity, error instanceof TimeoutError ? R.string.kc_response_http_timeout : R.string.kc_login_error);
    }
}
