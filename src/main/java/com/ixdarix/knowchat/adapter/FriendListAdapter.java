/*
 * Shows each member of the given list as a row with avatar, nickname and one delete action.
 * Tapping delete passes that member to the hosting friend-list activity, which handles
 * confirmation and removal. Rows are recycled, so every bind resets each of the row's views.
 */
package com.ixdarix.knowchat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.mine.MineFriendListActivity;
import com.ixdarix.knowchat.entity.BlacklistMember;

import java.util.List;

/**
 * 好友列表：头像、昵称与操作按钮
 */
public class FriendListAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, to load images and as the target of the delete callback.
     */
    private final MineFriendListActivity activity;
    private final List<BlacklistMember> list;

    public FriendListAdapter(MineFriendListActivity activity, List<BlacklistMember> list) {
        this.activity = activity;
        this.list = list;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against parent without attaching, because the list view adds the row
            // itself.
            convertView = LayoutInflater.from(activity).inflate(R.layout.mine_relation_list_item, parent, false);
        }
        BlacklistMember member = list.get(position);
        Glide.with(activity).load(member.iconImage).into((ImageView) convertView.findViewById(R.id.ivRelationItemIcon));
        ((TextView) convertView.findViewById(R.id.tvRelationItemName)).setText(member.nickname);
        TextView action = convertView.findViewById(R.id.tvRelationItemAction);
        action.setText("删除");
        // Rebound on every call so that a recycled row never removes the member it showed before.
        action.setOnClickListener(v -> activity.confirmRemoveFriend(member));
        // The shared row layout has a second action slot that this list does not use, so it is
        // hidden on every bind, including on recycled rows.
        convertView.findViewById(R.id.tvRelationItemAction2).setVisibility(View.GONE);
        return convertView;
    }
}
