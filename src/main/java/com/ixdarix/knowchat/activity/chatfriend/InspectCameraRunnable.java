/*
 * Runnable wrapper that calls queryFriendCallPrice(true), so the price query for the video case
 * can be handed off as a task.
 */
package com.ixdarix.knowchat.activity.chatfriend;



/**
 * 视频通话前查询对方的收费
 */
class InspectCameraRunnable implements Runnable {

    private final PersonHomeActivity2 activity;

    InspectCameraRunnable(PersonHomeActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.queryFriendCallPrice(true);
    }
}
