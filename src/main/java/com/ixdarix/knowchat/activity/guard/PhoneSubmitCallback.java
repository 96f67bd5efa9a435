/*
 * Handles the reply to the phone-number login sent from the profile-completion screen. It is
 * handed to ProfileSubmitter as both its success and error listener. Every reply first hides the
 * activity's progressRing; the reply is then parsed and either a failure is reported, or, once the
 * message-service details pass checkMessageService, the login is saved from the activity's
 * phoneLoginPack and the main screen opens as a fresh task.
 */
package com.ixdarix.knowchat.activity.guard;

import android.content.Intent;
import android.view.View;

import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.mainframe.MainFrameActivity;
import com.ixdarix.knowchat.entity.guard.PhoneLoginToPack;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 完善资料后用手机号登录的应答：成功时保存登录并进入主界面，失败时显示说明
 */
class PhoneSubmitCallback implements ProfileSubmitter.Callback {

    private final PerfectProfileActivity activity;

    PhoneSubmitCallback(PerfectProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // Hidden before parsing so every outcome, including an unreadable reply, leaves the ring
        // closed.
        activity.progressRing.setVisibility(View.GONE);
        PhoneLoginToPack toPack = PhoneLoginToPack.parse(response);
        // A null parse result means the reply could not be read, and it is shown as server busy.
        if (toPack == null) {
            ToastUtils.show(activity, R.string.kc_response_server_busy);
        } else if (!toPack.returnFlag.startsWith("#SUCCESS#")) {
            // An empty returnText falls back to the generic login-failure string.
            activity.showMessageDialog(StringUtils.isEmpty(toPack.returnText) ? activity.getString(R.string.kc_login_fail) : toPack.returnText);
        } else if (ProfileSubmitter.checkMessageService(activity, toPack.nodeUnid, toPack.udpHostV4)) {
            // Reached only when checkMessageService returned true; on false it has already shown
            // its own toast and the user stays on this screen.
            ProfileSubmitter.savePhoneLogin(activity, activity.phoneLoginPack, toPack);
            Intent intent = new Intent(activity, MainFrameActivity.class);
            // NEW_TASK together with CLEAR_TASK removes every screen of the login flow, so Back
            // cannot return to them.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressRing.setVisibility(View.GONE);
        // Every Volley error, timeout or not, gets the same login-error toast.
        ToastUtils.show(activity, R.string.kc_login_error);
    }
}
