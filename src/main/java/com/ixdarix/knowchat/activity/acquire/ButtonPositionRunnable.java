/*
 * Stores in ConsumeFragment.btnBottom the distance from mLlHonourFemale's bottom edge to the
 * bottom of the fragment's root view. If the fragment has no view, btnBottom is left unchanged.
 */
package com.ixdarix.knowchat.activity.acquire;

/**
 * 布局完成后记下“高贵女神”按钮底部到页面底部的距离
 */
class ButtonPositionRunnable implements Runnable {

    private final ConsumeFragment host;

    ButtonPositionRunnable(ConsumeFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.getView() != null) {
            host.btnBottom = host.getView().getHeight() - host.mLlHonourFemale.getBottom();
        }
    }
}
