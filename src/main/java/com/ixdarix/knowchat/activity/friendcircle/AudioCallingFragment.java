/*
 * Adds nothing of its own; it is a ReportClickListener built with a MyDynamicActivity.
 */
package com.ixdarix.knowchat.activity.friendcircle;

/**
 * 我的动态：按条件重新加载的第一页，与首次加载相同处理。
 */
class AudioCallingFragment extends ReportClickListener {

    AudioCallingFragment(MyDynamicActivity activity) {
        super(activity);
    }
}
