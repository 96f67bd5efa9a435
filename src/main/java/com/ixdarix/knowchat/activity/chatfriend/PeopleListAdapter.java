/*
 * Binds each NearbyPeopleInfo row for ChatFriendListActivity and wires its action button into the
 * activity's dialogs and requests. The tapped row index is written to currentPosition before any
 * dialog opens, so the later confirmation can find the same person. The list passed to the
 * constructor is the one every count and lookup reads.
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
import com.ixdarix.knowchat.entity.NearbyPeopleInfo;
import com.ixdarix.knowchat.utils.ViewHolderUtil;

import java.util.List;

/**
 * 交友列表的人（关注、粉丝、黑名单、搜索结果）：头像、昵称、性别年龄，以及按列表种类与关系的按钮
 * （黑名单：确认后移出；已关注：确认后取消；未关注：关注，对方在本人黑名单中时先提示移出）
 */
class PeopleListAdapter extends ChatFriendBaseAdapter {

    private final ChatFriendListActivity activity;
    private final List<NearbyPeopleInfo> people;

    PeopleListAdapter(Context context, ChatFriendListActivity activity, String memberID, int chatFriendType, List<NearbyPeopleInfo> people) {
        super(context, memberID, chatFriendType);
        this.activity = activity;
        this.people = people;
    }

    @Override
    public int getCount() {
        return people.size();
    }

    @Override
    public Object getItem(int position) {
        return people.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are. Every view below is reset, including the click
        // listener, so a row never keeps a previous person's data.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.people_nearby_list_item, parent, false);
        }
        NearbyPeopleInfo info = people.get(position);
        Glide.with(context).load(info.iconImage).placeholder(R.drawable.news_bg_head).circleCrop()
                .into((ImageView) ViewHolderUtil.get(convertView, R.id.ivPeopleNearbyItemIcon));
        ((TextView) ViewHolderUtil.get(convertView, R.id.tvPeopleNearbyItemNickName)).setText(info.nickName);
        TextView age = ViewHolderUtil.get(convertView, R.id.tvPeopleNearbyItemAge);
        age.setText(info.age);
        // Any gender other than Male, including an empty one, gets the female badge.
        age.setBackgroundResource("Male".equals(info.gender) ? R.drawable.shape_gender_m : R.drawable.shape_gender_f);
        // chatDirection and chatToType take priority whenever they are non-empty;
        // attentionRelation and blackRelation are only fallbacks.
        String relation = info.chatDirection.isEmpty() ? info.attentionRelation : info.chatDirection;
        String black = info.chatToType.isEmpty() ? info.blackRelation : info.chatToType;
        final boolean blacklist = chatFriendType == AttentionRelation.BLACKLIST;
        final boolean following = AttentionRelation.ATTENTION.equals(relation) || AttentionRelation.FRIEND.equals(relation);
        final boolean blackByMe = AttentionRelation.BLACK_BY_ME.equals(black) || AttentionRelation.BLACK_MUTUAL.equals(black);
        TextView action = ViewHolderUtil.get(convertView, R.id.tvPeopleNearbyItemAttention);
        // The list type is checked before the relation, so in the BLACKLIST list even a person you
        // follow shows relieve_blacklist.
        action.setText(blacklist ? R.string.relieve_blacklist : following ? R.string.cancel_attention : R.string.add_attention);
        // Your own entry gets no action button.
        action.setVisibility(memberID.equals(info.memberID) ? View.GONE : View.VISIBLE);
        action.setOnClickListener(v -> {
            activity.currentPosition = position;
            if (blacklist || following) {
                // The dialog is told which action to report back: BLACKLIST_DEC for the blacklist
                // list, ACTION_CANCEL_ATTENTION otherwise.
                activity.rmcDialog.setActionCode(blacklist ? ChatFriendListHandler.BLACKLIST_DEC : CancelAttentionDialog.ACTION_CANCEL_ATTENTION);
                activity.rmcDialog.show();
            } else if (blackByMe) {
                // Reached only for people who are not followed and are outside the blacklist list.
                // BLACK_BY_ME or BLACK_MUTUAL opens the prompt about removing them from the
                // blacklist instead of following.
                activity.inMyBlackAlertDialog.show();
            } else {
                activity.increaseAttention(position);
            }
        });
        return convertView;
    }
}
