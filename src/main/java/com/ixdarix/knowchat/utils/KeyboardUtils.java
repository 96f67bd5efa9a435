/*
 * Shows and hides the soft keyboard for a view through InputMethodManager, and hides it when a
 * touch lands outside the focused EditText. hideSoftInput compares the event's view-relative
 * coordinates. hideOnTouchOutside compares raw screen coordinates. Both compare against the
 * field's position in its window.
 */
package com.ixdarix.knowchat.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘的显示与隐藏
 */
public class KeyboardUtils {

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(View view) {
        // The view takes focus first, since showSoftInput works on the view that is to receive
        // input.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(View view) {
        hideKeyboard(view);
    }

    /** 按下点落在当前输入框之外时收起软键盘 */
    public static void hideSoftInput(View focused, android.view.MotionEvent event) {
        // Only a focused EditText counts. Any other view, or null, returns without hiding.
        if (!(focused instanceof android.widget.EditText)) {
            return;
        }
        int[] location = new int[2];
        focused.getLocationInWindow(location);
        float x = event.getX();
        float y = event.getY();
        // The comparisons are strict, so a touch exactly on an edge counts as outside. For
        // example, with a field at (100,200) sized 300×80, a touch at (50,220) is left of 100, so
        // the keyboard hides.
        boolean inside = x > location[0] && x < location[0] + focused.getWidth()
                && y > location[1] && y < location[1] + focused.getHeight();
        if (!inside) {
            hideKeyboard(focused);
        }
    }

    /** 按下的位置不在获得焦点的输入框内时收起输入法 */
    public static void hideOnTouchOutside(View focused, android.view.MotionEvent event) {
        if (!(focused instanceof android.widget.EditText)) {
            return;
        }
        int[] location = new int[2];
        focused.getLocationInWindow(location);
        float x = event.getRawX();
        float y = event.getRawY();
        // Here a touch on an edge counts as inside, and only points strictly beyond the bounds
        // hide the keyboard.
        if (x < location[0] || x > location[0] + focused.getWidth() || y < location[1] || y > location[1] + focused.getHeight()) {
            hideKeyboard(focused);
        }
    }
}
