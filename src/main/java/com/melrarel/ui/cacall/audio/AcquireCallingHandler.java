/*
 * Main-looper handler for the answering side: each CALL_TIME_COUNT message redraws the elapsed
 * time and, once per started minute, adds one minute's price to the running total, then shows 60%
 * of that total as earnings.
 */
package com.melrarel.ui.cacall.audio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * 接听方计时：每秒显示通话时长；每开始一分钟记一分钟的价格，显示接听方所得（价格的 60%）
 */
class AcquireCallingHandler extends Handler {

    private final AudioAcquireCallingActivity host;

    AcquireCallingHandler(AudioAcquireCallingActivity host) {
        super(Looper.getMainLooper());
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message kinds, and any tick that arrives after the call ended, are dropped without
        // touching the screen.
        if (msg.what != host.CALL_TIME_COUNT || host.isCallEnd) {
            return;
        }
        int seconds = host.callTimeCount;
        // Hours are not wrapped, so 3725 seconds shows as "01:02:05".
        host.friendaudio_picker_calling_time.setText(String.format(Locale.CHINA, "%02d:%02d:%02d",
                seconds / 3600, seconds % 3600 / 60, seconds % 60));
        // True at seconds 1, 61, 121 and so on, so a minute is counted as soon as it starts.
        if (seconds % 60 == 1) {
            host.sumCosts += host.callPrice;
            host.successTollCount++;
        }
        if (host.callPrice > 0) {
            // With a price of zero the earnings text is never updated; for price 5 after second 61
            // the total is 10, shown as " +6聊币" after half-up rounding.
            host.friendaudio_picker_calling_costs.setText(" +" + new BigDecimal(host.sumCosts * 0.6)
                    .setScale(0, BigDecimal.ROUND_HALF_UP) + "聊币");
        }
    }
}
