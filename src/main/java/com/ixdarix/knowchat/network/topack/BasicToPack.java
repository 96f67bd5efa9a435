/*
 * Base for replies with a return flag and text; isSuccess accepts any flag that starts with
 * "#SUCCESS#" and treats a null flag as failure.
 */
package com.ixdarix.knowchat.network.topack;

/**
 * 应答报文的基类：返回标记与文字
 */
public class BasicToPack {

    protected String returnFlag = "";
    protected String returnText = "";

    public String getReturnFlag() {
        return returnFlag;
    }

    public String getReturnText() {
        return returnText;
    }

    public boolean isSuccess() {
        return returnFlag != null && returnFlag.startsWith("#SUCCESS#");
    }
}
