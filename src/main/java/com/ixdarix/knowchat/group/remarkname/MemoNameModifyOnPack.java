/*
 * Holds the three fields of a memo-name change and turns them into the port URL and the XML body
 * through PackXml.
 */
package com.ixdarix.knowchat.group.remarkname;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 修改备注名：本人（MemberIDA）给 MemberIDB 设备注名 MemoName
 */
public class MemoNameModifyOnPack {

    /**
     * The fields start as empty strings, so an unset field reaches PackXml as an empty string
     * rather than null.
     */
    private String memberIDA = "";
    private String memberIDB = "";
    private String memoName = "";

    public void setMemberIDA(String memberIDA) {
        this.memberIDA = memberIDA;
    }

    public void setMemberIDB(String memberIDB) {
        this.memberIDB = memberIDB;
    }

    public void setMemoName(String memoName) {
        this.memoName = memoName;
    }

    public String getMemoNameModifyUrl() {
        return PackXml.portUrl("MemoNameModify");
    }

    public String getXml() {
        return PackXml.xml("MemoNameModifyOnPack", "MemberIDA", memberIDA, "MemberIDB", memberIDB, "MemoName", memoName);
    }
}
