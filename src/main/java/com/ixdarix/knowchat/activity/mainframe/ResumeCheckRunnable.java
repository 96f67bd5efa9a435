package com.ixdarix.knowchat.activity.mainframe;

/**
 * 回到主界面 3 秒后：按当前未读数刷新红点
 */
class ResumeCheckRunnable implements Runnable {

    private final MainFrameActivity host;

    ResumeCheckRunnable(MainFrameActivity host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.updateRedDot();
    }
}
