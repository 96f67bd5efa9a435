/*
 * A Switch subclass that adds only the two standard constructors; all checked-state behavior comes
 * from Switch itself.
 */
package com.ixdarix.knowchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * 开关按钮；setChecked 改变状态时同样回调 OnCheckedChangeListener
 */
public class SwitchButton extends Switch {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
