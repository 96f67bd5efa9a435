package com.ixdarix.knowchat.service;

/**
 * 延时开始查询并上报通话日志
 */
class UploadStartRunnable implements Runnable {

    private final UploadOfferCallLogService service;

    UploadStartRunnable(UploadOfferCallLogService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.new UploadCallLogTask().execute();
    }
}
