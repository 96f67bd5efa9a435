/*
 * Contract between the blacklist page and its presenter: the view gets browse results, a browse
 * failure, removal success and loading toggles; the presenter pages and removes.
 */
package com.ixdarix.knowchat.group.notice.contact;

import com.ixdarix.knowchat.network.topack.MemberBlacklistDecreaseToPack;
import com.ixdarix.knowchat.network.topack.notice.contacts.MemberBlacklistBrowseToPack;

/**
 * 黑名单页面与其 presenter 之间的约定
 */
public interface BlackListContract {

    interface View {
        void onBlacklistBrowseSuccess(MemberBlacklistBrowseToPack toPack);

        void onBlacklistBrowseFail();

        void onRemoveBlackListSuccess(MemberBlacklistDecreaseToPack toPack);

        void showLoading();

        void hideLoading();
    }

    interface Presenter {
        void browse(String initTime, String cursorLocation);

        void removeBlack(String beMemberID);
    }
}
