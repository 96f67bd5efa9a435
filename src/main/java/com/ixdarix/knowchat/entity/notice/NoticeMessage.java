/*
 * One private message as shown in the notice center. Content, icon and nickname come from the
 * constructor, while status and messageId stay empty until assigned.
 */
package com.ixdarix.knowchat.entity.notice;

import android.content.Context;

/**
 * 通知中心的一条私信：内容、对方头像与昵称、发送状态与消息编号
 */
public class NoticeMessage {

    public String content;
    public String iconImage;
    public String nickName;
    public String status = "";
    public String messageId = "";

    public NoticeMessage(Context context, String content, String iconImage, String nickName) {
        this.content = content;
        this.iconImage = iconImage;
        this.nickName = nickName;
    }
}
