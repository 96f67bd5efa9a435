/*
 * Handles one page of the followed list: it stops the refresh, checks the reply's ReturnFlag, then
 * parses the page, moves the paging request on from it and appends its people to the list.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PackXml;
import java.util.Map;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.MyAttentionBrowseToPack;

/**
 * 关注列表一页的应答：追加到列表，下一页接着这一页
 */
class AttentionBrowseResponseListener implements Response.Listener<Object> {

    private final ChatFriendListActivity activity;

    AttentionBrowseResponseListener(ChatFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        Map<String, String> f = PackXml.fields(String.valueOf(response));
        // Called before the flag check so both success and failure stop the spinner.
        activity.completeRefresh();
        // A missing ReturnFlag reads as the empty string and so counts as a failure.
        if (!f.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            activity.showToastAlert(R.string.retry_later);
            return;
        }
        activity.myAttentionBrowseToPack = MyAttentionBrowseToPack.parse(String.valueOf(response));
        // The request object advances from the page just parsed, so the next pull asks for the
        // page after it.
        activity.myAttentionBrowseOnPack.nextPage(activity.myAttentionBrowseToPack);
        activity.updatePeopleList(activity.myAttentionBrowseToPack.peopleList);
    }
}
