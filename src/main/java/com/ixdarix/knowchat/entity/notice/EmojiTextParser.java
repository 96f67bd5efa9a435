/*
 * Wraps comment text unchanged in a SpannableString, so callers get a CharSequence. Null text
 * returns null.
 */
package com.ixdarix.knowchat.entity.notice;

import android.content.Context;
import android.text.SpannableString;
import android.widget.TextView;

/**
 * 评论文字的显示：表情代码按文字原样显示（没有表情图片资源）
 */
public class EmojiTextParser {

    public static CharSequence parse(Context context, String text, TextView target) {
        return text == null ? null : new SpannableString(text);
    }
}
