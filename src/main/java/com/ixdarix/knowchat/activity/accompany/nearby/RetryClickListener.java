/*
 * Restarts the nearby-people list after a load failure. It hides the error view, shows progress,
 * marks the load as a refresh from cursor 0, and then requests again.
 */
package com.ixdarix.knowchat.activity.accompany.nearby;

import android.view.View;

/**
 * 加载失败页“重试”：从第一页重新加载
 */
class RetryClickListener implements View.OnClickListener {

    private final NearbyPeopleFragment fragment;

    RetryClickListener(NearbyPeopleFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        fragment.vLoadingError.setVisibility(View.GONE);
        fragment.flProgress.setVisibility(View.VISIBLE);
        fragment.isRefresh = true;
        // The cursor is reset before the request is sent, so the request starts from the first
        // page.
        fragment.cursorLocation = 0;
        fragment.peopleNearbyBrowseNew();
    }
}
