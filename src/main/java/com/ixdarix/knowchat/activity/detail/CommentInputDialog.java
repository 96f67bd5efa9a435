/*
 * Bottom-anchored dialog with one text field and a send button. One constructor hands the send
 * click to a caller's listener. The other wires the button itself to post the trimmed text to a
 * Handler, as a message with the given what code, and then dismiss the dialog.
 */
package com.ixdarix.knowchat.activity.detail;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixdarix.knowchat.R;

/**
 * 评论输入框（旧版动态）：发送键交给宿主的点击监听器（send_msg_btn），或把输入的文字作为 what 消息交给宿主的 Handler。
 */
public class CommentInputDialog extends Dialog {

    private final EditText input;

    public CommentInputDialog(Context context, View.OnClickListener sendListener) {
        super(context);
        setContentView(R.layout.comment_input_dialog);
        // Pins the dialog window to the bottom edge of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        input = (EditText) findViewById(R.id.comment_input_et);
        findViewById(R.id.send_msg_btn).setOnClickListener(sendListener);
    }

    public CommentInputDialog(Context context, final Handler handler, final int what, String hint) {
        // The cast to View.OnClickListener picks the first constructor with no listener; the
        // button's listener is set just below.
        this(context, (View.OnClickListener) null);
        setHint(hint);
        findViewById(R.id.send_msg_btn).setOnClickListener(v -> {
            // The message's obj is the trimmed text, which is an empty string when nothing or only
            // spaces were typed.
            handler.obtainMessage(what, getInputText()).sendToTarget();
            dismiss();
        });
    }

    public void setHint(String hint) {
        input.setHint(hint);
    }

    public String getInputText() {
        // Trimmed, so input made only of whitespace comes back as "".
        return input.getText().toString().trim();
    }

    public void setInputText(String text) {
        input.setText(text);
    }

    public EditText getInput() {
        return input;
    }

    public void hideInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard with no extra conditions; the token comes from the input
        // field's window.
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }
}
