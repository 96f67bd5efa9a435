/*
 * Praise toggle used in two places. Built with an activity, it acts on the detail page's dynamic;
 * built with an adapter, view and item, it acts on one list entry. A non-null activity field
 * selects the detail-page path.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.view.View;

import com.ixdarix.knowchat.entity.Dynamic;

/**
 * 点赞或取消赞：动态详情页，或朋友圈列表中的一条动态
 */
class PraiseClickListener implements View.OnClickListener {

    private final PersonDynamicActivity activity;
    private final FriendCircleAdapter adapter;
    private final View praiseView;
    private final Dynamic item;

    PraiseClickListener(PersonDynamicActivity activity) {
        this.activity = activity;
        this.adapter = null;
        this.praiseView = null;
        this.item = null;
    }

    PraiseClickListener(FriendCircleAdapter adapter, View praiseView, Dynamic item) {
        this.activity = null;
        this.adapter = adapter;
        this.praiseView = praiseView;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (activity != null) {
            // The view is made unclickable before the request to stop repeat taps;
            // PraiseErrorListener makes it clickable again on failure.
            activity.praiseLayout.setClickable(false);
            // The detail page passes the negated praised flag, e.g. "Yes" gives false, while the
            // list path below passes the flag itself.
            activity.praiseDynamic(!"Yes".equals(activity.dynamic.praised));
        } else {
            praiseView.setClickable(false);
            adapter.praise("Yes".equals(item.praised), praiseView, item);
        }
    }
}
