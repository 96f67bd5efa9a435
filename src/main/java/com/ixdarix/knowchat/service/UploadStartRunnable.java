package com.ixdarix.knowchat.service;

/**
 * 延时开始查询并上报通话日志
 */
class UploadStartRunnable implements Runnable {

    private final UploadOfferCallLogService.UploadCallLogTask task;

    UploadStartRunnable(UploadOfferCallLogService service) {
        // The task is made at the start, so it keeps that start's action and call.
        this.task = service.new UploadCallLogTask();
    }

    @Override
    public void run() {
        task.execute();
    }
}
