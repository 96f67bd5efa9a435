/*
 * A click sends FRAGMENT_MAIN_ACTIVITY to the handler of the IndexActivity that owns the view.
 * That handler starts the main screen and finishes the activity.
 */
package com.ixdarix.knowchat.activity.user;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 点击引导页最后一页的图片：进入主界面
 */
class LastPageImageClickListener implements View.OnClickListener {

    LastPageImageClickListener(ViewPager.OnPageChangeListener pageListener) {
    }

    @Override
    public void onClick(View v) {
        ((IndexActivity) v.getContext()).handler.sendEmptyMessage(IndexActivity.FRAGMENT_MAIN_ACTIVITY);
    }
}
