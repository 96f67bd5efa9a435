/*
 * Returns a page hint text. The type argument is not read, so every HintType gets the same
 * release-dynamic string resource.
 */
package com.ixdarix.knowchat.config;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.MyApplication;

/**
 * 各页面顶部的提示文字
 */
public class HintTextUtils {

    /** 提示所在的页面 */
    public enum HintType {
        /** 发现：发布动态 */
        DISOVER
    }

    public static String getHintText(HintType type) {
        return MyApplication.getContext().getString(R.string.kc_release_dynamic_hint);
    }
}
