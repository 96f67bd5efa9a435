/*
 * Inherits the failure handling unchanged: it hides progress, ends the refresh and shows a toast.
 */
package com.ixdarix.knowchat.activity.friendcircle;

/**
 * 我的动态：按条件加载失败，与首次加载失败相同处理。
 */
class ConditionNearErrorListener extends CommentNegativeListener {

    ConditionNearErrorListener(MyDynamicActivity activity) {
        super(activity);
    }
}
