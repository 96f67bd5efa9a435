/*
 * Handles the free-call-time reply, then continues to permission verification whether or not the
 * claim succeeded. On success it records the claim in preferences and sets freeDialTime and
 * isFreeDial on the host. The preferences are written even when the view is gone.
 */
package com.ixdarix.knowchat.activity.provide;

import com.android.volley.Response;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.constant.AppConstants;
import com.ixdarix.knowchat.entity.MemberAlbum;

import org.json.JSONObject;

import java.util.Calendar;

/**
 * 免费通话时长领取：记下今天已领取与领到的时长，再校验权限发起通话
 */
class FreeDialResponseListener implements Response.Listener<JSONObject> {

    private final ProvideBaseFragment host;
    private final MemberAlbum album;

    FreeDialResponseListener(ProvideBaseFragment host, MemberAlbum album) {
        this.host = host;
        this.album = album;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response.optString("returnFlag").startsWith("#SUCCESS#")) {
            Calendar calendar = Calendar.getInstance();
            // Month and day are stored under member-prefixed keys. Calendar.MONTH is 0-based, so a
            // claim in March saves "2".
            PreferenceUtils.put(host.memberID + AppConstants.SP_LAST_FREE_DIAL_MONTH, "" + calendar.get(Calendar.MONTH));
            PreferenceUtils.put(host.memberID + AppConstants.SP_LAST_FREE_DIAL_DAY, "" + calendar.get(Calendar.DAY_OF_MONTH));
            // Unlike the month and day keys, this timestamp key has no member prefix.
            PreferenceUtils.put(AppConstants.SP_FREE_DIAL_DAY_TIME, "" + System.currentTimeMillis());
            host.freeDialTime = response.optInt("freeDialTime");
            // isFreeDial is "1" only for a positive time. A missing freeDialTime reads as 0 and
            // gives "0".
            host.isFreeDial = host.freeDialTime > 0 ? "1" : "0";
        }
        if (host.getView() != null) {
            host.permissionVerify(album);
        }
    }
}
