/*
 * A comment input dialog that trims the typed text and passes it to the listener on confirm. It
 * does not dismiss itself, so closing is up to the listener.
 */
package com.ixdarix.knowchat.activity.accompany.svideo;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import com.ixdarix.knowchat.R;

/**
 * 评论输入框：点确定时把输入的文字交给监听器（是否关闭由监听器决定）
 */
public class GuessInputDialog extends Dialog {

    public interface InputSubimitOnClickListener {
        void confirmClick(String text);
    }

    public GuessInputDialog(Context context, final InputSubimitOnClickListener listener) {
        super(context);
        setContentView(R.layout.dialog_comment_input);
        final EditText input = findViewById(R.id.etCommentInput);
        // The listener is called without a null check, so the constructor must be given one;
        // leading and trailing blanks are removed first.
        findViewById(R.id.tvCommentInputSend).setOnClickListener(v -> listener.confirmClick(input.getText().toString().trim()));
    }
}
