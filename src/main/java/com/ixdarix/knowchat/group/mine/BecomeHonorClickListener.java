/*
 * Shows the become-honor tip through onShowBecomeFemaleHonorDialog. FemaleProportionClickListener
 * uses the same dialog with a different text.
 */
package com.ixdarix.knowchat.group.mine;

import android.view.View;
import com.ixdarix.knowchat.R;

/**
 * 成为荣誉女神：说明成为条件
 */
class BecomeHonorClickListener implements View.OnClickListener {

    private final MineFragment host;

    BecomeHonorClickListener(MineFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.onShowBecomeFemaleHonorDialog(v.getContext().getString(R.string.kc_mine_become_honor_tip));
    }
}
