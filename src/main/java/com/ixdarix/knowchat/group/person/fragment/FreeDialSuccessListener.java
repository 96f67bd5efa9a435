/*
 * Handles the JSON reply to a free dial claim. On a #SUCCESS# flag it caches the granted time,
 * plus the claiming month and day keyed by the viewer's id. Whether or not the reply parsed, it
 * then continues to the call check if the fragment is still attached.
 */
package com.ixdarix.knowchat.group.person.fragment;

import com.android.volley.Response;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.constant.AppConstants;
import com.ixdarix.knowchat.group.person.mvp.PersonHomePresenter;
import com.ixdarix.knowchat.network.onpack.OfferCallVerifyOnPack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

/**
 * 领取限时免拨时长的应答（JSON）：记下时长与领取的月、日，再继续通话校验
 */
class FreeDialSuccessListener implements Response.Listener<String> {

    private final PersonHomeFragment fragment;
    private final OfferCallVerifyOnPack callVerifyOnPack;

    FreeDialSuccessListener(PersonHomeFragment fragment, OfferCallVerifyOnPack callVerifyOnPack) {
        this.fragment = fragment;
        this.callVerifyOnPack = callVerifyOnPack;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // optString returns an empty string for a missing flag, so a reply without returnFlag
            // counts as not successful.
            if (json.optString("returnFlag").startsWith("#SUCCESS#")) {
                Calendar calendar = Calendar.getInstance();
                PreferenceUtils.put(AppConstants.CACHE_FREE_DIAL_TIME, json.optString("freeDialTime"));
                // Calendar.MONTH is zero-based, so January is stored as "0"; DATE is the day of
                // the month, 1 to 31.
                PreferenceUtils.put(fragment.mUserMemberId + AppConstants.CACHE_FREE_DIAL_MONTH, String.valueOf(calendar.get(Calendar.MONTH)));
                PreferenceUtils.put(fragment.mUserMemberId + AppConstants.CACHE_FREE_DIAL_DAY, String.valueOf(calendar.get(Calendar.DATE)));
            }
        } catch (JSONException e) {
            // 应答不可读时不记时长，照常校验
        }
        if (fragment.isAdded()) {
            new PersonHomePresenter(fragment).verifyOfferCall(callVerifyOnPack);
        }
    }
}
