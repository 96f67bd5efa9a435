/*
 * Click handler that asks the perfect-info fragment to switch the selected sex to SEX_FEMALE.
 */
package com.ixdarix.knowchat.group.information.perfect;

import android.view.View;

/**
 * 选择性别：女
 */
class SexFemaleClickListener implements View.OnClickListener {

    private final PerfectInfoFragment fragment;

    SexFemaleClickListener(PerfectInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.switchSex(PerfectInfoFragment.SEX_FEMALE);
    }
}
