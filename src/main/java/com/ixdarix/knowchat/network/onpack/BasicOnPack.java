/*
 * Contract for request packs: each one supplies an XML body and a request code string.
 */
package com.ixdarix.knowchat.network.onpack;

/**
 * 请求报文的基类：XML 请求体与请求编码
 */
public abstract class BasicOnPack {

    public abstract String getXml();

    public abstract String getRequestCode();
}
