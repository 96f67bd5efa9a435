/*
 * Sends the invite page's two XML POST requests through the shared RequestManager queue. The
 * page-info result reaches the view only when isSuccess holds, while the lantern-browse result is
 * always passed on. Network errors are swallowed in both, so the view gets no callback on failure.
 */
package com.ixdarix.knowchat.group.invite;

import com.android.volley.Request;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;
import com.ixdarix.knowchat.network.onpack.InvitationPageInfoQueryOnPack;
import com.ixdarix.knowchat.network.topack.InvitationPageInfoQueryToPack;
import com.ixdarix.knowchat.network.topack.invite.InviteCashInTheLanternBrowseToPack;

/**
 * 邀请奖励页的请求：页面信息与提现播报
 */
public class InviteRewardPresenter {

    private final InviteRewardContract.InviteRewardView mView;

    public InviteRewardPresenter(InviteRewardContract.InviteRewardView view) {
        mView = view;
    }

    public void queryInviteInfo(InvitationPageInfoQueryOnPack pack) {
        XmlRequest request = new XmlRequest(Request.Method.POST, pack.getUrl(), xml -> {
            InvitationPageInfoQueryToPack toPack = InvitationPageInfoQueryToPack.parse(xml);
            // A failed result is dropped silently, and the view keeps what it was showing.
            if (toPack.isSuccess()) {
                mView.onQueryInviteInfoSuccess(toPack);
            }
        }, error -> {
        });
        request.setXml(pack.getXml());
        RequestManager.getInstance().addRequest(request);
    }

    public void queryCashInTheLanternBrowse(String memberID) {
        // The URL and body are built by name through PackXml rather than from a pack class.
        XmlRequest request = new XmlRequest(Request.Method.POST, PackXml.portUrl("InviteCashInTheLanternBrowse"),
                xml -> mView.onInviteCashInTheLanternBrowseSuccess(InviteCashInTheLanternBrowseToPack.parse(xml)),
                error -> {
                });
        // The body is an InviteCashInTheLanternBrowseOnPack element that carries only MemberID.
        request.setXml(PackXml.xml("InviteCashInTheLanternBrowseOnPack", "MemberID", memberID));
        RequestManager.getInstance().addRequest(request);
    }
}
