/*
 * Parses the price grade reply and refills the activity's shared price list with each grade's
 * price in reply order, for the price dialog to offer.
 */
package com.ixdarix.knowchat.activity.acquirechat;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.ChargeGrade;
import com.ixdarix.knowchat.entity.ChargeGradeBrowse;

/**
 * 价格档次应答：档次价格作为定价对话框的选项
 */
class ChargeGradeResponseListener implements Response.Listener<Object> {

    private final ConsumeDetailInfo activity;

    ChargeGradeResponseListener(ConsumeDetailInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        // Clearing first avoids duplicate prices when grades are loaded more than once.
        activity.list.clear();
        for (ChargeGrade grade : ChargeGradeBrowse.parse(String.valueOf(response))) {
            activity.list.add(grade.gradePrice);
        }
    }
}
