/*
 * Builds the account-binding request for one member. It sends the same six fields either as an XML
 * pack or as form parameters to the AccountBind port.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号绑定：操作（Bind）、账号类型（PhoneNumber）、账号、昵称，绑定手机时带登录密码
 */
public class AccountBindRequest {

    public String memberID;
    public String operate;
    public String accountType;
    public String account;
    public String nickname;
    /**
     * Starts as "", so both the XML pack and the form parameters carry an empty PassWord unless
     * the caller sets one.
     */
    public String password = "";

    public AccountBindRequest(String memberID, String operate, String accountType, String account, String nickname) {
        this.memberID = memberID;
        this.operate = operate;
        this.accountType = accountType;
        this.account = account;
        this.nickname = nickname;
    }

    public String getUrl() {
        return PackXml.portUrl("AccountBind");
    }

    public String getBody() {
        // The field order in the pack follows the order of the name and value pairs given here.
        return PackXml.xml("AccountBindOnPack", "MemberID", memberID, "Operate", operate, "AccountType", accountType,
                "Account", account, "Nickname", nickname, "PassWord", password);
    }

    /** 同 getBody 的字段，以表单参数发送 */
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("MemberID", memberID);
        params.put("Operate", operate);
        params.put("AccountType", accountType);
        params.put("Account", account);
        params.put("Nickname", nickname);
        params.put("PassWord", password);
        return params;
    }
}
