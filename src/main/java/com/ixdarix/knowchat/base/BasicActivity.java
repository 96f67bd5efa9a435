/*
 * Gives activities two small input helpers: one focuses a view and asks the input method to show
 * the keyboard, the other hides a clear button at start.
 */
package com.ixdarix.knowchat.base;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

/**
 * 新版界面的基类：弹出软键盘、输入框清除按钮
 */
public class BasicActivity extends FragmentActivity {

    /** 让输入框取得焦点并弹出软键盘 */
    public void showSoftInput(View view) {
        // Focus is requested before the keyboard is shown, so typed input goes to this view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The service lookup can return null, and then no keyboard request is made.
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** 清除按钮起初隐藏，由输入框的文字变化控制显隐 */
    public void setupClearButton(ImageView clearButton) {
        clearButton.setVisibility(View.GONE);
    }
}
