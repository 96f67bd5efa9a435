/*
 * Shows or hides the unfriendly mark on the personal home screen from the member's incivility
 * state, after first hiding the progress indicator for this request's index.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import com.android.volley.Response;
import android.view.View;
import com.ixdarix.knowchat.entity.MemberIncivilizationStateToPack;

/**
 * 会员不文明状态的应答：状态不是 Normal 时显示不友好标识
 */
class IncivilizationSuccessListener implements Response.Listener<Object> {

    private final PersonHomeActivity2 activity;
    private final int index;

    IncivilizationSuccessListener(PersonHomeActivity2 activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onResponse(Object response) {
        activity.hideProgressLayout(index);
        MemberIncivilizationStateToPack pack = MemberIncivilizationStateToPack.parseFromXml(String.valueOf(response));
        // The mark shows only when parsing returned a pack, its return flag starts with #SUCCESS#,
        // and the state is not Normal; every other case hides it.
        boolean unfriendly = pack != null && pack.returnFlag.startsWith("#SUCCESS#") && !"Normal".equals(pack.state);
        activity.unfriendly_iv.setVisibility(unfriendly ? View.VISIBLE : View.INVISIBLE);
    }
}
