package com.ixdarix.knowchat.service;

/**
 * 延时开始查询并上报通话记录
 */
class KnowCallLogDelayedTask implements Runnable {

    private final UploadKnowCallLogService service;

    KnowCallLogDelayedTask(UploadKnowCallLogService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.new KnowCallLogUploadTask().execute();
    }
}
