/*
 * A TextView whose constructors both reach the two-argument one, so LinkMovementMethod is always
 * installed.
 */
package com.ixdarix.knowchat.view;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文字中可点的片段（ClickableSpan）能响应点击的文本框
 */
public class TextViewFixTouchConsume extends TextView {

    public TextViewFixTouchConsume(Context context) {
        this(context, null);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinkMovementMethod sends touch events to any ClickableSpan under the touch point.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
