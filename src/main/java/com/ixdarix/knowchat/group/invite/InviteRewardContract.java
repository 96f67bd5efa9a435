/*
 * Callbacks through which the invite-reward presenter and the withdrawal flow report to the
 * invite-reward page.
 */
package com.ixdarix.knowchat.group.invite;

import com.ixdarix.knowchat.network.topack.InvitationPageInfoQueryToPack;
import com.ixdarix.knowchat.network.topack.InvitationWithdrawMoneyToPack;
import com.ixdarix.knowchat.network.topack.invite.InviteCashInTheLanternBrowseToPack;

/**
 * 邀请奖励页面与其 presenter 之间的约定
 */
public interface InviteRewardContract {

    /**
     * Covers the page-info and lantern-browse results, plus start, end and success callbacks for
     * drawing invite money.
     */
    interface InviteRewardView {
        void onQueryInviteInfoSuccess(InvitationPageInfoQueryToPack response);

        void onInviteCashInTheLanternBrowseSuccess(InviteCashInTheLanternBrowseToPack response);

        void onStartDrawInviteMoney();

        void onEndDrawInviteMoney();

        void onDrawInviteMoneySuccess(InvitationWithdrawMoneyToPack response);
    }
}
