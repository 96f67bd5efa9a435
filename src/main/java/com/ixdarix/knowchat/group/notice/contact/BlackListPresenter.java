/*
 * Sends the blacklist paging and removal requests as XML POSTs through RequestManager and reports
 * to the view. Paging reuses the contacts browse pack with the blacklist port and the current
 * member id; removal hides loading on any reply or error and, on success, tells the view first and
 * then updates AppManager's blacklist state.
 */
package com.ixdarix.knowchat.group.notice.contact;

import com.android.volley.Request;
import com.ixdarix.knowchat.common.manager.AppManager;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;
import com.ixdarix.knowchat.network.onpack.MemberBlacklistDecreaseOnPack;
import com.ixdarix.knowchat.network.onpack.notice.contacts.ContactsBrowseOnPack;
import com.ixdarix.knowchat.network.topack.MemberBlacklistDecreaseToPack;
import com.ixdarix.knowchat.network.topack.notice.contacts.MemberBlacklistBrowseToPack;

/**
 * 黑名单的请求：分页拉取、移出黑名单
 */
public class BlackListPresenter implements BlackListContract.Presenter {

    private final BlackListContract.View mView;

    public BlackListPresenter(BlackListContract.View view) {
        mView = view;
    }

    @Override
    public void browse(String initTime, String cursorLocation) {
        ContactsBrowseOnPack onPack = new ContactsBrowseOnPack("MemberBlacklistBrowse", UserManager.getMemberId(), initTime, cursorLocation);
        XmlRequest request = new XmlRequest(Request.Method.POST, onPack.getUrl(), xml -> {
            mView.hideLoading();
            // The parsed pack reaches the view without an isSuccess check, so the view decides
            // what a refused page means.
            mView.onBlacklistBrowseSuccess(MemberBlacklistBrowseToPack.parse(xml));
        }, error -> {
            mView.hideLoading();
            mView.onBlacklistBrowseFail();
        });
        request.setXml(onPack.getXml());
        RequestManager.getInstance().addRequest(request);
    }

    @Override
    public void removeBlack(String beMemberID) {
        mView.showLoading();
        MemberBlacklistDecreaseOnPack onPack = new MemberBlacklistDecreaseOnPack(UserManager.getMemberId(), beMemberID);
        XmlRequest request = new XmlRequest(Request.Method.POST, onPack.getUrl(), xml -> {
            mView.hideLoading();
            MemberBlacklistDecreaseToPack toPack = MemberBlacklistDecreaseToPack.parse(xml);
            if (toPack.isSuccess()) {
                mView.onRemoveBlackListSuccess(toPack);
                // Runs after the view callback, passing the removed member and the exists value
                // from the reply.
                AppManager.updateBlackList(beMemberID, toPack.getBlackListExists());
            }
        }, error -> mView.hideLoading());
        request.setXml(onPack.getXml());
        RequestManager.getInstance().addRequest(request);
    }
}
