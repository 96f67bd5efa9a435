/*
 * Applies one page of member albums to the fragment's shared albumList. A pageFlag of "initData"
 * marks a fresh load, which replaces the list and then queries the advertisement header. Any other
 * flag appends the page and updates the load-more footer. startIndex, isListEnd and dialerType are
 * stored on the host for the next request.
 */
package com.ixdarix.knowchat.activity.provide;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.MemberAlbum;
import com.ixdarix.knowchat.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务列表应答：首次加载替换列表并查询广告头，加载更多时追加；记下下一页起点与是否到底
 */
class AlbumBrowseResponseListener implements Response.Listener<JSONObject> {

    private final ProvideBaseFragment host;

    AlbumBrowseResponseListener(ProvideBaseFragment host) {
        this.host = host;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (host.getView() == null) {
            return;
        }
        host.srlProvide.setRefreshing(false);
        host.flProgressRing.setVisibility(View.GONE);
        boolean fresh = "initData".equals(host.pageFlag);
        // A reply whose flag does not start with "#SUCCESS#" leaves the list untouched. Only a
        // load-more is marked failed.
        if (!response.optString("returnFlag").startsWith("#SUCCESS#")) {
            if (!fresh) {
                host.mAdapter.loadMoreFail();
            }
            ToastUtils.show(host.mContext, response.optString("returnText"));
            return;
        }
        host.isSensorsFirstLoad = false;
        JSONArray array = response.optJSONArray("memberAlbums");
        if (fresh) {
            host.albumList.clear();
        }
        // A missing memberAlbums array adds nothing, so a fresh load then leaves the list empty.
        for (int i = 0; array != null && i < array.length(); i++) {
            host.albumList.add(MemberAlbum.from(array.optJSONObject(i)));
        }
        host.startIndex = response.optString("startIndex", host.startIndex);
        // A missing isListEnd defaults to "Yes", which ends paging instead of asking for more. A
        // missing startIndex or dialerType keeps the previous value.
        host.isListEnd = response.optString("isListEnd", "Yes");
        host.dialerType = response.optString("dialerType", host.dialerType);
        if (fresh) {
            host.mAdapter.isUseEmpty(host.albumList.isEmpty());
            host.queryAdvertisement();
        } else {
            host.mAdapter.notifyDataSetChanged();
            if ("Yes".equals(host.isListEnd)) {
                host.mAdapter.loadMoreEnd();
            } else {
                host.mAdapter.loadMoreComplete();
            }
        }
    }
}
