/*
 * Stores the parsed share-words reply in the activity's appConfigWordQueryToPack, replacing any
 * earlier value. No success check is made here.
 */
package com.ixdarix.knowchat.activity.chatfriend.invite;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.ShareWordResult;

/**
 * 邀请分享文案的应答：首次打开分享框时用上
 */
class ShareWordSuccessListener implements Response.Listener<String> {

    private final InviteModuleActivity activity;

    ShareWordSuccessListener(InviteModuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.appConfigWordQueryToPack = ShareWordResult.parse(response);
    }
}
