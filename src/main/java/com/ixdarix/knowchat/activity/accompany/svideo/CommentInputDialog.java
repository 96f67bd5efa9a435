/*
 * A comment input dialog that passes every edit to its listener as it happens. On send, it reads
 * the text, dismisses itself and then hands the text over. Callers set the listener and open the
 * dialog with show(anchor, type, text), which records the input type and prefills the field.
 */
package com.ixdarix.knowchat.activity.accompany.svideo;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.ixdarix.knowchat.R;

/**
 * 评论输入框：输入内容随时交给监听器，点发送时交出并关闭
 */
class CommentInputDialog extends Dialog {

    interface OnInputListener {
        void onTextChanged(String text);

        void onSend(String text);
    }

    private final EditText input;
    private OnInputListener listener;
    /**
     * The type is "Text" until show(anchor, type, text) replaces it; getType returns the last
     * value given.
     */
    private String type = "Text";

    CommentInputDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_comment_input);
        input = findViewById(R.id.etCommentInput);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener may be unset, in which case edits are simply not reported.
                if (listener != null) {
                    listener.onTextChanged(s.toString());
                }
            }
        });
        findViewById(R.id.tvCommentInputSend).setOnClickListener(v -> {
            // The text is read before dismiss and is not trimmed, so empty or blank input still
            // reaches onSend.
            String text = input.getText().toString();
            dismiss();
            if (listener != null) {
                listener.onSend(text);
            }
        });
    }

    void setOnInputListener(OnInputListener listener) {
        this.listener = listener;
    }

    void setHint(String hint) {
        input.setHint(hint);
    }

    /** type 为 "Text" 文字或 "Emoji" 表情输入，text 为预填内容 */
    void show(VideoCommentLayout anchor, String type, String text) {
        this.type = type;
        input.setText(text);
        // Puts the cursor after the prefilled text, for example at 3 for a three-character
        // prefill, or at 0 for an empty one.
        input.setSelection(input.getText().length());
        show();
    }

    String getType() {
        return type;
    }
}
