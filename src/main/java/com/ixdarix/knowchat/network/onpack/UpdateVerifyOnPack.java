/*
 * Reads the app's version name once, at construction, and sends it with the fixed OS name
 * "android" to the UpdateVerify port.
 */
package com.ixdarix.knowchat.network.onpack;

import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.network.PackXml;

/**
 * 版本检查（非强制更新）：带本机版本号
 */
public class UpdateVerifyOnPack {

    public String appVersion = "";

    public UpdateVerifyOnPack() {
        // Any failure while looking up the package, or a null version name, leaves appVersion as
        // "", so getXml never receives null.
        try {
            appVersion = MyApplication.getContext().getPackageManager()
                    .getPackageInfo(MyApplication.getContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            appVersion = "";
        }
        if (appVersion == null) {
            appVersion = "";
        }
    }

    public String getUrl() {
        return PackXml.portUrl("UpdateVerify");
    }

    public String getXml() {
        return PackXml.xml("UpdateVerifyOnPack", "OSName", "android", "AppVersion", appVersion);
    }

    public String getRequestCode() {
        return "UpdateVerify";
    }
}
