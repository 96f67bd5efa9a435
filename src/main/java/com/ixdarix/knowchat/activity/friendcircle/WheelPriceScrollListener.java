/*
 * A main-looper handler that the release service's upload thread uses to report results. Each
 * message's arg1 picks a ReleaseService callback, which then runs on the UI thread.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** ReleaseService 的主线程 Handler：按 arg1 把上传线程的结果交给服务的各 handle 方法 */
class WheelPriceScrollListener extends Handler {

    private final ReleaseService service;

    WheelPriceScrollListener(ReleaseService service) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only arg1 selects the route; what is not read. Codes 100 and 108 pass the message on,
        // the other listed codes call their method without it, and unlisted codes are dropped.
        switch (msg.arg1) {
            case 100:
                service.handleSuccess(msg);
                break;
            case 101:
                service.handleFail();
                break;
            case 103:
                service.handleFineNoFound();
                break;
            case 104:
                service.handleForbid();
                break;
            case 105:
                service.handleNoChache();
                break;
            case 108:
                service.hanldeFailReason(msg);
                break;
            default:
                break;
        }
    }
}
