/*
 * Passes the raw cover reply, unparsed, to the fragment's onEmoticonContentBrowse.
 */
package com.ixdarix.knowchat.activity.mainframe;

import com.android.volley.Response;

/**
 * 表情封面：逐个请求表情内容
 */
class EmoticonCoverSuccessListener implements Response.Listener<String> {

    private final ProvideFragment host;

    EmoticonCoverSuccessListener(ProvideFragment host) {
        this.host = host;
    }

    @Override
    public void onResponse(String response) {
        host.onEmoticonContentBrowse(response);
    }
}
