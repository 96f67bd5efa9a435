/*
 * Click handler that asks the perfect-info fragment to switch the selected sex to SEX_MALE.
 */
package com.ixdarix.knowchat.group.information.perfect;

import android.view.View;

/**
 * 选择性别：男
 */
class SexMaleClickListener implements View.OnClickListener {

    private final PerfectInfoFragment fragment;

    SexMaleClickListener(PerfectInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.switchSex(PerfectInfoFragment.SEX_MALE);
    }
}
