/*
 * Builds the CallEnd body once, in the constructor; toPack returns that same string each time.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 通话结束上报：呼叫编号、主叫、接听者
 */
public class CallEndRequest {

    private final String xml;

    public CallEndRequest(String callID, String memberID, String pickerID) {
        // The values are fixed here, so later changes to the caller's ids are not reflected in the
        // body.
        xml = PackXml.xml("CallEndOnPack", "CallID", callID, "MemberID", memberID, "PickerID", pickerID);
    }

    public String getUrl() {
        return PackXml.portUrl("CallEnd");
    }

    public String toPack() {
        return xml;
    }
}
