package com.ixdarix.knowchat.reshelper;

/**
 * 本地的一张图片
 */
public class ImageResItem extends MediaResource {
}
