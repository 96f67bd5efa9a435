/*
 * Base class for friend-type list adapters. It stores the context, a LayoutInflater built from it,
 * the viewer's member ID and the list-kind code, and supplies the position as the item ID.
 * Subclasses provide the count, the items and the row views.
 */
package com.ixdarix.knowchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * 好友类列表（附近的人、关注、粉丝 …）的适配器基类：本人编号与列表种类（AttentionRelation 中的列表种类）
 */
public abstract class ChatFriendBaseAdapter extends BaseAdapter {

    protected final Context context;
    protected final LayoutInflater inflater;
    protected final String memberID;
    /**
     * List-kind code fixed at construction, so one adapter instance serves one kind of list.
     */
    protected final int chatFriendType;

    protected ChatFriendBaseAdapter(Context context, String memberID, int chatFriendType) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.memberID = memberID;
        this.chatFriendType = chatFriendType;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
