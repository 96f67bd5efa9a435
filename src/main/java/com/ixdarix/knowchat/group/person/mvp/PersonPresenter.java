/*
 * Sends follow and unfollow requests from a profile page and reports their progress to a View2.
 * Each method fills an on-pack with the two member IDs and tells the view that the request has
 * started. It then posts the pack's XML to the pack's URL through the shared RequestManager,
 * passing the view along with the request. Volley's listeners turn the reply into the view's
 * success or fail callback.
 */
package com.ixdarix.knowchat.group.person.mvp;

import com.android.volley.Request;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;
import com.ixdarix.knowchat.network.onpack.MemberAttentionDecreaseOnPack;
import com.ixdarix.knowchat.network.onpack.MemberAttentionIncreaseOnPack;
import com.ixdarix.knowchat.network.topack.MemberAttentionDecreaseToPack;

/**
 * 个人主页照片区：关注与取消关注
 */
public class PersonPresenter {

    private final PersonContract.View2 view;

    public PersonPresenter(PersonContract.View2 view) {
        this.view = view;
    }

    /** 本人（memberId）关注 beMemberId */
    public void increaseAttention(String beMemberId, String memberId) {
        MemberAttentionIncreaseOnPack onPack = new MemberAttentionIncreaseOnPack();
        onPack.setMemberID(memberId);
        onPack.setBeMemberID(beMemberId);
        // The start callback runs before the request is queued, so the view always hears about the
        // start before any reply.
        view.onIncreaseAttentionStart();
        // A reply that arrives is parsed and handed to the view without reading any success flag;
        // only a transport error reaches onIncreaseAttentionFail.
        XmlRequest request = new XmlRequest(Request.Method.POST, onPack.getUrl(),
                xml -> view.onIncreaseAttentionSuccess(com.ixdarix.knowchat.network.topack.MemberAttentionIncreaseToPack.parse(xml)),
                error -> view.onIncreaseAttentionFail());
        request.setXml(onPack.getXml());
        RequestManager.getInstance().addRequest(request, view);
    }

    /** 本人（memberId）取消关注 beMemberId */
    public void removeAttention(String beMemberId, String memberId) {
        MemberAttentionDecreaseOnPack onPack = new MemberAttentionDecreaseOnPack();
        onPack.setMemberID(memberId);
        onPack.setBeMemberID(beMemberId);
        view.onRemoveAttentionStart();
        XmlRequest request = new XmlRequest(Request.Method.POST, onPack.getUrl(), xml -> {
            MemberAttentionDecreaseToPack toPack = MemberAttentionDecreaseToPack.parse(xml);
            // A reply that arrives but reports failure is treated the same as a network error.
            if (toPack.isSuccess()) {
                view.onRemoveAttentionSuccess(toPack);
            } else {
                view.onRemoveAttentionFail();
            }
        }, error -> view.onRemoveAttentionFail());
        request.setXml(onPack.getXml());
        RequestManager.getInstance().addRequest(request, view);
    }
}
