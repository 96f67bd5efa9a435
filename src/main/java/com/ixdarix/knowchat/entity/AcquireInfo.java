/*
 * Holds the nickname of the member behind one order-taking entry.
 */
package com.ixdarix.knowchat.entity;

/**
 * 一条抢聊信息：发起人的昵称
 */
public class AcquireInfo {
    public String nickName = "";
}
