/*
 * Runs after the storage permission request. Whatever the result, it clears the web cache and then
 * asks for the phone-state permission, the next step in the startup chain.
 */
package com.ixdarix.knowchat.activity.welcome;

import io.reactivex.functions.Consumer;

/**
 * 存储权限请求有结果后：清理 Web 缓存，再请求读取手机状态的权限
 */
class StoragePermissionAction implements Consumer<Boolean> {

    private final SplashActivity activity;

    StoragePermissionAction(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean granted) {
        activity.clearWebCache();
        activity.requestPhoneStatePermission();
    }
}
