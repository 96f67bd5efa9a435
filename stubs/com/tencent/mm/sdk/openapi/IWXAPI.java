/*
 * Stand-in for the old WeChat SDK's IWXAPI (com.tencent.mm.sdk, not served; the served opensdk
 * uses another package). Payment stand-in: a request is never paid.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);
}
