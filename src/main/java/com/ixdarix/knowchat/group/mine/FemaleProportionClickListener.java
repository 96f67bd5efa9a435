/*
 * Shows the female proportion tip through onShowBecomeFemaleHonorDialog, reusing the become-honor
 * dialog with different text.
 */
package com.ixdarix.knowchat.group.mine;

import android.view.View;
import com.ixdarix.knowchat.R;

/**
 * 分成比例：说明如何提高分成
 */
class FemaleProportionClickListener implements View.OnClickListener {

    private final MineFragment host;

    FemaleProportionClickListener(MineFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.onShowBecomeFemaleHonorDialog(v.getContext().getString(R.string.kc_mine_female_proportion_tip));
    }
}
