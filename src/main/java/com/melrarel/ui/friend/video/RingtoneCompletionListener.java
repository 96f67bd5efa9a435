/*
 * MediaPlayer completion listener that calls the activity's stopRinging and then finishes it; the
 * player passed in is not used directly.
 */
package com.melrarel.ui.friend.video;

import android.media.MediaPlayer;

/**
 * “不方便接听”铃音放完：释放播放器并关闭拨号界面
 */
class RingtoneCompletionListener implements MediaPlayer.OnCompletionListener {

    private final VideoDialActivity activity;

    RingtoneCompletionListener(VideoDialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.stopRinging();
        activity.finish();
    }
}
