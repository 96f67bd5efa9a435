/*
 * Runnable wrapper that calls queryFriendCallPrice(false), the value InspectCameraRunnable sets to
 * true, so the price query can be handed off as a task.
 */
package com.ixdarix.knowchat.activity.chatfriend;



/**
 * 语音通话前查询对方的收费
 */
class InspectAudioRunnable implements Runnable {

    private final PersonHomeActivity2 activity;

    InspectAudioRunnable(PersonHomeActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.queryFriendCallPrice(false);
    }
}
