/*
 * Reads the reply fields shared across interfaces into a result, leaving each missing one empty.
 */
package com.ixdarix.knowchat.entity;

/**
 * 接口应答的公共部分：返回码、返回信息与（需升级时的）下载地址
 */
public class ResponseResult {
    /** 返回码，如 #SUCCESS#、#FAILURE#$PassWord_Error$ */
    public String returnFlag = "";
    /** 返回信息 */
    public String returnText = "";
    /** 下载地址 */
    public String downloadUrl = "";

    /** 读应答 XML 中的 ReturnFlag、ReturnText、DownloadUrl */
    public static ResponseResult parse(String xml) {
        java.util.Map<String, String> f = com.ixdarix.knowchat.network.PackXml.fields(xml);
        ResponseResult result = new ResponseResult();
        result.returnFlag = f.getOrDefault("ReturnFlag", "");
        result.returnText = f.getOrDefault("ReturnText", "");
        // DownloadUrl is read from every reply and stays empty unless the reply includes it.
        result.downloadUrl = f.getOrDefault("DownloadUrl", "");
        return result;
    }
}
