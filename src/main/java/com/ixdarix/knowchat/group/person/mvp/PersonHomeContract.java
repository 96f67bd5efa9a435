/*
 * Declares the callbacks a person home view receives from the presenter: profile results,
 * blacklist changes, emotion story results, call check outcomes and toasts.
 */
package com.ixdarix.knowchat.group.person.mvp;

import com.ixdarix.knowchat.network.ErrorInfo;
import com.ixdarix.knowchat.network.topack.MemberBlacklistDecreaseToPack;
import com.ixdarix.knowchat.network.topack.MemberBlacklistIncreaseToPack;
import com.ixdarix.knowchat.network.topack.PersonHomeInfoQueryToPack;
import com.ixdarix.knowchat.network.topack.PrivateStoryBrowseToPack;

/**
 * 个人主页：界面回调
 */
public interface PersonHomeContract {

    interface PersonHomeView {

        void onQueryPersonInfoSuccess(PersonHomeInfoQueryToPack queryToPack);

        void onQueryPersonInfoFail();

        /** 查询结束（成功或失败）后调用 */
        void onQueryPersonInfoFinish();

        void onIncreaseBlackListSuccess(MemberBlacklistIncreaseToPack toPack);

        void onRemoveBlackListSuccess(MemberBlacklistDecreaseToPack toPack);

        void onPrivateStoryBrowseSuccess(PrivateStoryBrowseToPack toPack);

        /**
         * Success hands over the chosen mode, platform, channel name and token for starting the
         * call.
         */
        void onOfferCallVerifySuccess(String mode, String platform, String channelName, String token);

        /**
         * Failure carries the server's flag and text, along with the channel name and platform
         * from the reply.
         */
        void onOfferCallVerifyFail(ErrorInfo errorInfo, String channelName, String platform);

        /** 余额不足：引导领取免费拨打 */
        void onShowFreeDialGuide();

        void toast(String text);
    }
}
