/*
 * Wraps a single EditText in a LinearLayout and passes the android:hint attribute from the layout
 * XML on to it; callers reach the input through getEtInput.
 */
package com.ixdarix.knowchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 通用输入行：一个输入框，属性 android:hint 交给输入框
 */
public class CommonEditView extends LinearLayout {

    private final EditText mEtInput;

    public CommonEditView(Context context) {
        this(context, null);
    }

    public CommonEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEtInput = new EditText(context);
        // attrs is null when the view is built from code, so no hint is set. A nonzero value means
        // hint names a string resource; otherwise it is read as literal text.
        if (attrs != null) {
            int hint = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "hint", 0);
            if (hint != 0) {
                mEtInput.setHint(hint);
            } else {
                mEtInput.setHint(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "hint"));
            }
        }
        addView(mEtInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getEtInput() {
        return mEtInput;
    }
}
