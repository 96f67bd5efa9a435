/*
 * Only logs a failed share-words request, with the activity's class name and the error.
 * appConfigWordQueryToPack is left as it was.
 */
package com.ixdarix.knowchat.activity.chatfriend.invite;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.utils.LogUtil;

/**
 * 分享文案请求失败：分享框保留默认的分享内容
 */
class ShareWordErrorListener implements Response.ErrorListener {

    private final InviteModuleActivity activity;

    ShareWordErrorListener(InviteModuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.log("share words for " + activity.getLocalClassName() + " failed: " + error);
    }
}
