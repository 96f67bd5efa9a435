/*
 * Handles one page of the comment list. A failed flag shows the load error. Otherwise each
 * Comments entry is parsed, the first page replaces the list and later pages append. Then the page
 * counter, cursor and total are updated.
 */
package com.ixdarix.knowchat.activity.accompany.svideo;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.VideoComment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表的应答：第一页替换、之后各页接在后面，记下下一页的位置与评论总数
 */
class CommentListResponseListener implements Response.Listener<JSONObject> {

    private final VideoCommentLayout layout;

    CommentListResponseListener(VideoCommentLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onResponse(JSONObject json) {
        if (!json.optString("ReturnFlag").startsWith("#SUCCESS#")) {
            layout.showLoadError();
            return;
        }
        List<VideoComment> comments = new ArrayList<>();
        JSONArray array = json.optJSONArray("Comments");
        // A missing Comments array yields an empty page rather than an error.
        for (int i = 0; array != null && i < array.length(); i++) {
            comments.add(VideoComment.from(array.optJSONObject(i)));
        }
        layout.errorView.setVisibility(View.GONE);
        // The adapter's empty view is switched on after a successful answer, so an empty first
        // page can show it.
        layout.adapter.isUseEmpty(true);
        // pageNo 0 marks the first page. For example, a retry with pageNo still at 0 replaces the
        // list instead of appending a duplicate page.
        if (layout.pageNo == 0) {
            layout.adapter.setNewData(comments);
        } else {
            layout.adapter.addData(comments);
        }
        // After the first page, pageNo becomes 1, so the next answer appends; the Cursor value is
        // kept for the next request.
        layout.pageNo++;
        layout.commentCursor = json.optString("Cursor");
        // If the answer has no CommentNum, the current count is passed back unchanged.
        layout.setCommentNum(json.optLong("CommentNum", layout.commentNum));
    }
}
