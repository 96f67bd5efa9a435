/*
 * Passes the rule-link click to the finish activity's viewRefundIncivilizationRule; it adds no
 * logic of its own.
 */
package com.melrarel.ui.cacall;

import android.view.View;

/**
 * 不文明用户提示中的“查看不文明标签规则”
 */
class IncivilizationRuleClickListener implements View.OnClickListener {

    private final ConsumeChatFinishActivity activity;

    IncivilizationRuleClickListener(ConsumeChatFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.viewRefundIncivilizationRule();
    }
}
