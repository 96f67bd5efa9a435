/*
 * Shows a comment input dialog pinned to the bottom of the screen. onStart makes the window full
 * width and opens the keyboard in resize mode, so the layout moves up as the keyboard appears. A
 * global layout listener then reports the view's new screen top to the listener, which a caller
 * can use to scroll. Sending trims the text, ignores blanks, hands the text to the listener,
 * clears the box and dismisses. With no listener set, positions are not reported and sent text
 * goes nowhere, but the dialog still clears and closes.
 */
package com.ixdarix.knowchat.activity.accompany.nearby;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.StringUtils;

/**
 * 动态评论输入框：贴在屏幕底部，键盘弹出后告知输入框的位置，发送后关闭
 */
public class DynamicCommentDialogFragment extends DialogFragment {

    /** 输入框位置与发送 */
    public interface OnCommentListener {
        /**
         * Receives the top of the dialog view on screen, in pixels, each time it changes.
         */
        void onInputShown(int inputTop);

        /**
         * Receives the trimmed text, which is never empty.
         */
        void onSend(String content);
    }

    private OnCommentListener listener;

    public static DynamicCommentDialogFragment newInstance() {
        return new DynamicCommentDialogFragment();
    }

    /**
     * Stores one callback; a later call replaces the earlier one.
     */
    public void setOnViewTreeObserver(OnCommentListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_dynamic_comment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        final EditText input = view.findViewById(R.id.etDynamicComment);
        TextView send = view.findViewById(R.id.tvDynamicCommentSend);
        send.setOnClickListener(v -> {
            // Trimmed so that text made only of spaces counts as empty and is not sent.
            String content = input.getText().toString().trim();
            if (StringUtils.isEmpty(content)) {
                return;
            }
            if (listener != null) {
                listener.onSend(content);
            }
            input.setText("");
            dismiss();
        });
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts at -1 so the first measured top differs and is reported; after that only real
            // moves are reported, for example from 1800 to 1100 when the keyboard opens.
            private int lastTop = -1;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                view.getWindowVisibleDisplayFrame(rect);
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // lastTop only changes when a listener is present, so a position seen while no
                // listener is set is still reported once one is.
                if (location[1] != lastTop && listener != null) {
                    lastTop = location[1];
                    listener.onInputShown(location[1]);
                }
            }
        });
        // Gives the input focus so the visible-keyboard mode set in onStart opens the keyboard for
        // this field.
        input.requestFocus();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            // Bottom gravity keeps the input at the screen's lower edge instead of centered.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // STATE_VISIBLE shows the keyboard with the dialog; ADJUST_RESIZE shrinks the window
            // so the input sits above the keyboard, which moves the view and fires the layout
            // listener.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }
}
