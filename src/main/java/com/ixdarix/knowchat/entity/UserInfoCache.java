/*
 * Saves the logged-in user's id, gender, nickname and avatar into preferences, taking the profile
 * from MyApplication.loginMember.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.constant.AppConstants;

/**
 * 把当前登录用户的资料写入本地缓存
 */
public class UserInfoCache {

    public void save(String userId) {
        LoginMember member = MyApplication.loginMember;
        PreferenceUtils.put(AppConstants.KEY_USER_ID, userId);
        // The id is written even without a login member, and the profile keys then keep their
        // earlier values.
        if (member != null) {
            PreferenceUtils.put(AppConstants.KEY_GENDER, member.gender);
            PreferenceUtils.put(AppConstants.KEY_DATA_CACHE_MEMBER_NICKNAME, member.nickName);
            PreferenceUtils.put(AppConstants.KEY_DATA_CACHE_MEMBER_IMAGE, member.iconImage);
        }
    }
}
