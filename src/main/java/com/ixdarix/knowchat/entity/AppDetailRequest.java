/*
 * Builds the CheckVersion request, sending the installed version name as AppVersion.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.AppMarketUtil;
import com.ixdarix.knowchat.activity.MyApplication;

/**
 * 查询应用的最新版本（带上已安装的版本名）
 */
public class AppDetailRequest {

    public String getUrl() {
        return PackXml.portUrl("CheckVersion");
    }

    public String getRequestBody() {
        // The version name is read from the application context each time the body is built.
        return PackXml.xml("CheckVersionOnPack", "AppVersion", AppMarketUtil.getVersionName(MyApplication.getContext()));
    }
}
