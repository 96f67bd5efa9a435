/*
 * ListView adapter for the older dynamic list. Each row shows nickname, content, a photo count,
 * and praise, comment and gift counts. Tapping comment builds an AddCommentRequest for that
 * dynamic and passes it through ReplyListener so the host can collect the text. updateGift and
 * updateComment change the counts on matching Dynamic objects in the shared list, then refresh the
 * whole list.
 */
package com.ixdarix.knowchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.entity.AddCommentRequest;
import com.ixdarix.knowchat.entity.DynamicComment;
import com.ixdarix.knowchat.entity.Dynamic;
import com.ixdarix.knowchat.entity.GiftReceive;
import com.ixdarix.knowchat.utils.NumberParser;

import java.util.List;

/**
 * 旧版动态列表（我的动态）：昵称、内容、图片数、赞/评论/礼物数；点“评论”把一条评论请求交给宿主填写内容。
 */
public class FriendCircleAdapter extends BaseAdapter {

    /** 宿主：评论输入、定位到行、列表被删空 */
    public interface ReplyListener {
        void reply(boolean isReply, int position, int replyReceive, int giftReceive, String replyName,
                   AddCommentRequest request, DynamicComment comment, Dynamic dynamic);

        void location(int position);

        void delete();
    }

    private final Context context;
    private final List<Dynamic> list;
    /**
     * Passed to ReplyListener.reply as its giftReceive argument.
     */
    private final int type;
    private ReplyListener replyListener;

    public FriendCircleAdapter(Context context, List<Dynamic> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    public void setReplyListener(ReplyListener replyListener) {
        this.replyListener = replyListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** 送礼后：收到礼物的那条动态礼物数加一 */
    public void updateGift(GiftReceive gift, String receiveID) {
        // Every entry with a matching ID is incremented; with no match only the refresh happens.
        for (Dynamic d : list) {
            if (d.dynamicID.equals(receiveID)) {
                d.giftCount++;
            }
        }
        notifyDataSetChanged();
    }

    /** 详情页交回的赞、评论、礼物数 */
    public void updateComment(String dynamicID, String praiseNum, String commentNum, String giftNum, List<DynamicComment> comments) {
        for (Dynamic d : list) {
            if (d.dynamicID.equals(dynamicID)) {
                // The counts arrive as strings and are converted by NumberParser; the gift count
                // goes through toLong.
                d.praiseCount = NumberParser.toInt(praiseNum);
                d.commentCount = NumberParser.toInt(commentNum);
                d.giftCount = NumberParser.toLong(giftNum);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.old_friend_circle_item, parent, false);
        }
        final Dynamic d = list.get(position);
        ((TextView) convertView.findViewById(R.id.fc_nickname)).setText(d.nickName);
        ((TextView) convertView.findViewById(R.id.fc_content)).setText(d.content);
        ((TextView) convertView.findViewById(R.id.fc_photos)).setText(d.photos.isEmpty() ? "" : d.photos.size() + "张图片");
        ((TextView) convertView.findViewById(R.id.fc_counts)).setText("赞 " + d.praiseCount + "  评论 " + d.commentCount + "  礼物 " + d.giftCount);
        convertView.findViewById(R.id.fc_comment).setOnClickListener(v -> {
            // Nothing happens without a host listener or a logged-in member, because the request
            // needs that member's ID.
            if (replyListener != null && MyApplication.loginMember != null) {
                // Filled with the dynamic's ID, its author's ID and the logged-in member's ID; the
                // other text fields start empty for the host to fill.
                AddCommentRequest request = new AddCommentRequest(d.dynamicID, d.memberID, "",
                        MyApplication.loginMember.memberID, "", "", "");
                // isReply is false and no target comment is given, since this starts a new
                // comment. The position fills both the position and replyReceive slots, and the
                // adapter type fills giftReceive.
                replyListener.reply(false, position, position, type, "", request, null, d);
            }
        });
        return convertView;
    }
}
