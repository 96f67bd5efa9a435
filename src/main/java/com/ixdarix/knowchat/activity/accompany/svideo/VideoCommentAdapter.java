/*
 * Binds comment rows: nickname, content and time. A reply's content is prefixed with the nickname
 * it answers. The "view replies" label shows the reply count, appears only when there are replies,
 * and is registered for child-click handling.
 */
package com.ixdarix.knowchat.activity.accompany.svideo;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.VideoComment;

/**
 * 评论列表：昵称、内容、时间；回复显示被回复的昵称；有回复时可展开
 */
class VideoCommentAdapter extends BaseQuickAdapter<VideoComment, BaseViewHolder> {

    VideoCommentAdapter() {
        // Starts with null data; rows arrive later through setNewData and addData.
        super(R.layout.item_video_comment, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoComment item) {
        helper.setText(R.id.tvCommentNickName, item.nickName);
        // An empty replyNickName marks a top-level comment; otherwise the row reads, for example,
        // "回复 Ann：hi". A null replyNickName would throw here.
        String content = item.replyNickName.isEmpty() ? item.content : "回复 " + item.replyNickName + "：" + item.content;
        helper.setText(R.id.tvCommentContent, content);
        helper.setText(R.id.tvCommentTime, item.createTime);
        helper.setText(R.id.tvReplyMore, "查看" + item.replyNum + "条回复");
        // The label is visible only when replyNum > 0, so setting replyNum to 0 hides it on the
        // next bind.
        helper.setGone(R.id.tvReplyMore, item.replyNum > 0);
        // Lets taps on the label reach the adapter's item-child click listener.
        helper.addOnClickListener(R.id.tvReplyMore);
    }
}
