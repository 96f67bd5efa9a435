/*
 * Mutable message made of a numeric type and a Data payload. In Data the strings start empty,
 * while content starts null and can hold any object.
 */
package com.ixdarix.knowchat.event;

/**
 * 经 EventBus 分发的一条消息：type 为种类（2 为私信），data 为其来源、内容与发送结果
 */
public class EventMessage {

    public int type;
    public Data data;

    public EventMessage(int type, Data data) {
        this.type = type;
        this.data = data;
    }

    public static class Data {
        public String fromMemberId = "";
        public Object content;
        public String result = "";
    }
}
