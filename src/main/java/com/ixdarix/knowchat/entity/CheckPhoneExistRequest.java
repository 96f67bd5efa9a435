/*
 * Builds the PhoneExistVerify request for one phone number; phoneNumber is public and is read on
 * every getBody call, so a change made before sending is picked up.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 查询手机号是否已注册
 */
public class CheckPhoneExistRequest {

    public String phoneNumber;

    public CheckPhoneExistRequest(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getUrl() {
        return PackXml.portUrl("PhoneExistVerify");
    }

    public String getBody() {
        return PackXml.xml("PhoneExistVerifyOnPack", "PhoneNumber", phoneNumber);
    }
}
