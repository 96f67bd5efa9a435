/*
 * Callbacks the contacts presenter reports to: one success call per list kind, a shared browse
 * failure, follow and unfollow results, and loading toggles.
 */
package com.ixdarix.knowchat.group.notice.contact;

import com.ixdarix.knowchat.network.topack.MemberAttentionDecreaseToPack;
import com.ixdarix.knowchat.network.topack.MemberAttentionIncreaseToPack;
import com.ixdarix.knowchat.network.topack.notice.contacts.MemberAttentionBrowseToPack;
import com.ixdarix.knowchat.network.topack.notice.contacts.MemberFansBrowseToPack;
import com.ixdarix.knowchat.network.topack.notice.contacts.MemberFriendBrowseToPack;

/**
 * 通讯录（关注、粉丝、好友）页面与其 presenter 之间的约定
 */
public interface ContactsContract {

    interface ContactsView {
        void onMemberFriendBrowseSuccess(MemberFriendBrowseToPack toPack);

        void onMemberAttentionBrowseSuccess(MemberAttentionBrowseToPack toPack);

        void onMemberFansBrowseSuccess(MemberFansBrowseToPack toPack);

        /**
         * Shared by the friend, attention and fans lists, so the view cannot tell from it which
         * list failed.
         */
        void onMemberBrowseFail();

        void onIncreaseAttentionSuccess(MemberAttentionIncreaseToPack toPack);

        void onRemoveAttentionSuccess(MemberAttentionDecreaseToPack toPack);

        /**
         * Called by the follow and unfollow requests only; browse requests hide loading without
         * showing it.
         */
        void showLoading();

        void hideLoading();
    }
}
