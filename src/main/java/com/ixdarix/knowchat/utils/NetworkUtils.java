/*
 * Reports connectivity and manages one connectivity receiver per context, kept in a WeakHashMap.
 * setListening always unregisters any earlier receiver for that context first. Repeated calls with
 * true therefore leave exactly one receiver registered, and a call with false only stops
 * listening.
 */
package com.ixdarix.knowchat.utils;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.ixdarix.knowchat.receiver.NetworkManager;

import java.util.WeakHashMap;

/**
 * 网络工具：网络状态，监听网络变化（由 NetworkManager 处理）
 */
public class NetworkUtils {

    /**
     * Weak keys let an entry go once its context is no longer referenced elsewhere.
     */
    private static final WeakHashMap<Context, NetworkManager> receivers = new WeakHashMap<>();

    /** 开始或停止监听网络变化 */
    @SuppressWarnings("deprecation")
    public static synchronized void setListening(Context context, boolean listening) {
        // Removing before adding means a second start replaces the receiver instead of duplicating
        // it.
        NetworkManager receiver = receivers.remove(context);
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
        if (listening) {
            receiver = new NetworkManager();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // From Android 13 the receiver is registered as not exported, so other apps cannot
            // send to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
            // The entry is keyed by the registering context, so the same context must be passed to
            // stop.
            receivers.put(context, receiver);
        }
    }

    /** 当前是否有连上的网络 */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 当前网络：1 为 WiFi，0 为其他网络，-1 为无网络 */
    @SuppressWarnings("deprecation")
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // Any connected network that is not WiFi, such as mobile, gives 0.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
    }
}
