/*
 * Turns the opposite-sex or same-sex choice into the gender of the wanted partner, based on the
 * user's own gender.
 */
package com.ixdarix.knowchat.activity.acquirechat;

import android.widget.RadioGroup;

import com.ixdarix.knowchat.R;

/**
 * 交流对象：异性或同性
 */
class ChatObjCheckedListener implements RadioGroup.OnCheckedChangeListener {

    private final ConsumeDetailInfo activity;

    ChatObjCheckedListener(ConsumeDetailInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        boolean male = "Male".equals(activity.gender);
        boolean opposite = checkedId == R.id.radiobutton_opposite_sex;
        // A Male user choosing opposite gets Female, and choosing same gets Male. Any other own
        // gender, including null, is treated as Female.
        activity.ConsumeChatGender = male == opposite ? "Female" : "Male";
    }
}
