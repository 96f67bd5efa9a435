/*
 * Immutable holder for one gift notice. The sender name and icon, gift image, count, gift number,
 * effect tag and hidden flag are all set once in the constructor and read through getters.
 */
package com.ixdarix.knowchat.entity.notice;

/**
 * 礼物通知：送礼人、礼物图片、数量、礼物编号与特效编号；隐藏的通知不播放特效
 */
public class NoticeBodyGiftNotice {

    private final String senderNickName;
    private final String senderIconImage;
    private final String giftImage;
    /**
     * giftCount is the only numeric field. The effect tag is kept as a string even though it holds
     * a number.
     */
    private final int giftCount;
    private final String giftno;
    private final String giftTag;
    private final boolean hidden;

    public NoticeBodyGiftNotice(String senderNickName, String senderIconImage, String giftImage, int giftCount,
                                String giftno, String giftTag, boolean hidden) {
        // Values are stored exactly as given, with no null or range checks.
        this.senderNickName = senderNickName;
        this.senderIconImage = senderIconImage;
        this.giftImage = giftImage;
        this.giftCount = giftCount;
        this.giftno = giftno;
        this.giftTag = giftTag;
        this.hidden = hidden;
    }

    public String getSenderNickName() {
        return senderNickName;
    }

    public String getSenderIconImage() {
        return senderIconImage;
    }

    public String getGiftImage() {
        return giftImage;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public String getGiftno() {
        return giftno;
    }

    /** 特效编号（数字） */
    public String getGiftTag() {
        return giftTag;
    }

    public boolean isHidden() {
        return hidden;
    }
}
