/*
 * Plays a gift effect. setData, or StarViewPager which also records the gift number, fills in the
 * sender's name and icon, the gift image and the count. setAnimation plays an entry animation on
 * the content view. startAnimation plays an exit animation whose end notifies a handler and
 * dismisses the dialog. The images load through Glide into the views found in the constructor.
 */
package com.ixdarix.knowchat.activity.gift;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixdarix.knowchat.R;

/**
 * 送礼特效：显示送礼人、礼物图片与数量，播放进场动画，之后播放出场动画并关闭
 */
public class GiftAnimDialog extends Dialog {

    private final Activity activity;
    private final View content;
    private final ImageView senderIcon;
    private final TextView senderNick;
    private final ImageView giftImage;
    private final TextView giftCount;
    private int giftTag;
    private String giftNo = "";

    public GiftAnimDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setContentView(R.layout.dialog_gift_anim);
        content = findViewById(R.id.ll_gift_anim_content);
        senderIcon = findViewById(R.id.iv_gift_anim_sender_icon);
        senderNick = findViewById(R.id.tv_gift_anim_sender_nick);
        giftImage = findViewById(R.id.iv_gift_anim_gift);
        giftCount = findViewById(R.id.tv_gift_anim_count);
    }

    /** 特效编号 */
    public void setGiftTag(int giftTag) {
        this.giftTag = giftTag;
    }

    public int getGiftTag() {
        return giftTag;
    }

    /** 开始播放一次送礼：记下礼物编号并显示内容 */
    public void StarViewPager(String nickName, String iconImage, String image, String count, boolean isReceive, String giftNo) {
        this.giftNo = giftNo;
        setData(nickName, iconImage, image, count, isReceive);
    }

    /** 送礼人、礼物图片与数量；isReceive 为是否收到的礼物 */
    public void setData(String nickName, String iconImage, String image, String count, boolean isReceive) {
        // For a received gift a fixed suffix follows the nickname; otherwise the name shows alone.
        // The count gets an x prefix, so 3 shows as x3.
        senderNick.setText(isReceive ? nickName + " 送给你" : nickName);
        giftCount.setText("x" + count);
        Glide.with(activity).load(iconImage).into(senderIcon);
        Glide.with(activity).load(image).into(giftImage);
    }

    /** 进场动画：在内容上播放（结束的处理由动画自带的监听器决定） */
    public void setAnimation(int what, Animation animation, Handler handler) {
        content.startAnimation(animation);
    }

    /** 出场动画，结束时向 handler 发 what 并关闭 */
    public void startAnimation(int what, Animation animation, Handler handler) {
        // Setting this listener replaces any listener the animation already had.
        animation.setAnimationListener(wrap(what, handler));
        content.startAnimation(animation);
    }

    private Animation.AnimationListener wrap(final int what, final Handler handler) {
        return new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                // The handler may be null; then only the dismissal happens.
                if (handler != null) {
                    handler.sendEmptyMessage(what);
                }
                // The isShowing check skips dismissal when the dialog was already closed before
                // the animation ended.
                if (isShowing()) {
                    dismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        };
    }
}
