/*
 * FrameLayout that shows a centered TextView naming who started a grab request. It starts hidden;
 * setData stores the AcquireInfo, fills the text and shows the view. A click hides the view and
 * passes the stored info to the listener. The child TextView is built in code rather than from a
 * layout file.
 */
package com.ixdarix.knowchat.activity.acquire;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.AcquireInfo;

/**
 * 全局抢聊提示：收到抢聊信息时显示发起人，点一下交给监听器并收起
 */
public class GlobalAcquireView extends FrameLayout {

    /** 点了抢聊提示 */
    public interface OnAcquireListener {
        void onAcquire(AcquireInfo info);
    }

    private final TextView textView;
    private OnAcquireListener listener;
    private AcquireInfo info;

    public GlobalAcquireView(Context context) {
        this(context, null);
    }

    public GlobalAcquireView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        // The child gets the fixed id tv_global_acquire so other code can find it by id.
        textView.setId(R.id.tv_global_acquire);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
        setOnClickListener(v -> {
            setVisibility(GONE);
            // A click before setData, or with no listener set, only hides the view.
            if (listener != null && info != null) {
                listener.onAcquire(info);
            }
        });
    }

    public void setOnAcquireListener(OnAcquireListener listener) {
        this.listener = listener;
    }

    public void setData(AcquireInfo info) {
        this.info = info;
        // The text comes from the kc_global_acquire string resource with nickName as its format
        // argument. info must be non-null here, or the call fails.
        textView.setText(getContext().getString(R.string.kc_global_acquire, info.nickName));
        setVisibility(VISIBLE);
    }
}
