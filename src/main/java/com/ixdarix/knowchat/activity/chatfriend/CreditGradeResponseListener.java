/*
 * Turns a credit-grade check response into one yes/no for the caller: the raw response is turned
 * into text, parsed as a CreditGradeCheckParams, and its success flag goes to the
 * CreditGradeListener.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.CreditGradeCheckParams;
import com.ixdarix.knowchat.entity.CreditGradeListener;

/**
 * 信用等级检查应答：把是否够级交给调用者
 */
class CreditGradeResponseListener implements Response.Listener<Object> {

    private final PersonHomeFriendSetActivity activity;

    private final CreditGradeListener l;

    CreditGradeResponseListener(PersonHomeFriendSetActivity activity, int flag, boolean isCharge, CreditGradeListener l) {
        this.activity = activity;
        this.l = l;
    }

    @Override
    public void onResponse(Object response) {
        // String.valueOf accepts any object Volley delivers; a null response becomes the text
        // null.
        l.onCreditGradeResult(new CreditGradeCheckParams("", "").parse(String.valueOf(response)).isSuccess());
    }
}
