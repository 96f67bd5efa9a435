/*
 * Holds what an upload needs. The constructor sets the file, member and type, while fileName stays
 * null until a caller assigns it.
 */
package com.ixdarix.knowchat.entity;

/**
 * 文件上传：本地文件、所属会员与文件类型（如 "IconImageClip" 裁剪后的头像）
 */
public class UploadRequest {

    public String filePath;
    public String memberId;
    public String fileType;
    /** 服务器上保存的文件名（如 "A_<呼叫编号>_Dialer"），null 时用本地文件名 */
    public String fileName;

    public UploadRequest(String filePath, String memberId, String fileType) {
        this.filePath = filePath;
        this.memberId = memberId;
        this.fileType = fileType;
    }
}
