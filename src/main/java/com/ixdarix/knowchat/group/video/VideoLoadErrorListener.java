/*
 * Volley error handler for the first video page: stops the pull-to-refresh spinner and, if the
 * fragment is still attached, shows its error state.
 */
package com.ixdarix.knowchat.group.video;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 第一页视频载入失败：显示重试
 */
class VideoLoadErrorListener implements Response.ErrorListener {

    private final CommonVideoFragment fragment;

    VideoLoadErrorListener(CommonVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (fragment.srlCommonVideo != null) {
            fragment.srlCommonVideo.setRefreshing(false);
        }
        // isAdded skips the error state for a fragment whose request finished after the fragment
        // was removed.
        if (fragment.isAdded()) {
            fragment.onLoadError();
        }
    }
}
