/*
 * Builds an ongoing call notification. On API 26 and later it first registers a low-importance
 * "calls" channel and builds against that channel; on older releases it uses the builder without a
 * channel. The name argument becomes the sub-text, and the pending intent runs when the
 * notification is tapped.
 */
package com.melrarel.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

/**
 * 通话相关的常驻通知（求聊中、通话中），点击回到对应界面
 */
public final class NotificationHelper {

    /**
     * The builder below must reference this same id as the channel registered on API 26+.
     */
    private static final String CHANNEL = "calls";

    private NotificationHelper() {
    }

    public static Notification createNotification(Context context, String title, String content, int icon, Bitmap largeIcon,
                                                  String name, PendingIntent contentIntent) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // This runs on every build; for a channel that already exists the call does not create
            // a duplicate, so no separate setup step is needed.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "通话", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        // setOngoing(true) stops the user from swiping it away, so whoever posts it must cancel
        // it.
        return builder.setContentTitle(title).setContentText(content).setSubText(name).setSmallIcon(icon)
                .setLargeIcon(largeIcon).setContentIntent(contentIntent).setOngoing(true).build();
    }
}
