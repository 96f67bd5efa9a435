/*
 * Stand-in for the umeng share SDK (com.umeng.socialize), not served: sign-in options.
 */
package com.umeng.socialize;

public class UMShareConfig {

    boolean needAuthOnGetUserInfo;

    /** 取用户资料前是否先授权 */
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        this.needAuthOnGetUserInfo = need;
        return this;
    }
}
