/*
 * Reads the reply fields for posting a dynamic into a result object.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/** DynamicIncrease 的应答：ReturnFlag、ReturnText 和新动态的 DynamicID */
public class ReleaseResult {

    public String returnFlag;
    public String returnMessage;
    public String dynamicId;

    public static ReleaseResult fromXml(String xml) {
        Map<String, String> f = PackXml.fields(xml);
        ReleaseResult result = new ReleaseResult();
        // Uses plain get, so any absent field, including the flag, stays null rather than empty;
        // callers must null-check before calling string methods.
        result.returnFlag = f.get("ReturnFlag");
        result.returnMessage = f.get("ReturnText");
        result.dynamicId = f.get("DynamicID");
        return result;
    }
}
