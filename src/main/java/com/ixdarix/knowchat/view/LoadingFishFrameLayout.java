/*
 * Overlay built in code: a centered vertical box holding a spinning ProgressBar and one line of
 * text. setText sets that line, and setProgressStyle hides or shows it.
 */
package com.ixdarix.knowchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中遮罩：转圈与一行提示文字
 */
public class LoadingFishFrameLayout extends FrameLayout {

    private final TextView textView;

    public LoadingFishFrameLayout(Context context) {
        this(context, null);
    }

    public LoadingFishFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.addView(new ProgressBar(context));
        textView = new TextView(context);
        box.addView(textView);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // A clickable frame consumes taps inside its bounds, so views it covers do not receive
        // them while the overlay shows.
        setClickable(true);
    }

    /** 转圈样式：3 为无文字的小圈 */
    public void setProgressStyle(int style) {
        // Style 3 hides the text and any other value shows it; nothing here changes the spinner.
        textView.setVisibility(style == 3 ? GONE : VISIBLE);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }
}
