/*
 * Comment dialog callbacks bound to one moment. Showing the input scrolls the list by the offset
 * the fragment computes, and sending passes the text to the fragment's comment request.
 */
package com.ixdarix.knowchat.activity.accompany.nearby;

import com.ixdarix.knowchat.entity.Dynamic;

/**
 * 评论输入框：弹出时把选中的动态滚到输入框上方，发送时提交评论
 */
class CommentDialogListener implements DynamicCommentDialogFragment.OnCommentListener {

    private final DynamicBaseFragment fragment;
    private final Dynamic dynamic;

    CommentDialogListener(DynamicBaseFragment fragment, Dynamic dynamic) {
        this.fragment = fragment;
        this.dynamic = dynamic;
    }

    @Override
    public void onInputShown(int inputTop) {
        fragment.mRecyclerView.smoothScrollBy(0, -fragment.getRecyclerViewOffset(inputTop));
    }

    @Override
    public void onSend(String content) {
        fragment.dynamicCommentIncrease(dynamic, content);
    }
}
