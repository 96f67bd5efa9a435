/*
 * Serializable holder of a chat offer's details and its publisher's profile, all as strings and
 * with no methods. ProvideChatIssueToPackCreator reads it back with readSerializable.
 */
package com.ixdarix.knowchat.entity;

import java.io.Serializable;

/**
 * 发售的聊天：类别、标题、介绍、音视频价格、封面，以及发布者资料与审核状态
 */
public class ProvideChatInfo implements Serializable {

    public String chatId;
    public String zoomDistance;
    public String category;
    public String caption;
    public String introduction;
    public String audioEnabled;
    public String audioPrice;
    public String videoEnabled;
    public String videoPrice;
    public String coverImageUrl;
    public String coverImageWidth;
    public String coverImageHeight;
    public String memberId;
    public String nickname;
    public String gender;
    public String age;
    public String phoneNumber;
    public String city;
    public String callPickedRate;
    public String provideCallPickedRate;
    public String contactsHide;
    public String auditFlagD;
    public String state;
}
