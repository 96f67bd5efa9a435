/*
 * Handles the member-status reply for the video calling fragment. It parses the reply into XML
 * fields and, on success, records whether the current user is VIP on the fragment. It then saves
 * that flag in preferences under a key per member id, and shows or hides the magnifying-glass
 * button to match.
 */
package com.zalravan.common;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 会员状态应答：记下本人是否 VIP（美颜贴纸与放大镜随之开放）
 */
class MemberRoleResponseListener implements Response.Listener<Object> {

    private final NimVideoCallingFragment fragment;

    MemberRoleResponseListener(NimVideoCallingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        Map<String, String> f = PackXml.fields(String.valueOf(response));
        // A reply without the exact success flag, or one that arrives after the fragment is
        // detached, leaves every state untouched.
        if (!"#SUCCESS#".equals(f.get("ReturnFlag")) || fragment.isDetached()) {
            return;
        }
        // Anything but exactly "Yes", including a missing field, counts as non-VIP.
        boolean vip = "Yes".equals(f.get("IsVip"));
        fragment.mIsVip = vip ? "Yes" : "No";
        PreferenceUtils.put("IsVip_" + UserManager.getMemberId(), fragment.mIsVip);
        if (fragment.ivVideoCallingMagnifyingGlass != null) {
            fragment.ivVideoCallingMagnifyingGlass.setVisibility(vip ? View.VISIBLE : View.GONE);
        }
    }
}
