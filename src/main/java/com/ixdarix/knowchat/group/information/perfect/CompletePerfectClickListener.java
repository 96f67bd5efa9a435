/*
 * Submit handler for the perfect-info page that refuses to send until a sex is chosen.
 */
package com.ixdarix.knowchat.group.information.perfect;

import android.view.View;

import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 点“完成”：须先选性别，然后提交资料（带上定位到的城市）
 */
class CompletePerfectClickListener implements View.OnClickListener {

    private final PerfectInfoFragment fragment;

    CompletePerfectClickListener(PerfectInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Zero means no sex has been picked yet, so the user gets a toast and nothing is
        // submitted.
        if (fragment.mCurrentSex == 0) {
            ToastUtils.show(v.getContext(), "请选择性别");
            return;
        }
        // cityCode is the value LocationCallbackImpl stores after a successful location with a
        // saved city code.
        fragment.commitPerfectInfo(fragment.cityCode);
    }
}
