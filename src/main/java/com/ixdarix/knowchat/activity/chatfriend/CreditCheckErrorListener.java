/*
 * Reply to the profile's visitor request: it hides the overlay, stops with no toast on a failed
 * ReturnFlag, builds a NearbyPeopleInfo per People item, shows the visitor grid or resets the
 * area, and sets the visitor count.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.NearbyPeopleInfo;
import com.ixdarix.knowchat.network.PackXml;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 个人主页来访者的应答（来访者请求的成功监听）：来访者数与头像格
 */
class CreditCheckErrorListener implements Response.Listener<Object> {

    private final PersonHomeActivity2 activity;
    private final boolean refresh;
    private final int index;

    CreditCheckErrorListener(PersonHomeActivity2 activity, boolean refresh, int index) {
        this.activity = activity;
        this.refresh = refresh;
        this.index = index;
    }

    @Override
    public void onResponse(Object response) {
        activity.hideProgressLayout(index);
        String xml = String.valueOf(response);
        if (!PackXml.fields(xml).getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            return;
        }
        List<NearbyPeopleInfo> visitors = new ArrayList<>();
        for (Map<String, String> item : PackXml.items(xml, "People")) {
            visitors.add(NearbyPeopleInfo.from(item));
        }
        // An empty reply resets the area rather than keeping earlier visitors on show.
        if (visitors.isEmpty()) {
            activity.resetVisitorArea();
        } else {
            activity.showVisitorList(visitors);
        }
        // The greedy pattern strips from the first <People> to the last </People>, so VisitorSum
        // is read from the top level only and shows "0" when missing; it is set in both branches.
        activity.setVisitorSum(PackXml.fields(xml.replaceAll("(?s)<People>.*</People>", "")).getOrDefault("VisitorSum", "0"));
    }
}
