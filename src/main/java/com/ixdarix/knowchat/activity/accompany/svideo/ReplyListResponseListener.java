/*
 * Inserts the fetched replies into the comment list right below the comment they belong to. It
 * sets that comment's replyNum to 0 so the "view replies" label disappears, then refreshes the
 * whole list.
 */
package com.ixdarix.knowchat.activity.accompany.svideo;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.VideoComment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 回复列表的应答：回复接在被回复的评论之后，该评论不再显示“查看回复”
 */
class ReplyListResponseListener implements Response.Listener<JSONObject> {

    private final VideoCommentLayout layout;
    private final VideoComment comment;

    ReplyListResponseListener(VideoCommentLayout layout, VideoComment comment) {
        this.layout = layout;
        this.comment = comment;
    }

    @Override
    public void onResponse(JSONObject json) {
        // If the comment is no longer in the list, or Replies is missing, the answer is ignored.
        int position = layout.adapter.getData().indexOf(comment);
        JSONArray array = json.optJSONArray("Replies");
        if (position < 0 || array == null) {
            return;
        }
        // With replyNum at 0, the adapter hides tvReplyMore when the row is bound again.
        comment.replyNum = 0;
        for (int i = 0; i < array.length(); i++) {
            // Keeps the server order. For a comment at index 4 with three replies, the replies
            // land at 5, 6 and 7.
            layout.adapter.getData().add(position + 1 + i, VideoComment.from(array.optJSONObject(i)));
        }
        layout.adapter.notifyDataSetChanged();
    }
}
