/*
 * When the free-call-time request fails, it still continues to permission verification for the
 * album, so the call flow is not blocked. It is skipped once the fragment's view is gone.
 */
package com.ixdarix.knowchat.activity.provide;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.entity.MemberAlbum;

/**
 * 免费时长领取失败：不影响通话，继续校验权限
 */
class FreeDialErrorListener implements Response.ErrorListener {

    private final ProvideBaseFragment host;
    private final MemberAlbum album;

    FreeDialErrorListener(ProvideBaseFragment host, MemberAlbum album) {
        this.host = host;
        this.album = album;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (host.getView() != null) {
            host.permissionVerify(album);
        }
    }
}
