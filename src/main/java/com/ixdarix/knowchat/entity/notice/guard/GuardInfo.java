/*
 * Plain holder for one person in a guard list; GuardBrowseResult fills every field, with empty
 * strings as defaults.
 */
package com.ixdarix.knowchat.entity.notice.guard;

/**
 * 守护列表中的一人：编号、昵称、头像、守护说明（## 标出重点）、在线状态（"1" 在线）
 */
public class GuardInfo {
    public String memberID = "";
    public String nickName = "";
    public String iconImage = "";
    public String guardDesc = "";
    public String onlineStatus = "";
}
