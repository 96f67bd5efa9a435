/*
 * Handles the confirm button of the already-registered dialog. It opens the login page with the
 * entered country code and phone filled in, then finishes registration.
 */
package com.ixdarix.knowchat.activity.guard;

import android.content.Intent;
import android.view.View;

import com.ixdarix.knowchat.config.ConfigKeys;
import com.ixdarix.knowchat.view.CommonDialog;

/**
 * 注册页“手机号已注册”提示的“马上登录”：带上国家码与手机号去登录页
 */
class LoginPromptClickListener implements CommonDialog.OnDialogButtonListener {

    private final RegisterActivity activity;

    LoginPromptClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(CommonDialog dialog, View view) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra(ConfigKeys.COUNTRY_CODE, activity.countryCode);
        intent.putExtra(ConfigKeys.PHONE_NUMBER, activity.phone);
        // CLEAR_TOP with SINGLE_TOP reuses a login page already in the back stack, removing what
        // sits above it, instead of stacking a new copy; that page then receives the extras
        // through onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
