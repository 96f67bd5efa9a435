/*
 * Sends the installed version name as the single AppVersion parameter. The address comes from
 * PackXml.portUrl for CheckVersion, not from GuardPortUrl.
 */
package com.ixdarix.knowchat.entity.guard;

import com.ixdarix.knowchat.network.PackXml;

import java.util.HashMap;
import java.util.Map;

/**
 * 版本检查：带上已安装的版本名
 */
public class VersionCheckParams {

    public String appVersion;

    public VersionCheckParams(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getUrl() {
        return PackXml.portUrl("CheckVersion");
    }

    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("AppVersion", appVersion);
        return params;
    }
}
