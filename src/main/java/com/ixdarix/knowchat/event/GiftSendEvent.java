package com.ixdarix.knowchat.event;

/**
 * 礼物已送出：type 为 SEND 时 data 为礼物通知（NoticeBodyGiftNotice）；handled 由处理者置为 true
 */
public class GiftSendEvent {

    public static final int SEND = 2;

    public final int type;
    public final Object data;
    public boolean handled;

    public GiftSendEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
