/*
 * Frame layout for a bottom menu item, with the two constructors used when building it in code or
 * inflating it from XML.
 */
package com.ixdarix.knowchat.activity.mainframe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 底部菜单项：选中状态传给其中的图标，图标按状态显示
 */
public class SelectorFrameLayout extends FrameLayout {

    public SelectorFrameLayout(Context context) {
        super(context);
    }

    public SelectorFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
