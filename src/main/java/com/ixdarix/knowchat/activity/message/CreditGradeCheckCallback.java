/*
 * Listener that parses the reply as a credit grade check and passes only its success to the given
 * listener. Grade numbers are not passed on.
 */
package com.ixdarix.knowchat.activity.message;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.CreditGradeCheckParams;
import com.ixdarix.knowchat.entity.CreditGradeListener;

/**
 * 信用等级检查应答：把是否够级交给调用者
 */
class CreditGradeCheckCallback implements Response.Listener<Object> {

    private final CreditGradeListener listener;

    CreditGradeCheckCallback(FriendChatSetActivity2 activity, int type, boolean isCharge, CreditGradeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Object response) {
        // Parsed with empty arguments, unlike the photo picker's check, which uses the "Picture"
        // type.
        listener.onCreditGradeResult(new CreditGradeCheckParams("", "").parse(String.valueOf(response)).isSuccess());
    }
}
