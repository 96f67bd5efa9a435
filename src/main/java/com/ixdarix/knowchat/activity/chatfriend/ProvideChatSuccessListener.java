/*
 * Turns the provide-chat query reply into the person home page's provide-chat area, and opens the
 * detail screen when the page was waiting on it. The reply is read as PackXml fields. A failed
 * flag or an empty State clears the area through resetProvideChatArea. Otherwise a ProvideChatInfo
 * is built, stored on the activity and shown.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import android.content.Intent;

import com.android.volley.Response;
import com.ixdarix.knowchat.activity.detail.ProvideChatDetailActivity;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.ProvideChatInfo;
import com.ixdarix.knowchat.network.PackXml;
import java.util.Map;

/**
 * 个人主页陪聊展示的应答：有陪聊时显示封面、介绍与价格，没有时显示空白提示；由点陪聊区域而来时打开陪聊详情
 */
class ProvideChatSuccessListener implements Response.Listener<Object> {

    /** PersonHomeActivity2 的“提供陪聊-详情”事件码 */
    private static final int PROVIDE_CHAT_DETAIL = 106;

    private final PersonHomeActivity2 activity;
    private final boolean refresh;
    private final int index;

    ProvideChatSuccessListener(PersonHomeActivity2 activity, boolean refresh, int index) {
        this.activity = activity;
        this.refresh = refresh;
        this.index = index;
    }

    @Override
    public void onResponse(Object response) {
        // Progress is hidden first so it clears on both paths.
        activity.hideProgressLayout(index);
        Map<String, String> f = PackXml.fields(String.valueOf(response));
        // A missing State counts as empty, so a successful reply without it still resets the area.
        if (!f.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#") || f.getOrDefault("State", "").isEmpty()) {
            activity.resetProvideChatArea();
            return;
        }
        ProvideChatInfo info = new ProvideChatInfo();
        info.memberId = activity.personID;
        info.chatId = f.getOrDefault("ChatID", "");
        info.state = f.get("State");
        info.introduction = f.getOrDefault("Introduction", "");
        info.coverImageUrl = f.getOrDefault("CoverImage", "");
        info.videoPrice = f.getOrDefault("VideoPrice", "");
        info.audioPrice = f.getOrDefault("AudioPrice", "");
        activity.provideChat = info;
        activity.loadImage(info.coverImageUrl, R.drawable.sad, activity.providechat_coverimage_iv);
        activity.providechat_introduction_tv.setText(info.introduction);
        // Prices are joined with a slash, so 30 and 20 show as 30/20.
        activity.providechat_time_tv.setText(info.videoPrice + "/" + info.audioPrice);
        if (activity.eventCode == PROVIDE_CHAT_DETAIL) {
            // eventCode is cleared before the detail screen starts, so a later reply no longer
            // matches and does not open it again.
            activity.eventCode = -1;
            activity.startActivity(new Intent(activity, ProvideChatDetailActivity.class).putExtra("chatID", info.chatId));
        }
    }
}
