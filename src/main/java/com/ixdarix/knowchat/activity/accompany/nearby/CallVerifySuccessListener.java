/*
 * Volley success callback for the call check, built for either a moments entry or a nearby
 * contact. It parses the reply and picks the call type. If the check passed, it asks the owning
 * fragment to start the call; otherwise it toasts the returned text. Each constructor sets exactly
 * one fragment, and whichever one is non-null decides the branch.
 */
package com.ixdarix.knowchat.activity.accompany.nearby;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.ContactPerson;
import com.ixdarix.knowchat.entity.Dynamic;
import com.ixdarix.knowchat.entity.call.CallAuthPack;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 通话验证的应答：通过时按对方接受的通话类型发起通话，否则提示原因
 */
class CallVerifySuccessListener implements Response.Listener<Object> {

    private final DynamicBaseFragment dynamicFragment;
    private final Dynamic dynamic;
    private final NearbyPeopleFragment nearbyFragment;
    private final ContactPerson person;

    CallVerifySuccessListener(DynamicBaseFragment fragment, Dynamic dynamic) {
        this.dynamicFragment = fragment;
        this.dynamic = dynamic;
        this.nearbyFragment = null;
        this.person = null;
    }

    CallVerifySuccessListener(NearbyPeopleFragment fragment, ContactPerson person) {
        this.dynamicFragment = null;
        this.dynamic = null;
        this.nearbyFragment = fragment;
        this.person = person;
    }

    @Override
    public void onResponse(Object response) {
        // A JSONObject reply is parsed as JSON and anything else as text, so JSON and string
        // requests can share this listener.
        CallAuthPack pack = response instanceof org.json.JSONObject ? CallAuthPack.parse((org.json.JSONObject) response)
                : CallAuthPack.parse(String.valueOf(response));
        // An empty accept type falls back to PV; example: "" gives PV, while PA stays PA.
        String callType = StringUtils.isEmpty(pack.acceptCallType) ? "PV" : pack.acceptCallType;
        if (dynamicFragment != null) {
            if (dynamicFragment.mContext == null) {
                return;
            }
            if (pack.isPassed()) {
                dynamicFragment.startCall(dynamic, dynamic.memberID, callType);
            } else {
                ToastUtils.show(dynamicFragment.mContext, pack.returnText);
            }
        } else {
            if (nearbyFragment.mContext == null) {
                return;
            }
            if (pack.isPassed()) {
                // The nearby path passes the fixed source Dynamic where the moments path passes
                // the member ID.
                nearbyFragment.startCall(person, "Dynamic", callType);
            } else {
                ToastUtils.show(nearbyFragment.mContext, pack.returnText);
            }
        }
    }
}
