package com.ixdarix.knowchat.config;

/**
 * 应用配置：服务器地址等
 */
public class AppConfig {

    /** 服务器地址，取系统属性 knowchat.server.url（启动命令与测试指向本机的服务） */
    public static String serverUrl = System.getProperty("knowchat.server.url", "http://127.0.0.1:8080/");

    /** 服务路径 */
    public static String servicePath = "KnowChat/";
}
