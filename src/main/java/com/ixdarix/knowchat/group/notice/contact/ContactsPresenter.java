/*
 * Sends the contacts requests as XML POSTs through RequestManager and reports each result to the
 * view. The three list loads share one private browse helper that differs only by port name and by
 * which reply pack parses the XML. Follow and unfollow show loading before sending and hide it on
 * any reply or error; only unfollow checks isSuccess before reporting.
 */
package com.ixdarix.knowchat.group.notice.contact;

import com.android.volley.Request;
import com.android.volley.Response;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;
import com.ixdarix.knowchat.network.onpack.MemberAttentionDecreaseOnPack;
import com.ixdarix.knowchat.network.onpack.MemberAttentionIncreaseOnPack;
import com.ixdarix.knowchat.network.onpack.notice.contacts.ContactsBrowseOnPack;
import com.ixdarix.knowchat.network.topack.MemberAttentionDecreaseToPack;
import com.ixdarix.knowchat.network.topack.MemberAttentionIncreaseToPack;
import com.ixdarix.knowchat.network.topack.notice.contacts.MemberAttentionBrowseToPack;
import com.ixdarix.knowchat.network.topack.notice.contacts.MemberFansBrowseToPack;
import com.ixdarix.knowchat.network.topack.notice.contacts.MemberFriendBrowseToPack;

/**
 * 通讯录的请求：分页拉取关注、粉丝、好友，关注与取关；结果交给页面
 */
public class ContactsPresenter {

    private final ContactsContract.ContactsView mView;

    public ContactsPresenter(ContactsContract.ContactsView view) {
        mView = view;
    }

    public void browseFriends(String initTime, String cursorLocation) {
        // initTime and cursorLocation are passed unchanged into the browse pack with this port
        // name.
        browse("MemberFriendBrowse", initTime, cursorLocation,
                xml -> mView.onMemberFriendBrowseSuccess(MemberFriendBrowseToPack.parse(xml)));
    }

    public void browseAttentions(String initTime, String cursorLocation) {
        browse("MemberAttentionBrowse", initTime, cursorLocation,
                xml -> mView.onMemberAttentionBrowseSuccess(MemberAttentionBrowseToPack.parse(xml)));
    }

    public void browseFans(String initTime, String cursorLocation) {
        browse("MemberFansBrowse", initTime, cursorLocation,
                xml -> mView.onMemberFansBrowseSuccess(MemberFansBrowseToPack.parse(xml)));
    }

    /**
     * Builds the shared browse pack from the port, the current member id and the paging values;
     * every reply hides loading and goes to onSuccess without an isSuccess check, and every error
     * hides loading and calls onMemberBrowseFail.
     */
    private void browse(String port, String initTime, String cursorLocation, Response.Listener<String> onSuccess) {
        ContactsBrowseOnPack onPack = new ContactsBrowseOnPack(port, UserManager.getMemberId(), initTime, cursorLocation);
        XmlRequest request = new XmlRequest(Request.Method.POST, onPack.getUrl(), xml -> {
            mView.hideLoading();
            onSuccess.onResponse(xml);
        }, error -> {
            mView.hideLoading();
            mView.onMemberBrowseFail();
        });
        request.setXml(onPack.getXml());
        RequestManager.getInstance().addRequest(request);
    }

    public void increaseAttention(MemberAttentionIncreaseOnPack onPack) {
        mView.showLoading();
        XmlRequest request = new XmlRequest(Request.Method.POST, onPack.getUrl(), xml -> {
            mView.hideLoading();
            // The parsed pack goes to the view whatever its success state, unlike
            // decreaseAttention.
            mView.onIncreaseAttentionSuccess(MemberAttentionIncreaseToPack.parse(xml));
        }, error -> mView.hideLoading());
        request.setXml(onPack.getXml());
        RequestManager.getInstance().addRequest(request);
    }

    public void decreaseAttention(MemberAttentionDecreaseOnPack onPack) {
        mView.showLoading();
        XmlRequest request = new XmlRequest(Request.Method.POST, onPack.getUrl(), xml -> {
            mView.hideLoading();
            MemberAttentionDecreaseToPack toPack = MemberAttentionDecreaseToPack.parse(xml);
            // A refused unfollow only hides loading; the view gets no callback for it.
            if (toPack.isSuccess()) {
                mView.onRemoveAttentionSuccess(toPack);
            }
        }, error -> mView.hideLoading());
        request.setXml(onPack.getXml());
        RequestManager.getInstance().addRequest(request);
    }
}
