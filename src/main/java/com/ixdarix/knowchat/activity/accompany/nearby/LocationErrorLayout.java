/*
 * A vertical, centered view that shows a location failure message above one action button, both
 * built in code. showError folds any code into one of two states, sets the matching texts and
 * makes the layout visible. A click on the button reports the stored state to the listener, which
 * decides whether to open settings or locate again.
 */
package com.ixdarix.knowchat.activity.accompany.nearby;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarix.knowchat.R;

/**
 * 定位失败提示：没有定位权限时去设置（0），取不到位置时重新定位（1）
 */
public class LocationErrorLayout extends LinearLayout {

    /** 点按钮时回调：0 去设置，1 重新定位 */
    public interface LocationErrorListener {
        void onError(int position);
    }

    private final TextView messageView;
    private final TextView actionView;
    private LocationErrorListener listener;
    /**
     * Holds only 0 or 1 once showError has run; it stays 0 until then.
     */
    private int code;

    public LocationErrorLayout(Context context) {
        this(context, null);
    }

    public LocationErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        messageView = new TextView(context);
        actionView = new TextView(context);
        actionView.setId(R.id.tvLocationErrorAction);
        addView(messageView);
        addView(actionView);
        // Reads code at click time, so it reflects the most recent showError; a click before any
        // showError reports 0.
        actionView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onError(code);
            }
        });
    }

    public void setOnLocationErrorListener(LocationErrorListener listener) {
        this.listener = listener;
    }

    /** 显示错误：code 为 0 时无权限，否则取不到位置 */
    public void showError(int code) {
        // Any code other than 0 becomes 1, so 5 or -1 both map to the retry state and listeners
        // only ever see 0 or 1.
        this.code = code == 0 ? 0 : 1;
        messageView.setText((int) (this.code == 0 ? R.string.kc_location_error_permission : R.string.kc_location_error_failed));
        actionView.setText((int) (this.code == 0 ? R.string.kc_location_go_setting : R.string.kc_location_retry));
        // Nothing in this class hides the layout again.
        setVisibility(VISIBLE);
    }
}
