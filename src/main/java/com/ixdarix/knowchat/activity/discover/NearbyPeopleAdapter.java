/*
 * List adapter that shows each nearby member's avatar and nickname, using the relation list row
 * layout with both action views hidden. It reads the given list directly, so the caller changes
 * that list and then calls notifyDataSetChanged.
 */
package com.ixdarix.knowchat.activity.discover;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.BlacklistMember;

import java.util.List;

/**
 * 附近的人：头像与昵称
 */
class NearbyPeopleAdapter extends BaseAdapter {

    private final Context context;
    private final List<BlacklistMember> list;

    NearbyPeopleAdapter(Context context, List<BlacklistMember> list) {
        this.context = context;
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
        // The position serves as the id, so ids don't stay attached to a member when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The action views are hidden only when a row is inflated. Recycled rows come from
            // this same adapter, so they are already hidden.
            convertView = LayoutInflater.from(context).inflate(R.layout.mine_relation_list_item, parent, false);
            convertView.findViewById(R.id.tvRelationItemAction).setVisibility(View.GONE);
            convertView.findViewById(R.id.tvRelationItemAction2).setVisibility(View.GONE);
        }
        BlacklistMember member = list.get(position);
        // Every bind sets both the avatar and the name, so a recycled row always shows the member
        // at this position.
        Glide.with(context).load(member.iconImage).into((ImageView) convertView.findViewById(R.id.ivRelationItemIcon));
        ((TextView) convertView.findViewById(R.id.tvRelationItemName)).setText(member.nickname);
        return convertView;
    }
}
