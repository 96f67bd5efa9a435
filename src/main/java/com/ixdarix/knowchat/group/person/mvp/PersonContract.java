/*
 * Holds the view callbacks for following and unfollowing in the photo area. Each action reports a
 * start, a reply carrying the parsed pack, and a failure.
 */
package com.ixdarix.knowchat.group.person.mvp;

import com.ixdarix.knowchat.network.topack.MemberAttentionDecreaseToPack;
import com.ixdarix.knowchat.network.topack.MemberAttentionIncreaseToPack;

/**
 * 个人主页照片区：关注与取消关注的界面回调
 */
public interface PersonContract {

    interface View2 {

        void onIncreaseAttentionStart();

        /** 应答到达（含关注数已满等失败标记） */
        void onIncreaseAttentionSuccess(MemberAttentionIncreaseToPack toPack);

        void onIncreaseAttentionFail();

        void onRemoveAttentionStart();

        void onRemoveAttentionSuccess(MemberAttentionDecreaseToPack toPack);

        void onRemoveAttentionFail();
    }
}
