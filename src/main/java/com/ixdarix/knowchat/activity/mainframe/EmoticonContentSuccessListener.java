/*
 * Caches one emoticon's content reply in preferences under KEY_EMOTICON_PREFIX followed by the
 * emoticon name given at construction.
 */
package com.ixdarix.knowchat.activity.mainframe;

import com.android.volley.Response;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.constant.AppConstants;
import com.ixdarix.knowchat.utils.StringUtils;

/**
 * 表情内容：按表情名缓存应答，供聊天表情面板读取
 */
class EmoticonContentSuccessListener implements Response.Listener<String> {

    private final ProvideFragment host;
    private final String emoticonName;

    EmoticonContentSuccessListener(ProvideFragment host, String emoticonName) {
        this.host = host;
        this.emoticonName = emoticonName;
    }

    @Override
    public void onResponse(String response) {
        // An empty reply is not stored, so it cannot overwrite a copy cached earlier.
        if (StringUtils.isNotEmpty(response)) {
            PreferenceUtils.put(AppConstants.KEY_EMOTICON_PREFIX + emoticonName, response);
        }
    }
}
