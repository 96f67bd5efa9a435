/*
 * Single shared cache of remark names, filled from RemarkNameDao by load; load is synchronized and
 * replaces the whole map, recording the given userId.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.db.dao.RemarkNameDao;

import java.util.HashMap;
import java.util.Map;

/**
 * 联系人缓存：当前用户给联系人起的备注名，从本地数据库载入内存
 */
public class ContactCache {

    private static final ContactCache instance = new ContactCache();

    private String userId = "";
    private final Map<String, String> remarkNames = new HashMap<>();

    public static ContactCache getInstance() {
        return instance;
    }

    public synchronized void load(String userId) {
        this.userId = userId;
        // Clear then putAll, so after load the map holds exactly the DAO's entries and nothing
        // from the previous load.
        remarkNames.clear();
        remarkNames.putAll(RemarkNameDao.getInstance(MyApplication.getContext()).getAll());
    }
}
