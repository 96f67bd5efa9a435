/*
 * Handles the reply of the in-call prize draw. It reads the reply fields and, on a win, shows the
 * prize card's name in the fragment's bonus tip.
 */
package com.zalravan.common;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 开奖结果：中奖时在画面上提示获得的卡券
 */
class CallCardReceiveListener implements Response.Listener<Object> {

    private final NimVideoCallingFragment fragment;

    CallCardReceiveListener(NimVideoCallingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        Map<String, String> f = PackXml.fields(String.valueOf(response));
        // It returns early if the draw failed, if the fragment is detached (no activity to resolve
        // strings) or if the tip view is gone.
        if (!"#SUCCESS#".equals(f.get("ReturnFlag")) || fragment.getActivity() == null || fragment.mTvBonusTips == null) {
            return;
        }
        String card = f.get("CardName");
        // When CardName is missing or empty, the tip falls back to a generic in-call prize string.
        fragment.mTvBonusTips.setText(card == null || card.isEmpty() ? fragment.getString(R.string.kc_luck_card_in_calling) : card);
        fragment.mTvBonusTips.setVisibility(View.VISIBLE);
    }
}
