/*
 * Stand-in for Google Cloud Messaging's client library (com.google.android.gcm), not served:
 * the receiver hands each GCM broadcast on to the intent service its subclass names.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        String className = getGCMIntentServiceClassName(context);
        intent.setComponent(new ComponentName(context.getPackageName(), className));
        context.startService(intent);
    }

    protected String getGCMIntentServiceClassName(Context context) {
        return context.getPackageName() + ".GCMIntentService";
    }
}
