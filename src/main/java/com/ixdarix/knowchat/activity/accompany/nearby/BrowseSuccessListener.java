/*
 * Volley success callback for the moments list. It parses the XML reply, checks the return flag
 * and builds Dynamic items. It then stores paging state on the fragment and replaces or appends
 * the adapter data, depending on the refresh flag.
 */
package com.ixdarix.knowchat.activity.accompany.nearby;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.Dynamic;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.NumberParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 动态列表的应答：刷新时替换列表，否则追加；记下下一页游标与首次加载时间
 */
class BrowseSuccessListener implements Response.Listener<Object> {

    private final DynamicBaseFragment fragment;

    BrowseSuccessListener(DynamicBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        if (fragment.getView() == null) {
            return;
        }
        String xml = String.valueOf(response);
        fragment.flProgress.setVisibility(View.GONE);
        fragment.srlNearbyDynamic.setRefreshing(false);
        // The greedy match cuts everything from the first Dynamic tag to the last, so only
        // top-level fields are read here.
        Map<String, String> f = PackXml.fields(xml.replaceAll("(?s)<Dynamic>.*</Dynamic>", ""));
        // A reply without ReturnFlag fails, like any flag not starting with #SUCCESS#.
        if (!f.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            fragment.mAdapter.loadMoreFail();
            fragment.onLoadError();
            return;
        }
        List<Dynamic> list = new ArrayList<>();
        for (Map<String, String> item : PackXml.items(xml, "Dynamic")) {
            list.add(Dynamic.from(item));
        }
        // A missing CursorLocation gives 0.
        fragment.cursorLocation = NumberParser.toInt(f.getOrDefault("CursorLocation", "0"));
        fragment.initTime = f.getOrDefault("InitTime", "");
        fragment.mAdapter.setVideoChatSwitch(f.getOrDefault("VideoChatSwitch", ""));
        fragment.vLoadingError.setVisibility(View.GONE);
        fragment.mAdapter.isUseEmpty(true);
        if (fragment.isRefresh) {
            fragment.mAdapter.setNewData(list);
        } else {
            fragment.mAdapter.addData(list);
        }
        fragment.isFirstLoad = false;
        // An empty page ends load-more; the adapter's empty view was enabled just above, so an
        // empty refresh can show it.
        if (list.isEmpty()) {
            fragment.mAdapter.loadMoreEnd();
        } else {
            fragment.mAdapter.loadMoreComplete();
        }
    }
}
