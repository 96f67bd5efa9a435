/*
 * Feeds an expandable list in which each group is one sender and each child is one of that
 * sender's messages. The senders list fixes the group order and supplies the keys into the
 * messages map, so the two must stay in step: every sender in the list needs a non-empty list in
 * the map. Group rows show the sender name and message count. Child rows show the raw message
 * body. Both use stock single-text layouts.
 */
package com.ixdarix.knowchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.ixdarix.knowchat.entity.KnowMessage;

import java.util.List;
import java.util.Map;

/**
 * 锁屏消息弹窗：每个发送者一组（昵称与条数），组内为各条消息
 */
public class MessagePopAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final Map<String, List<KnowMessage>> messages;
    /**
     * The order of this list is the group order, and each entry is a key of messages.
     */
    private final List<String> senders;

    public MessagePopAdapter(Context context, Map<String, List<KnowMessage>> messages, List<String> senders, RequestQueue queue) {
        this.context = context;
        this.messages = messages;
        this.senders = senders;
    }

    @Override
    public int getGroupCount() {
        return senders.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return messages.get(senders.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return messages.get(senders.get(groupPosition));
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return messages.get(senders.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which change whenever the data changes, so they are not stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        List<KnowMessage> list = messages.get(senders.get(groupPosition));
        // The group takes its name from the last message in the sender's list. An empty list for a
        // sender would throw here.
        KnowMessage last = list.get(list.size() - 1);
        // For example, a sender with three messages shows as "name（3）", with full-width brackets.
        return text(convertView, parent, android.R.layout.simple_expandable_list_item_1,
                last.senderName + "（" + list.size() + "）");
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        KnowMessage m = messages.get(senders.get(groupPosition)).get(childPosition);
        // Shows the message body as stored, without parsing it.
        return text(convertView, parent, android.R.layout.simple_list_item_1, m.messageBody);
    }

    private View text(View convertView, ViewGroup parent, int layout, String text) {
        // Reusing the view works because the list passes group views back only to getGroupView and
        // child views only to getChildView, and both stock layouts contain text1.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(text);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children cannot be selected or clicked as list items.
        return false;
    }
}
