/*
 * Reads the QR code reply XML into a flag, a text and an image address, leaving any absent field
 * as an empty string.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 邀请二维码应答：二维码图片地址
 */
public class QrCodeResponse {

    public String returnFlag = "";
    public String returnText = "";
    public String qrCodeUrl = "";

    public static QrCodeResponse parse(String xml) {
        Map<String, String> f = PackXml.fields(xml);
        QrCodeResponse pack = new QrCodeResponse();
        pack.returnFlag = f.getOrDefault("ReturnFlag", "");
        pack.returnText = f.getOrDefault("ReturnText", "");
        pack.qrCodeUrl = f.getOrDefault("QRCodeUrl", "");
        return pack;
    }

    public boolean isSuccess() {
        // Success means the flag begins with #SUCCESS#, so a flag with a trailing suffix still
        // counts, while an empty flag from a missing field fails.
        return returnFlag.startsWith("#SUCCESS#");
    }
}
