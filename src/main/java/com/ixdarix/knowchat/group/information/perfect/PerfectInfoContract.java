/*
 * Callbacks through which the perfect-info presenter reports its successful results to the page.
 */
package com.ixdarix.knowchat.group.information.perfect;

import com.ixdarix.knowchat.entity.guard.AuthorizeUserLoginOnPack;
import com.ixdarix.knowchat.entity.guard.AuthorizeUserLoginToPack;
import com.ixdarix.knowchat.entity.guard.PhoneLoginToPack;

/**
 * 完善资料页面与其 presenter 之间的约定
 */
public interface PerfectInfoContract {

    /**
     * PerfectInfoPresenter calls perfectInfoSuccess after a save succeeds, and calls one of the
     * three login callbacks depending on which login method was used.
     */
    interface PerfectInfoView {
        void perfectInfoSuccess();

        void codePasswordLoginSuccess(PhoneLoginToPack data);

        void authorizeUserLoginSuccess(AuthorizeUserLoginOnPack onPack, AuthorizeUserLoginToPack data);

        void phonePasswordLoginSuccess(String phoneNumber, PhoneLoginToPack data);
    }
}
