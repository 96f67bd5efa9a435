/*
 * Pairs a display label with the value submitted when it is chosen; both are fixed at
 * construction.
 */
package com.ixdarix.knowchat.entity;

/**
 * 选择轮中的一项：显示的文字与提交的值
 */
public class Option {

    public final String text;
    public final String value;

    public Option(String text, String value) {
        this.text = text;
        this.value = value;
    }
}
