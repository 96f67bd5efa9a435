/*
 * Mutable holder of beauty settings, shared by reference with the dialog; defaults are blur 50,
 * white 30, red 30 and no sticker.
 */
package com.zalravan.beauty;

/**
 * 美颜参数：磨皮、美白、红润（0-100）与贴纸（"none" 为无）
 */
public class BeautyParams {

    public int blur = 50;
    public int white = 30;
    public int red = 30;
    private String sticker = "none";

    public String getSticker() {
        return sticker;
    }

    public void setSticker(String sticker) {
        this.sticker = sticker;
    }
}
