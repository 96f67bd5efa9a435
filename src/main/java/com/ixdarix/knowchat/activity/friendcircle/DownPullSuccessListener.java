/*
 * Adds no behaviour of its own. It passes true as the second ReportClickListener constructor
 * argument.
 */
package com.ixdarix.knowchat.activity.friendcircle;

/**
 * 我的动态：上拉加载的下一页接在列表后面。
 */
class DownPullSuccessListener extends ReportClickListener {

    DownPullSuccessListener(MyDynamicActivity activity) {
        super(activity, true);
    }
}
