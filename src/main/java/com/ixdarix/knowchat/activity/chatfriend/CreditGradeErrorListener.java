/*
 * Serves two hosts: built with the settings page it answers errors by opening that page's error
 * dialog; built with the profile page it handles the dynamics reply, setting the count and showing
 * the newest entry's cover, text and time or the empty area.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.DynamicToPack;

/**
 * 两处同名：好友设置页里是信用等级检查失败（错误监听）；个人主页（老版）里是动态请求的成功监听：
 * 动态数与最新一条的封面、文字、时间，没有动态时显示空白提示
 */
class CreditGradeErrorListener implements Response.ErrorListener, Response.Listener<Object> {

    /**
     * Each constructor fills only its own host and leaves the other null, so onErrorResponse needs
     * the first constructor and onResponse the second.
     */
    private PersonHomeFriendSetActivity activity;
    private PersonHomeActivity2 home;
    private int index;

    CreditGradeErrorListener(PersonHomeFriendSetActivity activity) {
        this.activity = activity;
    }

    CreditGradeErrorListener(PersonHomeActivity2 home, boolean refresh, int index) {
        this.home = home;
        this.index = index;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.errorAlertDialog();
    }

    @Override
    public void onResponse(Object response) {
        // Hidden before parsing so a failed reply also clears the overlay.
        home.hideProgressLayout(index);
        DynamicToPack pack = DynamicToPack.parse(String.valueOf(response));
        if (!pack.isSuccess()) {
            home.showToastAlert(true, R.string.retry_later);
            return;
        }
        home.dynamicToPack = pack;
        home.setDynamicSum(pack.dynamicSum);
        // The count is set before this check, so it shows even for an empty list; an empty list
        // resets the area and skips the cover, text and time.
        if (pack.dynamicList.isEmpty()) {
            home.resetDynamicArea();
            return;
        }
        home.loadImage(pack.image, R.drawable.sad, home.dynaminc_coverimage_iv);
        home.dynaminc_introduction_tv.setText(pack.content);
        home.dynaminc_time.setText(pack.time);
    }
}
