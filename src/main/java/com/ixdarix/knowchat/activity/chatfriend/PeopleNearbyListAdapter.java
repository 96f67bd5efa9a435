/*
 * Binds each NearbyPeopleInfo row for PeopleNearbyActivity, showing distance and online state
 * alongside the person, and wires the follow button to the activity. The tapped index is written
 * to currentPosition before any dialog opens. PeopleNearbyHandler later checks that index against
 * peopleList.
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
 * 附近的人列表：头像、昵称、性别年龄、距离与在线状态，以及关注按钮
 * （已关注时确认后取消；对方在本人黑名单中时先提示移出）
 */
class PeopleNearbyListAdapter extends ChatFriendBaseAdapter {

    private final PeopleNearbyActivity activity;
    private final List<NearbyPeopleInfo> people;

    PeopleNearbyListAdapter(Context context, PeopleNearbyActivity activity, String memberID, int chatFriendType, List<NearbyPeopleInfo> people) {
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
        // Recycled rows keep their views. Every field and the click listener are reset below, so
        // no previous person's data remains.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.people_nearby_list_item, parent, false);
        }
        NearbyPeopleInfo info = people.get(position);
        ImageView icon = ViewHolderUtil.get(convertView, R.id.ivPeopleNearbyItemIcon);
        TextView nickName = ViewHolderUtil.get(convertView, R.id.tvPeopleNearbyItemNickName);
        TextView age = ViewHolderUtil.get(convertView, R.id.tvPeopleNearbyItemAge);
        TextView distance = ViewHolderUtil.get(convertView, R.id.tvPeopleNearbyItemDistance);
        TextView attention = ViewHolderUtil.get(convertView, R.id.tvPeopleNearbyItemAttention);
        Glide.with(context).load(info.iconImage).placeholder(R.drawable.news_bg_head).circleCrop().into(icon);
        nickName.setText(info.nickName);
        age.setText(info.age);
        // Anything but Male, including an empty gender, gets the female badge.
        age.setBackgroundResource("Male".equals(info.gender) ? R.drawable.shape_gender_m : R.drawable.shape_gender_f);
        // For distance 3.2 the text is 3.2km, then two spaces and memberState. With an empty
        // distance only memberState is shown.
        distance.setText((info.distance.isEmpty() ? "" : info.distance + "km  ") + info.memberState);
        // Both ATTENTION and FRIEND count as following. The flag is final, so the click lambda
        // acts on the state shown at bind time.
        final boolean following = AttentionRelation.ATTENTION.equals(info.attentionRelation) || AttentionRelation.FRIEND.equals(info.attentionRelation);
        attention.setText(following ? R.string.kc_attention_done : R.string.kc_attention);
        // Your own entry gets no button.
        attention.setVisibility(memberID.equals(info.memberID) ? View.GONE : View.VISIBLE);
        attention.setOnClickListener(v -> {
            activity.currentPosition = position;
            if (following) {
                activity.rmcDialog.show();
            } else if (AttentionRelation.BLACK_BY_ME.equals(info.blackRelation)) {
                // Only BLACK_BY_ME in blackRelation opens the blacklist prompt here; other values
                // go straight to increaseAttention.
                activity.inMyBlackAlertDialog.show();
            } else {
                activity.increaseAttention(position);
            }
        });
        return convertView;
    }
}
