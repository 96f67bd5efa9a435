/*
 * Saves the app-word config XML through AppWordConfigStore and reads the stored configs back. Each
 * config with word type 10010 or 10011 is then added to the fragment's link or picture share list,
 * according to its show type.
 */
package com.ixdarix.knowchat.group.invite;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.AppWordConfig;
import com.ixdarix.knowchat.entity.AppWordConfigStore;

/**
 * 文案配置应答：存入本地，并把邀请分享的配置（10010、10011）按展示方式分为链接类与图片类
 */
class AppWordSuccessListener implements Response.Listener<String> {

    private final InviteRewardFragment fragment;

    AppWordSuccessListener(InviteRewardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String xml) {
        // Without an activity the store has no context, so the response is dropped without being
        // saved.
        if (fragment.getActivity() == null) {
            return;
        }
        AppWordConfigStore.save(fragment.getActivity(), xml);
        // Configs are read back from the store after saving, not parsed directly from this xml.
        for (AppWordConfig config : AppWordConfigStore.getConfigs(fragment.getActivity())) {
            if (!"10010".equals(config.wordType) && !"10011".equals(config.wordType)) {
                continue;
            }
            // showType "1" goes to the link list and "2" to the picture list; any other value is
            // skipped. The lists are added to here and never cleared.
            if ("1".equals(config.showType)) {
                fragment.linkShareList.add(config);
            } else if ("2".equals(config.showType)) {
                fragment.picShareList.add(config);
            }
        }
    }
}
