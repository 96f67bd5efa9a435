/*
 * Holds the string constant that marks shared content as a video.
 */
package com.ixdarix.knowchat.entity;

/**
 * 分享内容的种类
 */
public class ShareContentType {

    public static final String VIDEO = "Video";
}
