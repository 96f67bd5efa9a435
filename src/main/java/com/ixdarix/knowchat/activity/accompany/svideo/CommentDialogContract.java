/*
 * Defines what a page hosting the short-video player must provide. It must handle deletion,
 * opening the comment area with a count callback, and closing. Opening a guess input is optional,
 * because the default does nothing.
 */
package com.ixdarix.knowchat.activity.accompany.svideo;

import com.ixdarix.knowchat.entity.MemberVideo;

/**
 * 小视频播放页与承载它的页面之间的约定
 */
public interface CommentDialogContract {

    /** 承载小视频播放页的页面 */
    interface CommentDialogHost {

        /** 视频已删除 */
        void onDelete(MemberVideo video);

        /** 打开 videoCode 的评论区，评论数变化时回调 changeListener */
        void showCommentDialog(String likeMemberId, String videoCode, long commentNum, CommentNumChangeListener changeListener);

        /** 关闭播放页 */
        void onFinish();

        /** 打开评论输入框；不提供输入框的页面不做事 */
        default void showGuessInputDialog() {
        }
    }

    /**
     * Receives the new comment total; VideoCommentDialogFragment forwards each change from its
     * layout here.
     */
    interface CommentNumChangeListener {
        void onCommentNumChanged(long commentNum);
    }
}
