/*
 * Listener for the settings page's credit query. A successful reply whose creditGrade is at least
 * needGrade opens the price dialog, capped by that grade; every other reply ends the flow with a
 * credit dialog.
 */
package com.ixdarix.knowchat.activity.message;

import com.android.volley.Response;
import com.ixdarix.knowchat.activity.release.CreditRateDialog;
import com.ixdarix.knowchat.entity.CreditGradeQueryParams;
import com.ixdarix.knowchat.utils.PriceOptions;

/**
 * 信用等级查询应答：等级够时按可设最高价弹出价格滚轮，不够时提示并把刚打开的收费开关退回免费
 */
class CreditGradeQueryCallback implements Response.Listener<Object> {

    private final FriendChatSetActivity2 activity;
    private final int type;
    private final boolean isCharge;

    CreditGradeQueryCallback(FriendChatSetActivity2 activity, int type, boolean isCharge) {
        this.activity = activity;
        this.type = type;
        this.isCharge = isCharge;
    }

    @Override
    public void onResponse(Object response) {
        CreditGradeQueryParams grade = new CreditGradeQueryParams("", "").parse(String.valueOf(response));
        // Example: creditGrade 3 against needGrade 3 passes. Grade 2 against 3, or any reply that
        // is not a success, falls through.
        if (grade.isSuccess() && grade.creditGrade >= grade.needGrade) {
            activity.showSetPriceDialog(type, isCharge, PriceOptions.getMaxPrice(grade.creditGrade));
            return;
        }
        // Only a switch that was being turned on is reverted; with isCharge false the switch is
        // left as is.
        if (isCharge) {
            activity.setCancelValue(type);
        }
        activity.dismiss();
        // The dialog is stored on the activity and replaces any earlier one.
        activity.mCreditrateDialog = new CreditRateDialog(activity, grade);
        activity.mCreditrateDialog.show();
    }
}
