package com.ixdarix.knowchat.activity.chatfriend;

import com.android.volley.Response;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.ProvideChatInfo;
import com.ixdarix.knowchat.network.PackXml;
import java.util.Map;

/**
 * 个人主页陪聊展示的应答：有陪聊时显示封面、介绍与价格，没有时显示空白提示
 */
class ProvideChatSuccessListener implements Response.Listener<Object> {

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
        activity.hideProgressLayout(index);
        Map<String, String> f = PackXml.fields(String.valueOf(response));
        if (!f.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#") || f.getOrDefault("State", "").isEmpty()) {
            activity.resetProvideChatArea();
            return;
        }
        ProvideChatInfo info = new ProvideChatInfo();
        info.memberId = activity.personID;
        info.state = f.get("State");
        info.introduction = f.getOrDefault("Introduction", "");
        info.coverImageUrl = f.getOrDefault("CoverImage", "");
        info.videoPrice = f.getOrDefault("VideoPrice", "");
        info.audioPrice = f.getOrDefault("AudioPrice", "");
        activity.provideChat = info;
        activity.loadImage(info.coverImageUrl, R.drawable.sad, activity.providechat_coverimage_iv);
        activity.providechat_introduction_tv.setText(info.introduction);
        activity.providechat_time_tv.setText(info.videoPrice + "/" + info.audioPrice);
    }
}
