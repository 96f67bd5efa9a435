/*
 * Stacks a text view above a toggle label. apply uses the text's line count and the collapsed flag
 * to cap the text at five lines or lift the cap, and it shows the toggle when the text runs past
 * five lines or is expanded. setText resets to collapsed; toggle flips the state.
 */
package com.ixdarix.knowchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarix.knowchat.R;

/**
 * 可展开的文字：超过 5 行时折叠，点“全文/收起”切换
 */
public class ExpandableTextView extends LinearLayout {

    private static final int COLLAPSED_LINES = 5;

    private final TextView textView;
    private final TextView toggleView;
    private boolean collapsed = true;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textView = new TextView(context);
        textView.setId(R.id.expandable_text);
        toggleView = new TextView(context);
        toggleView.setId(R.id.expand_collapse);
        toggleView.setText(R.string.kc_expand);
        toggleView.setVisibility(GONE);
        addView(textView);
        addView(toggleView);
        toggleView.setOnClickListener(v -> toggle());
    }

    /**
     * getLineCount is 0 until the text has been laid out, so the immediate apply may hide the
     * toggle; the posted apply repeats the step after layout with the real count.
     */
    public void setText(CharSequence text) {
        collapsed = true;
        textView.setText(text);
        textView.post(this::apply);
        apply();
    }

    /** 展开或收起 */
    public void toggle() {
        collapsed = !collapsed;
        apply();
    }

    public CharSequence getText() {
        return textView.getText();
    }

    private void apply() {
        boolean longText = textView.getLineCount() > COLLAPSED_LINES;
        textView.setMaxLines(collapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
        // Kept visible while expanded so the user can collapse the text again.
        toggleView.setVisibility(longText || !collapsed ? VISIBLE : GONE);
        toggleView.setText(collapsed ? R.string.kc_expand : R.string.kc_collapse);
    }
}
