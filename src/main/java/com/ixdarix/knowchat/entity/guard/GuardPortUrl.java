/*
 * Builds the addresses of the guard ports from the configured server URL and service path.
 */
package com.ixdarix.knowchat.entity.guard;

import com.ixdarix.knowchat.config.AppConfig;

import java.util.UUID;

/**
 * 注册、验证码、资料等接口的地址：PortCall?Unid=<32 位十六进制>&Port=接口名
 */
final class GuardPortUrl {

    private GuardPortUrl() {
    }

    /**
     * Each call takes a fresh random UUID, removes its four hyphens and uppercases it to get the
     * 32-character Unid. Two URLs for the same port therefore differ.
     */
    static String of(String port) {
        String unid = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
        return AppConfig.serverUrl + AppConfig.servicePath + "PortCall?Unid=" + unid + "&Port=" + port;
    }
}
