/*
 * Opens the screen for a tapped conversation on the message tab. The row's KnowMessageHome is
 * looked up by position, a screen is chosen from its addresser, and the home is passed along as an
 * extra.
 */
package com.ixdarix.knowchat.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixdarix.knowchat.activity.message.CommentMsgActivity;
import com.ixdarix.knowchat.activity.message.FriendChatActivity;
import com.ixdarix.knowchat.activity.message.OFCMessageActivity;
import com.ixdarix.knowchat.activity.message.POPMessageActivity;
import com.ixdarix.knowchat.activity.message.ReceiptMsgActivity;
import com.ixdarix.knowchat.activity.message.RefHomeActivity;
import com.ixdarix.knowchat.activity.message.RmdMessageActivity;
import com.ixdarix.knowchat.entity.KnowMessageHome;

import java.util.List;

/**
 * 点消息 tab 的一行：打开 MessageReceiver 归入这个会话的界面（系统会话按编号，其余为与会员的私信）
 */
class MessageItemClickListener implements AdapterView.OnItemClickListener {

    private final MessageFragment fragment;
    /**
     * This is the fragment's own homes list, not a copy, so it always reflects the rows currently
     * shown.
     */
    private final List<KnowMessageHome> homes;

    MessageItemClickListener(MessageFragment fragment, List<KnowMessageHome> homes) {
        this.fragment = fragment;
        this.homes = homes;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes homes directly, which relies on the adapter rows being built in the
        // same order as homes.
        KnowMessageHome home = homes.get(position);
        // Only these six fixed addresser values open system screens. Any other value is treated as
        // a member and opens FriendChatActivity.
        Class<?> screen = switch (home.addresser) {
            case "OFC" -> OFCMessageActivity.class;
            case "POP" -> POPMessageActivity.class;
            case "PCC" -> CommentMsgActivity.class;
            case "RCT" -> ReceiptMsgActivity.class;
            case "RMD" -> RmdMessageActivity.class;
            case "REF" -> RefHomeActivity.class;
            default -> FriendChatActivity.class;
        };
        // 私信界面从 "kmh" 读会话，知聊提醒从 "" 读
        fragment.startActivity(new Intent(fragment.getActivity(), screen).putExtra("kmh", home).putExtra("", home));
    }
}
