/*
 * Reports a page view by posting the member id and page code as XML to PageViewIncrease through
 * the shared RequestManager queue.
 */
package com.ixdarix.knowchat.entity;

import com.android.volley.Request;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;

/**
 * 页面访问统计：会员与页面编号上报给平台
 */
public class PageViewStat {

    private final String memberID;

    private final String pageCode;

    public PageViewStat(String memberID, String pageCode) {
        this.memberID = memberID;
        this.pageCode = pageCode;
    }

    public void report() {
        // The empty listeners drop both the reply and any error, so report returns once the
        // request is queued and gives no outcome.
        XmlRequest request = new XmlRequest(Request.Method.POST, PackXml.portUrl("PageViewIncrease"), response -> {
        }, error -> {
        });
        request.setXml(PackXml.xml("PageViewIncreaseOnPack", "MemberID", memberID, "PageCode", pageCode));
        RequestManager.getInstance().add(request);
    }
}
