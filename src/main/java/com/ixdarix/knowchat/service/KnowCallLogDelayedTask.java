package com.ixdarix.knowchat.service;

/**
 * 延时开始查询并上报通话记录
 */
class KnowCallLogDelayedTask implements Runnable {

    private final UploadKnowCallLogService.KnowCallLogUploadTask task;

    KnowCallLogDelayedTask(UploadKnowCallLogService service) {
        // The task is made at the start, so it keeps that start's action and call.
        this.task = service.new KnowCallLogUploadTask();
    }

    @Override
    public void run() {
        task.execute();
    }
}
