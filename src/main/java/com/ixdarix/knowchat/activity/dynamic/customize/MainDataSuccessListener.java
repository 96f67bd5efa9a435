/*
 * Applies the module-list reply to the customize fragment, which must still be attached and have
 * its refresh layout. The spinner stops before parsing. A reply whose flag lacks the success
 * prefix keeps the old modules and flags. On success, isHandle and handleEvent are stored and the
 * module list is replaced wholesale.
 */
package com.ixdarix.knowchat.activity.dynamic.customize;

import com.android.volley.Response;
import com.ixdarix.knowchat.activity.dynamic.topack.LayerMainDataBrowseToPack;

/**
 * 模块列表应答：换上新的模块，记下是否可点与不可点时的事件
 */
class MainDataSuccessListener implements Response.Listener<String> {

    private final ProvideCustomizeFragment host;

    MainDataSuccessListener(ProvideCustomizeFragment host) {
        this.host = host;
    }

    @Override
    public void onResponse(String response) {
        if (!host.isAdded() || host.srlCustomize == null) {
            return;
        }
        host.srlCustomize.setRefreshing(false);
        LayerMainDataBrowseToPack toPack = LayerMainDataBrowseToPack.parse(response);
        if (!toPack.isSuccess()) {
            return;
        }
        host.isHandle = toPack.isHandle;
        host.handleEvent = toPack.handleEvent;
        // The list is cleared before adding, so a refresh never duplicates modules.
        host.mMoudlelList.clear();
        host.mMoudlelList.addAll(toPack.moudles);
        host.mAdapter.notifyDataSetChanged();
    }
}
