/*
 * Saves the raw word config response, then reads the parsed configs back from the store. Those
 * with wordType "10010" and showType "1" become the host's linkShareList.
 */
package com.ixdarix.knowchat.group.mine;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.AppWordConfig;
import com.ixdarix.knowchat.entity.AppWordConfigStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 文案配置查询结果：存入本地，并取出“我的”页面（10010）的链接分享文案（showType "1"）
 */
class AppWordConfigSuccessListener implements Response.Listener<String> {

    private final MineFragment host;

    AppWordConfigSuccessListener(MineFragment host) {
        this.host = host;
    }

    @Override
    public void onResponse(String response) {
        // Without an attached activity there is no Context for the store, so the response is
        // dropped.
        if (host.getActivity() == null) {
            return;
        }
        AppWordConfigStore.save(host.getActivity(), response);
        List<AppWordConfig> links = new ArrayList<>();
        for (AppWordConfig config : AppWordConfigStore.getConfigs(host.getActivity())) {
            if ("10010".equals(config.wordType) && "1".equals(config.showType)) {
                links.add(config);
            }
        }
        // The list is replaced, not merged. If nothing matches it becomes empty, and the cash
        // invitation taps will ask for a refresh again.
        host.linkShareList = links;
    }
}
