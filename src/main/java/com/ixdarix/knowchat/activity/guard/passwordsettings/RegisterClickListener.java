/*
 * Handles the register button of the phone-unregistered dialog by opening the registration
 * activity with the entry activity's country code and phone prefilled.
 */
package com.ixdarix.knowchat.activity.guard.passwordsettings;

import android.content.Intent;
import android.view.View;

import com.ixdarix.knowchat.activity.guard.RegisterActivity;
import com.ixdarix.knowchat.config.ConfigKeys;
import com.ixdarix.knowchat.view.CommonDialog;

/**
 * “手机号未注册”提示的“去注册”：带上国家码与手机号去注册页
 */
class RegisterClickListener implements CommonDialog.OnDialogButtonListener {

    private final PasswordEnterActivity activity;

    RegisterClickListener(PasswordEnterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(CommonDialog dialog, View view) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra(ConfigKeys.EXTRA_COUNTRY_CODE, activity.countryCode);
        intent.putExtra(ConfigKeys.EXTRA_PHONE, activity.phone);
        activity.startActivity(intent);
        // Finishing the entry activity removes the reset screen, so going back from registration
        // does not return to it.
        activity.finish();
    }
}
