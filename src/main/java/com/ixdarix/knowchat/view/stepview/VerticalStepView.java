/*
 * Vertical list of step labels that setSteps rebuilds, one TextView per step.
 */
package com.ixdarix.knowchat.view.stepview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 竖排的流程步骤：已走到的步骤（含当前一步）深色，其余浅色
 */
public class VerticalStepView extends LinearLayout {

    public VerticalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** 各步骤的文字与当前走到的一步（从 0 起） */
    public void setSteps(List<String> steps, int current) {
        // Clearing the old rows makes a repeated call replace the steps instead of appending to
        // them.
        removeAllViews();
        for (int i = 0; i < steps.size(); i++) {
            TextView step = new TextView(getContext());
            step.setText(steps.get(i));
            // Step i is dark when i <= current: with current 1, steps 0 and 1 are dark, and
            // current -1 leaves every step light.
            step.setTextColor(i <= current ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB"));
            step.setPadding(0, 12, 0, 12);
            addView(step);
        }
    }
}
