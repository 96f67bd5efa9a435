/*
 * Adapter for the user's friends in the chat-friend list, reusing the nearby-people row layout.
 * Each row shows an avatar, a nickname and an age badge whose background depends on gender. Its
 * action button asks for confirmation before an unfollow. A click only records the row position on
 * the activity's currentPosition, sets the cancel-attention action code on the shared rmcDialog,
 * and shows that dialog.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.adapter.ChatFriendBaseAdapter;
import com.ixdarix.knowchat.entity.AttentionRelation;
import com.ixdarix.knowchat.entity.Friend;
import com.ixdarix.knowchat.utils.ViewHolderUtil;

import java.util.List;

/**
 * 交友列表的好友：头像、昵称、性别年龄，以及确认后取消关注的按钮
 */
class FriendListAdapter extends ChatFriendBaseAdapter {

    private final ChatFriendListActivity activity;
    /**
     * Backing list read by position; getCount and getItem come straight from it.
     */
    private final List<Friend> friends;

    FriendListAdapter(Context context, ChatFriendListActivity activity, String memberID, List<Friend> friends) {
        super(context, memberID, AttentionRelation.FRIEND_LIST);
        this.activity = activity;
        this.friends = friends;
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a view is inflated only when none is offered, and every field is set
        // again below so no earlier friend's data remains.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.people_nearby_list_item, parent, false);
        }
        Friend friend = friends.get(position);
        Glide.with(context).load(friend.iconImage).placeholder(R.drawable.news_bg_head).circleCrop()
                .into((ImageView) ViewHolderUtil.get(convertView, R.id.ivPeopleNearbyItemIcon));
        ((TextView) ViewHolderUtil.get(convertView, R.id.tvPeopleNearbyItemNickName)).setText(friend.nickName);
        TextView age = ViewHolderUtil.get(convertView, R.id.tvPeopleNearbyItemAge);
        age.setText(friend.age);
        // Only gender Male gets the male badge; any other value, including null, gets the female
        // one.
        age.setBackgroundResource("Male".equals(friend.gender) ? R.drawable.shape_gender_m : R.drawable.shape_gender_f);
        TextView action = ViewHolderUtil.get(convertView, R.id.tvPeopleNearbyItemAttention);
        action.setText(R.string.cancel_attention);
        action.setOnClickListener(v -> {
            // currentPosition must be set before show so the confirmation acts on this row.
            activity.currentPosition = position;
            activity.rmcDialog.setActionCode(CancelAttentionDialog.ACTION_CANCEL_ATTENTION);
            activity.rmcDialog.show();
        });
        return convertView;
    }
}
