/*
 * Title bar built in code as a FrameLayout with three children placed by gravity: a back arrow at
 * the start, the title in the center and a right button at the end. The right button stays hidden
 * until setRightIcon or setRightText shows it, and setRightClick only installs its listener. The
 * padding is 12dp converted to pixels.
 */
package com.ixdarix.knowchat.view.title;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixdarix.knowchat.R;

/**
 * 页面标题栏：左侧返回（关闭所在页面）、居中标题、右侧按钮
 */
public class AppTitleView extends FrameLayout {

    private final TextView titleView;
    private final TextView rightButton;

    public AppTitleView(Context context) {
        this(context, null);
    }

    public AppTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        TextView back = new TextView(context);
        back.setId(R.id.tv_title_back);
        back.setText("<");
        back.setPadding(padding, padding, padding, padding);
        // Finishes the page only when the view's context is an Activity; in any other context the
        // tap does nothing.
        back.setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));

        titleView = new TextView(context);
        titleView.setId(R.id.tv_title_text);
        // The title is centered in the whole bar, not between the side buttons, so a long title
        // can overlap them.
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        rightButton = new TextView(context);
        rightButton.setId(R.id.tv_title_right);
        rightButton.setPadding(padding, padding, padding, padding);
        rightButton.setVisibility(GONE);
        addView(rightButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /** 右侧按钮显示为图标 */
    public void setRightIcon(int resId) {
        // The icon sits at the end of the text, so if setRightText is also called, the text and
        // icon show side by side.
        rightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
        rightButton.setVisibility(VISIBLE);
    }

    public void setRightClick(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    /** 右侧按钮显示为文字 */
    public void setRightText(String text) {
        rightButton.setText(text);
        rightButton.setVisibility(VISIBLE);
    }

    public TextView getRightBtn() {
        return rightButton;
    }
}
