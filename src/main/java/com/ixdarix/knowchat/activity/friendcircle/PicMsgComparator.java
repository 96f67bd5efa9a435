/*
 * Runs after the comment input dialog appears on the my-dynamics list. It focuses the input, shows
 * the soft keyboard for it and scrolls the list to the commented item.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.ixdarix.knowchat.activity.detail.CommentInputDialog;

/**
 * 我的动态：评论框弹出后，输入框取得焦点并弹出键盘，列表滚到被评论的那一行。
 */
class PicMsgComparator implements Runnable {

    private final MyDynamicActivity activity;
    private final CommentInputDialog dialog;
    private final int position;

    PicMsgComparator(MyDynamicActivity activity, CommentInputDialog dialog, int position) {
        this.activity = activity;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void run() {
        dialog.getInput().requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(dialog.getInput(), 0);
        // Adding the header count turns an adapter position into a list-view row; with two
        // headers, item 3 becomes row 5.
        activity.mListView.setSelection(position + activity.mListView.getHeaderViewsCount());
    }
}
