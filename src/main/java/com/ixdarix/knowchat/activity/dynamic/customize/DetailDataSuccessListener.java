/*
 * Applies one page of a module's detail reply to the host activity. The host's loadStep decides
 * what happens to the page: "initData" clears the list and re-attaches the item click listener,
 * and any other step appends. IsListEnd "Yes" closes the load-more footer. The empty layout shows
 * only when the list ends up empty.
 */
package com.ixdarix.knowchat.activity.dynamic.customize;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.knowchat.activity.dynamic.topack.LayerDetailDataBrowseToPack;

/**
 * 模块详情应答：首页替换、其后追加，记下下一页页码与是否可点；没有数据时显示空布局
 */
class DetailDataSuccessListener implements Response.Listener<String> {

    private final CustomizeDetailActivity host;

    DetailDataSuccessListener(CustomizeDetailActivity host) {
        this.host = host;
    }

    @Override
    public void onResponse(String response) {
        if (host.isFinishing()) {
            return;
        }
        // The spinner is stopped before the success check, so it also stops when the flag reports
        // failure.
        host.srlDetail.setRefreshing(false);
        LayerDetailDataBrowseToPack toPack = LayerDetailDataBrowseToPack.parse(response);
        if (!toPack.isSuccess()) {
            host.adapter.loadMoreFail();
            return;
        }
        if ("initData".equals(host.loadStep)) {
            host.memberAlbums.clear();
            host.adapter.setOnItemClickListener(new AlbumClickListener(host));
        }
        host.memberAlbums.addAll(toPack.memberAlbums);
        host.isHandle = toPack.isHandle;
        // For example, a reply with NextPageNo 3 makes the next load-more request ask for page 3.
        host.pageNo = toPack.nextPageNo;
        host.adapter.notifyDataSetChanged();
        if ("Yes".equals(toPack.isListEnd)) {
            host.adapter.loadMoreEnd();
        } else {
            host.adapter.loadMoreComplete();
        }
        host.llNullData.setVisibility(host.memberAlbums.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
