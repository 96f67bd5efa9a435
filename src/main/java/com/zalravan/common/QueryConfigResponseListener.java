/*
 * Parses the activity-config XML reply into named fields. Only when ReturnFlag is #SUCCESS# does
 * it copy the score-popup time and switch, and the exit-tip texts and switch, into the fragment.
 * Any other flag leaves the fragment's earlier values untouched.
 */
package com.zalravan.common;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.NumberParser;

import java.util.Map;

/**
 * 活动配置应答：评分弹窗时刻与开关、退出气泡文字与开关
 */
class QueryConfigResponseListener implements Response.Listener<String> {

    private final NimVideoCallingFragment fragment;

    QueryConfigResponseListener(NimVideoCallingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        Map<String, String> f = PackXml.fields(response);
        if (!"#SUCCESS#".equals(f.get("ReturnFlag"))) {
            return;
        }
        // -1 marks "no popup time", matching what the error listener sets.
        fragment.scorePopUpTime = f.containsKey("ScorePopUpTime") ? (float) NumberParser.parse(f.get("ScorePopUpTime")) : -1;
        fragment.scoringPopUpSwitch = value(f, "ScoringPopUpSwitch");
        fragment.popUpTips = value(f, "PopUpTips");
        fragment.popUpTipSwitch = value(f, "PopUpTipSwitch");
        fragment.defaultPopUpTips = value(f, "DefaultPopUpTips");
    }

    /**
     * An absent field becomes an empty string, so this listener never writes null into the
     * fragment's text fields.
     */
    private static String value(Map<String, String> f, String name) {
        String v = f.get(name);
        return v == null ? "" : v;
    }
}
