package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.common.cache.CacheStore;
import com.ixdarix.knowchat.constant.AppConstants;

/**
 * 把当前登录用户的资料写入本地缓存
 */
public class UserInfoCache {

    public void save(String userId) {
        LoginMember member = MyApplication.loginMember;
        CacheStore.put(AppConstants.KEY_USER_ID, userId);
        if (member != null) {
            CacheStore.put(AppConstants.KEY_GENDER, member.gender);
            CacheStore.put(AppConstants.KEY_DATA_CACHE_MEMBER_NICKNAME, member.nickName);
            CacheStore.put(AppConstants.KEY_DATA_CACHE_MEMBER_IMAGE, member.iconImage);
        }
    }
}
