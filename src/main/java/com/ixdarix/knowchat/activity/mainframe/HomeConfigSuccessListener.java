/*
 * Applies a successful home config reply. It caches the raw reply in preferences, scans for a
 * module with code "5", and adds or removes a fifth tab in the fragment's titles list to match.
 * When the tab count changes, it refreshes both the pager adapter and the indicator navigator so
 * both show the new count.
 */
package com.ixdarix.knowchat.activity.mainframe;

import com.android.volley.Response;
import com.ixdarix.knowchat.activity.dynamic.entity.MainConfigPack;
import com.ixdarix.knowchat.activity.dynamic.topack.HomePageMainConfigBrowseToPack;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.constant.AppConstants;

/**
 * 首页配置：缓存服务器配置，并按是否含私人订制模块（代码 5）增减第五个标签
 */
class HomeConfigSuccessListener implements Response.Listener<String> {

    private final ProvideFragment host;

    HomeConfigSuccessListener(ProvideFragment host) {
        this.host = host;
    }

    @Override
    public void onResponse(String response) {
        HomePageMainConfigBrowseToPack toPack = HomePageMainConfigBrowseToPack.parse(response);
        // A reply with a missing returnFlag, or one not starting with "#SUCCESS#", is ignored and
        // not cached.
        if (toPack == null || toPack.returnFlag == null || !toPack.returnFlag.startsWith("#SUCCESS#")) {
            return;
        }
        // The raw reply is cached before the tab logic, so the cache is updated even when the
        // titles need no change.
        PreferenceUtils.put(AppConstants.KEY_HOME_MAIN_CONFIG, response);
        String customizeName = null;
        // The loop does not stop at the first match, so if several modules have code "5", the last
        // one's name wins.
        for (MainConfigPack pack : toPack.getMainConfigPacks()) {
            if ("5".equals(pack.getMoudleCode())) {
                customizeName = pack.getMoudleName();
            }
        }
        // This comes from the same scan, so haveCustomize always agrees with whether a code "5"
        // module was found.
        host.haveCustomize = customizeName != null;
        boolean changed = false;
        // Only the four-to-five and five-to-four changes happen; any other size leaves titles
        // alone. Example: module present with four titles gives five; module absent with five
        // titles drops index 4.
        if (customizeName != null && host.titles.size() == 4) {
            // An empty module name falls back to the default label.
            host.titles.add(customizeName.isEmpty() ? "私人订制" : customizeName);
            changed = true;
        } else if (customizeName == null && host.titles.size() == 5) {
            host.titles.remove(4);
            changed = true;
        }
        // Both the pager adapter and the indicator navigator read titles, so both must be notified
        // or their tab counts would disagree.
        if (changed && host.mVpProvide != null && host.mVpProvide.getAdapter() != null) {
            host.mVpProvide.getAdapter().notifyDataSetChanged();
            if (host.magicIndicator != null && host.magicIndicator.getNavigator() != null) {
                host.magicIndicator.getNavigator().notifyDataSetChanged();
            }
        }
    }
}
