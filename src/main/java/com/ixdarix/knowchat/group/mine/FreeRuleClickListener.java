/*
 * Shows a dialog built from the free rule title and text resources. Its single kc_i_know positive
 * button is given no click action of its own.
 */
package com.ixdarix.knowchat.group.mine;

import android.view.View;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.view.dialog.ConfirmDialog;

/**
 * 免费时长规则说明
 */
class FreeRuleClickListener implements View.OnClickListener {

    private final MineFragment host;

    FreeRuleClickListener(MineFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        new ConfirmDialog(v.getContext()).builder().setTitle(v.getContext().getString(R.string.kc_mine_free_rule_title))
                .setMessage(v.getContext().getString(R.string.kc_mine_free_rule)).setPositiveButton(R.string.kc_i_know, null).show();
    }
}
