package com.ixdarix.knowchat.service;

/**
 * 延时开始查询并上报抢聊通话记录
 */
class CACallLogDelayedTask implements Runnable {

    private final UploadCACallLogService.CallLogUploadTask task;

    CACallLogDelayedTask(UploadCACallLogService service) {
        // The task is made at the start, so it keeps that start's action and call.
        this.task = service.new CallLogUploadTask();
    }

    @Override
    public void run() {
        task.execute();
    }
}
