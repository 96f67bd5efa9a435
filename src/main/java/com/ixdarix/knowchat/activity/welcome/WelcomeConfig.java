package com.ixdarix.knowchat.activity.welcome;

/**
 * 启动时预载的配置
 */
public class WelcomeConfig {

    /** 渠道提示：注册时带给服务器；取到渠道配置后记在这里，本次运行不再请求 */
    public static String configurationTips = "";
}
