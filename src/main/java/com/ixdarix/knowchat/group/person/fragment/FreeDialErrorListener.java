/*
 * When claiming free dial time fails, records no time but still runs the call check with the
 * original pack, through a new presenter. This happens only while the fragment is attached.
 */
package com.ixdarix.knowchat.group.person.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.group.person.mvp.PersonHomePresenter;
import com.ixdarix.knowchat.network.onpack.OfferCallVerifyOnPack;

/**
 * 领取限时免拨失败：不记时长，照常继续通话校验
 */
class FreeDialErrorListener implements Response.ErrorListener {

    private final PersonHomeFragment fragment;
    private final OfferCallVerifyOnPack callVerifyOnPack;

    FreeDialErrorListener(PersonHomeFragment fragment, OfferCallVerifyOnPack callVerifyOnPack) {
        this.fragment = fragment;
        this.callVerifyOnPack = callVerifyOnPack;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (fragment.isAdded()) {
            new PersonHomePresenter(fragment).verifyOfferCall(callVerifyOnPack);
        }
    }
}
