/*
 * Holds the two call participants and the caller's role for one query. It supplies a fresh port
 * URL and an XML body whose children are Dialer, Picker and CallerType, in that order, with the
 * role sent as text.
 */
package com.ixdarix.knowchat.network.newpack.onpack;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 查询通话中的活动配置（评分弹窗、退出气泡）：拨号人、接听人、本人角色（0 拨号 / 1 接听）
 */
public class QueryActivityConfigBrowseOnPack {

    public final String dialer;
    public final String picker;
    public final String callerType;

    public QueryActivityConfigBrowseOnPack(String dialer, String picker, String callerType) {
        this.dialer = dialer;
        this.picker = picker;
        this.callerType = callerType;
    }

    public String getQueryActivityConfigBrowseUrl() {
        return PackXml.portUrl("QueryActivityConfigBrowse");
    }

    public String getXml() {
        return PackXml.xml("QueryActivityConfigBrowseOnPack", "Dialer", dialer, "Picker", picker, "CallerType", callerType);
    }
}
