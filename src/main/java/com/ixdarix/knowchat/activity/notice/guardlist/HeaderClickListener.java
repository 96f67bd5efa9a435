/*
 * Click handler for the guard-list header. It opens the same rules dialog as the title-bar icon,
 * using the host fragment's context.
 */
package com.ixdarix.knowchat.activity.notice.guardlist;

import android.view.View;

/**
 * 守护列表顶部说明：点开守护说明
 */
class HeaderClickListener implements View.OnClickListener {

    private final GuardListBaseFragment host;

    HeaderClickListener(GuardListBaseFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        GuardRulesDialog.show(host.mContext);
    }
}
