/*
 * Holds the visibility code that was sent. When the reply's ReturnFlag shows success, it stores
 * that code under key_hide; a rejected reply only toasts ReturnText.
 */
package com.ixdarix.knowchat.activity.mine.seting;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 隐身设置应答：成功后记下开关状态（与 KeyHideActivity 的 "key_hide" 相同：0 打开，1 关闭）
 */
class MemberVisibleSuccessListener implements Response.Listener<Object> {

    private final KeyHideActivity activity;
    /**
     * The code captured when the request was built, as passed by the caller; it is stored exactly
     * as given.
     */
    private final String isVisible;

    MemberVisibleSuccessListener(KeyHideActivity activity, String isVisible) {
        this.activity = activity;
        this.isVisible = isVisible;
    }

    @Override
    public void onResponse(Object reply) {
        Map<String, String> fields = PackXml.fields(String.valueOf(reply));
        if (fields.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            // Writing only after success keeps the stored preference in line with what the server
            // accepted.
            PreferenceUtils.putString(activity, "key_hide", isVisible);
        } else {
            ToastUtils.show(activity, StringUtils.formatMessage(fields.get("ReturnText")));
        }
    }
}
