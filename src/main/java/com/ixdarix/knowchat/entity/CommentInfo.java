/*
 * Plain holder for one video comment; the strings default to "" and status defaults to 0.
 */
package com.ixdarix.knowchat.entity;

/**
 * 一条视频评论：评论人、内容、时间与状态（0 正常）
 */
public class CommentInfo {

    public String memberId = "";
    public String content = "";
    public String commentTime = "";
    public int status;
}
