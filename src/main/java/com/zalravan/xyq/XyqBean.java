/*
 * Immutable pair of a message id and its text. XyqManager builds the id from the message's index
 * in its list.
 */
package com.zalravan.xyq;

/**
 * 一条心意语：编号与文字
 */
public class XyqBean {

    private final String id;
    private final String text;

    public XyqBean(String id, String text) {
        this.id = id;
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
