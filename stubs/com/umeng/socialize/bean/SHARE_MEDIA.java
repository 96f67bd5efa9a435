/*
 * Stand-in for the umeng share SDK (com.umeng.socialize), not served: the platforms the app signs
 * in with and share to.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    QQ,
    SINA,
    WEIXIN_CIRCLE,
    QZONE
}
