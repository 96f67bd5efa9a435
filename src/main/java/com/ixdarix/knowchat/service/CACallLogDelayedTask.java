package com.ixdarix.knowchat.service;

/**
 * 延时开始查询并上报抢聊通话记录
 */
class CACallLogDelayedTask implements Runnable {

    private final UploadCACallLogService service;

    CACallLogDelayedTask(UploadCACallLogService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.new CallLogUploadTask().execute();
    }
}
