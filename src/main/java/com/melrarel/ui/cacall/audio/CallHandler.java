/*
 * Main-looper handler for the consumer's call screen. CallTimerTask increments callTimeCount and
 * posts CALL_TIME_COUNT; this handler redraws the time on the calling panel and, at each started
 * minute, asks the host to bill one minute with a CallTalking pack. PICKER_INFO messages fill in
 * the other party's name and avatar once loaded.
 */
package com.melrarel.ui.cacall.audio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixdarix.knowchat.entity.CallPack;

import java.util.Locale;

/**
 * 消费者通话的主线程消息：每秒刷新通话时长，每开始一分钟向服务器计一次费（CallTalking）；
 * 接听方资料到达后显示昵称与头像
 */
class CallHandler extends Handler {

    private final AudioConsumeActivity host;

    CallHandler(AudioConsumeActivity host) {
        super(Looper.getMainLooper());
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        AudioCallingFragment pane = host.audioCallingFragment;
        // Ticks do nothing after the call ends or the balance runs out, so no further billing is
        // requested.
        if (msg.what == host.CALL_TIME_COUNT && !host.isCallEnd && !host.balanceInsufficient) {
            int seconds = host.callTimeCount;
            // Without a panel view the time is simply not shown, but billing still runs.
            if (pane != null && pane.timeText != null) {
                pane.timeText.setText(String.format(Locale.CHINA, "%02d:%02d:%02d",
                        seconds / 3600, seconds % 3600 / 60, seconds % 60));
            }
            // Fires at seconds 1, 61, 121 and so on; the shown cost rises only when
            // CallTollSuccessListener sees the server confirm the minute.
            if (seconds % 60 == 1) {
                host.callToll(new CallPack(host.callID, "CallTalking", host.callInfo.dialerId, host.callInfo.pickerId));
            }
        } else if (msg.what == host.PICKER_INFO && pane != null) {
            pane.showPicker(host.pickerNickName, host.pickerIconImage);
        }
    }
}
