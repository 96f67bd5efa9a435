/*
 * Sends XML requests for the person home page and turns each parsed reply into calls on the bound
 * view. Every request goes through post, which queues it with the view and passes the reply text
 * to a parser for that call. A failed request runs an error action when one is given; otherwise
 * the failure is dropped. Call checks split into success, a no-balance guide and other failures.
 */
package com.ixdarix.knowchat.group.person.mvp;

import com.android.volley.Request;
import com.ixdarix.knowchat.network.ErrorInfo;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;
import com.ixdarix.knowchat.network.onpack.MemberBlacklistDecreaseOnPack;
import com.ixdarix.knowchat.network.onpack.MemberBlacklistIncreaseOnPack;
import com.ixdarix.knowchat.network.onpack.MemberVisitorIncreaseOnPack;
import com.ixdarix.knowchat.network.onpack.OfferCallVerifyOnPack;
import com.ixdarix.knowchat.network.onpack.PersonHomeInfoQueryOnPack;
import com.ixdarix.knowchat.network.onpack.PrivateStoryBrowseOnPack;
import com.ixdarix.knowchat.network.topack.MemberBlacklistDecreaseToPack;
import com.ixdarix.knowchat.network.topack.MemberBlacklistIncreaseToPack;
import com.ixdarix.knowchat.network.topack.OfferCallVerifyToPack;
import com.ixdarix.knowchat.network.topack.PersonHomeInfoQueryToPack;
import com.ixdarix.knowchat.network.topack.PrivateStoryBrowseToPack;

/**
 * 个人主页：资料查询、访客记录、黑名单、情感故事与发起通话前的校验
 */
public class PersonHomePresenter {

    /** 余额不足的返回标记 */
    static final String FLAG_NO_BALANCE = "#FAILURE#$BalanceNotEnough$";

    private final PersonHomeContract.PersonHomeView view;

    public PersonHomePresenter(PersonHomeContract.PersonHomeView view) {
        this.view = view;
    }

    /**
     * Receives the raw reply XML for one request.
     */
    private interface Reply {
        void onReply(String xml);
    }

    private void post(String url, String xml, final Reply reply, final Runnable onError) {
        // Network errors call onError only when it is not null; the visitor, blacklist and story
        // calls pass null, so their failures are silent.
        XmlRequest request = new XmlRequest(Request.Method.POST, url, reply::onReply, error -> {
            if (onError != null) {
                onError.run();
            }
        });
        request.setXml(xml);
        RequestManager.getInstance().addRequest(request, view);
    }

    /** 查询 memberId 的主页资料，visitorId 为查看者 */
    public void queryPersonInfo(String memberId, String visitorId) {
        PersonHomeInfoQueryOnPack onPack = new PersonHomeInfoQueryOnPack(memberId, visitorId);
        post(onPack.getUrl(), onPack.getXml(), xml -> {
            PersonHomeInfoQueryToPack toPack = PersonHomeInfoQueryToPack.parse(xml);
            if (toPack.isSuccess()) {
                view.onQueryPersonInfoSuccess(toPack);
            } else {
                view.toast(toPack.returnText);
                view.onQueryPersonInfoFail();
            }
            // This runs after both success and failure, and the network-error path below does the
            // same, so each query ends with exactly one finish call.
            view.onQueryPersonInfoFinish();
        }, () -> {
            view.onQueryPersonInfoFail();
            view.onQueryPersonInfoFinish();
        });
    }

    /** 记一次来访 */
    public void visitorIncrease(MemberVisitorIncreaseOnPack onPack) {
        // The reply is ignored and errors are dropped.
        post(onPack.getUrl(), onPack.getXml(), xml -> {
        }, null);
    }

    /** 本人（memberId）把 beMemberId 加入黑名单 */
    public void increaseBlackList(String beMemberId, String memberId) {
        // The pack is built with memberId first and beMemberId second, the reverse of this
        // method's parameter order; decreaseBlackList does the same.
        MemberBlacklistIncreaseOnPack onPack = new MemberBlacklistIncreaseOnPack(memberId, beMemberId);
        post(onPack.getUrl(), onPack.getXml(), xml -> {
            MemberBlacklistIncreaseToPack toPack = MemberBlacklistIncreaseToPack.parse(xml);
            if (toPack.isSuccess()) {
                view.onIncreaseBlackListSuccess(toPack);
            } else {
                // A refused request only toasts returnText; the view gets no failure callback.
                view.toast(toPack.returnText);
            }
        }, null);
    }

    /** 本人（memberId）把 beMemberId 移出黑名单 */
    public void decreaseBlackList(String beMemberId, String memberId) {
        MemberBlacklistDecreaseOnPack onPack = new MemberBlacklistDecreaseOnPack(memberId, beMemberId);
        post(onPack.getUrl(), onPack.getXml(), xml -> {
            MemberBlacklistDecreaseToPack toPack = MemberBlacklistDecreaseToPack.parse(xml);
            if (toPack.isSuccess()) {
                view.onRemoveBlackListSuccess(toPack);
            } else {
                view.toast(toPack.returnText);
            }
        }, null);
    }

    /**
     * Requests the private emotion story. Only a successful reply reaches the view; any other
     * reply or network error is dropped.
     */
    public void browsePrivateStory(PrivateStoryBrowseOnPack onPack) {
        post(onPack.getUrl(), onPack.getXml(), xml -> {
            PrivateStoryBrowseToPack toPack = PrivateStoryBrowseToPack.parse(xml);
            if (toPack.isSuccess()) {
                view.onPrivateStoryBrowseSuccess(toPack);
            }
        }, null);
    }

    /** 通话校验：通过后开始拨号，余额不足时引导领取免费时长，其他失败交给界面提示 */
    public void verifyOfferCall(final OfferCallVerifyOnPack onPack) {
        // A network error here only toasts a generic message and does not call
        // onOfferCallVerifyFail.
        post(onPack.getUrl(), onPack.getXml(), xml -> {
            OfferCallVerifyToPack toPack = OfferCallVerifyToPack.parse(xml);
            if (toPack.isSuccess()) {
                // An empty chatType in the reply falls back to the type sent in the pack, so a
                // check sent with type X and answered with "" still reports X.
                String mode = toPack.chatType.isEmpty() ? onPack.getChatType() : toPack.chatType;
                view.onOfferCallVerifySuccess(mode, toPack.chatPlatform, toPack.channelName, toPack.token);
            } else if (FLAG_NO_BALANCE.equals(toPack.returnFlag)) {
                view.onShowFreeDialGuide();
            } else {
                view.onOfferCallVerifyFail(new ErrorInfo(toPack.returnFlag, toPack.returnText), toPack.channelName, toPack.chatPlatform);
            }
        }, () -> view.toast("网络异常，请稍后再试"));
    }
}
