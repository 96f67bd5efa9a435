/*
 * Backs a ListView of open chat requests, using the list it is given. Each row shows the caller's
 * nickname, chat type with per-minute price, and greeting. The grab button carries its row
 * position as a tag and sends clicks to the context, so the home screen can look up the item by
 * that tag.
 */
package com.ixdarix.knowchat.activity.acquirechat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.AcquireChatItem;

import java.util.List;

/**
 * 抢聊列表：发起人昵称、聊天类型与价格、招呼语；“抢”按钮带着位置交给首页（首页是它的点击监听），
 * 已被取消或抢走的求聊按钮置灰
 */
class AcquireChatAdapter extends BaseAdapter {

    private final Context context;
    private final List<AcquireChatItem> list;

    AcquireChatAdapter(Context context, List<AcquireChatItem> list) {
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
        // The row position doubles as the item ID.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every field below is set on each call to overwrite what the
        // previous item left in the view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.acquire_chat_home_item, parent, false);
        }
        AcquireChatItem item = list.get(position);
        ((TextView) convertView.findViewById(R.id.textview_nickname_acquirechat_item)).setText(item.dialerNickName);
        ((TextView) convertView.findViewById(R.id.textview_type_acquirechat_item))
                .setText(("Video".equals(item.chatType) ? "视频 " : "语音 ") + item.chatPrice + "聊币/分钟");
        ((TextView) convertView.findViewById(R.id.textview_takeword_acquirechat_item)).setText(item.takeWord);
        Button grab = convertView.findViewById(R.id.button_acquire_acquirechat_item);
        // The tag must be set on each bind, or a recycled button would report its old position.
        grab.setTag(position);
        grab.setEnabled(item.available);
        grab.setText(item.available ? "抢" : "已结束");
        // The context must implement View.OnClickListener; otherwise this cast throws
        // ClassCastException.
        grab.setOnClickListener((View.OnClickListener) context);
        return convertView;
    }
}
