/*
 * Reads a version-check reply into four string fields, each an empty string when its tag is
 * missing.
 */
package com.ixdarix.knowchat.network.topack;

import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 版本检查应答：是否有新版本、更新说明与下载地址
 */
public class UpdateVerifyToPack {

    public String returnFlag = "";
    public String isUpdate = "";
    public String updateContent = "";
    public String downloadUrl = "";

    /**
     * True only when both hold: the flag begins with #SUCCESS# (so #SUCCESS#OK counts too) and
     * IsUpdate is exactly Yes; yes or an empty value gives false.
     */
    public boolean hasNewVersion() {
        return returnFlag.startsWith("#SUCCESS#") && "Yes".equals(isUpdate);
    }

    public static UpdateVerifyToPack parse(String xml) {
        Map<String, String> f = PackXml.fields(xml);
        UpdateVerifyToPack pack = new UpdateVerifyToPack();
        pack.returnFlag = f.getOrDefault("ReturnFlag", "");
        pack.isUpdate = f.getOrDefault("IsUpdate", "");
        pack.updateContent = f.getOrDefault("UpdateContent", "");
        pack.downloadUrl = f.getOrDefault("DownloadUrl", "");
        return pack;
    }
}
