/*
 * Takes a hall popup advertisement query result and gives the advertisement to the fragment's
 * showPopupAdvertise under the function name set at construction. A reply is used only if it
 * succeeded and carries the same request code. A network error reports null for that function, so
 * the fragment gets an answer for the function either way.
 */
package com.ixdarix.knowchat.activity.mainframe;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.network.topack.homepage.HallPopupAdvertiseQueryToPack;

/**
 * 大厅弹窗广告查询：按查询名存下广告，切换到对应页时再显示
 */
class HallPopupAdvertiseListener implements Response.Listener<String>, Response.ErrorListener {

    private final ProvideFragment host;
    private final String requestCode;
    private final String function;

    HallPopupAdvertiseListener(ProvideFragment host, Class<HallPopupAdvertiseQueryToPack> toPackClass, String requestCode, String function) {
        this.host = host;
        this.requestCode = requestCode;
        this.function = function;
    }

    @Override
    public void onResponse(String response) {
        HallPopupAdvertiseQueryToPack toPack = HallPopupAdvertiseQueryToPack.parse(response);
        // Replies that fail to parse, are unsuccessful, or carry a different request code are
        // dropped with no call to the fragment.
        if (toPack != null && toPack.isSuccess() && requestCode.equals(toPack.requestCode)) {
            host.showPopupAdvertise(function, toPack.getAdvertisement());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Null stands for "no advertisement" for this function.
        host.showPopupAdvertise(function, null);
    }
}
