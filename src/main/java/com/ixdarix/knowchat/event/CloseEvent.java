/*
 * Immutable event carrying the chosen photo path and its price, both kept as strings.
 */
package com.ixdarix.knowchat.event;

/**
 * 选图定价完成：关闭选图页，带着选中的照片路径与价格
 */
public class CloseEvent {

    public final String imagePath;
    public final String price;

    public CloseEvent(String imagePath, String price) {
        this.imagePath = imagePath;
        this.price = price;
    }
}
