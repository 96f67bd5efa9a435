/*
 * Fills the profile header from the basic info reply: the overlay is hidden first, a failed parse
 * shows a toast, and a good pack is stored on the activity and spread over name, avatar, gender,
 * age, region, photo mark, grade, fans, gifts, signature and bottom buttons.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import com.android.volley.Response;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.BasicInfoToPack;

/**
 * 个人主页基本资料的应答：资料、信誉等级、粉丝与礼物数、签名，以及按关系显示的底部按钮
 */
class BasicInfoSuccessListener implements Response.Listener<Object> {

    private final PersonHomeActivity2 activity;
    private final boolean refresh;
    private final int index;

    BasicInfoSuccessListener(PersonHomeActivity2 activity, boolean refresh, int index) {
        this.activity = activity;
        this.refresh = refresh;
        this.index = index;
    }

    @Override
    public void onResponse(Object response) {
        // Hidden before parsing so a failed reply also clears the overlay.
        activity.hideProgressLayout(index);
        BasicInfoToPack pack = BasicInfoToPack.parse(String.valueOf(response));
        if (!pack.isSuccess()) {
            activity.showToastAlert(true, R.string.retry_later);
            return;
        }
        // Stored before the views are filled; the unfollow and blacklist removal replies later
        // read its relations from this field.
        activity.basicInfoToPack = pack;
        activity.nickname_tv.setText(pack.nickname);
        activity.loadImage(pack.userIcon, R.drawable.news_bg_head, activity.usericon_iv);
        activity.setGender(pack.gender);
        activity.age_tv.setText(pack.age);
        activity.city_tv.setText(activity.getRegionText(pack.area));
        activity.setImageAuthentication(pack.imageAuthentication);
        activity.setGradeRank(pack.creditGrade);
        // Passed with false here; the unfollow reply calls setFansSum with "-1" and true.
        activity.setFansSum(pack.fansSum, false);
        activity.setGiftSum(pack.giftSum, false);
        activity.setSignature(pack.signature);
        // Both relations together decide which bottom buttons show.
        activity.refreshBottomLayout(pack.attentionRelation, pack.blackRelation);
    }
}
