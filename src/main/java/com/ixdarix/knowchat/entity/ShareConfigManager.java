/*
 * Caches share texts fetched from the server in preferences and reads them back. request posts the
 * browse query; on reply it writes each ShareConfig item as a JSON string under a per-code key,
 * rewrites the code list and posts an InviteWordEvent. A network error posts the same event
 * without touching storage. getShareConfig reads one stored JSON string back into a ShareConfig,
 * and getShareConfigs walks the code list to collect all of them.
 */
package com.ixdarix.knowchat.entity;

import android.content.Context;

import com.ixdarix.knowchat.utils.PreferenceUtils;

import com.android.volley.Request;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.event.InviteWordEvent;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 分享文案：按分享编号存在偏好设置里（JSON：Title、Content、ImageUrl、Url），没有时为 null
 */
public class ShareConfigManager {

    private static final String KEY_PREFIX = "ShareConfig_";
    /** 已存文案的分享编号，逗号分隔 */
    private static final String KEY_CODES = "ShareConfigCodes";

    /** refresh 为 true 时忽略已存的文案 */
    public static ShareConfig getShareConfig(Context context, String shareCode, boolean refresh) {
        // With refresh set, text is empty and the method returns null without reading storage, so
        // refresh true always gives null.
        String text = refresh ? "" : PreferenceUtils.getString(context, KEY_PREFIX + shareCode);
        if (text.isEmpty()) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            ShareConfig config = new ShareConfig();
            // optString returns an empty string for a missing key, so a stored object that lacks a
            // field still parses.
            config.title = json.optString("Title");
            config.content = json.optString("Content");
            config.imageUrl = json.optString("ImageUrl");
            config.url = json.optString("Url");
            return config;
        } catch (JSONException e) {
            return null;
        }
    }

    /** 已存的全部分享文案 */
    public static List<ShareConfig> getShareConfigs(Context context) {
        List<ShareConfig> configs = new ArrayList<>();
        // Splitting an empty code list gives one empty string, which is skipped; codes whose
        // stored text is missing or is not valid JSON are left out.
        for (String code : PreferenceUtils.getString(context, KEY_CODES).split(",")) {
            ShareConfig config = code.isEmpty() ? null : getShareConfig(context, code, false);
            if (config != null) {
                configs.add(config);
            }
        }
        return configs;
    }

    /** 向服务器取全部分享文案并存下，完成后发出 InviteWordEvent(0) */
    public void request(Context context) {
        request(context, 0);
    }

    /** 向服务器取全部分享文案并存下，完成后（失败也）发出 InviteWordEvent(eventType) */
    public void request(Context context, int eventType) {
        Context app = context.getApplicationContext();
        // The listener runs after the reply arrives and captures only the application context, not
        // the caller's context.
        XmlRequest request = new XmlRequest(Request.Method.POST, PackXml.portUrl("ShareConfigBrowse"), reply -> {
            StringBuilder codes = new StringBuilder();
            // Each item is stored under KEY_PREFIX plus its ShareCode, so an item without a code
            // is stored under the bare prefix, listed as an empty code and later skipped by
            // getShareConfigs.
            for (Map<String, String> item : PackXml.items(reply, "ShareConfig")) {
                JSONObject json = new JSONObject();
                try {
                    json.put("Title", item.getOrDefault("Title", ""));
                    json.put("Content", item.getOrDefault("Content", ""));
                    json.put("ImageUrl", item.getOrDefault("ImageUrl", ""));
                    json.put("Url", item.getOrDefault("Url", ""));
                } catch (JSONException e) {
                    // An item whose JSON cannot be built is skipped entirely: it is neither stored
                    // nor listed.
                    continue;
                }
                String code = item.getOrDefault("ShareCode", "");
                PreferenceUtils.putString(app, KEY_PREFIX + code, json.toString());
                // Codes are comma-joined without a leading comma; for example, codes A then B give
                // "A,B".
                codes.append(codes.length() == 0 ? "" : ",").append(code);
            }
            // The code list is replaced, not merged, so codes missing from this reply drop out of
            // getShareConfigs even though their old entries stay in preferences.
            PreferenceUtils.putString(app, KEY_CODES, codes.toString());
            EventBus.getDefault().post(new InviteWordEvent(eventType));
        }, error -> EventBus.getDefault().post(new InviteWordEvent(eventType)));
        // With no logged-in member, an empty MemberID is sent.
        String memberId = MyApplication.loginMember == null ? "" : MyApplication.loginMember.memberID;
        request.setXml(PackXml.xml("ShareConfigBrowseOnPack", "MemberID", memberId));
        RequestManager.getInstance(app).add(request);
    }
}
