/*
 * Runs background work on one shared worker thread, and uses it to look up this app's launch
 * intent before starting that intent back on the main thread.
 */
package com.ixdarix.knowchat.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程
 */
public class ThreadUtils {

    /**
     * With a single thread, tasks run one at a time in submission order, so a slow task delays
     * every later one; the executor is never shut down here.
     */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static void runOnWorker(Runnable runnable) {
        worker.execute(runnable);
    }

    /** 在后台线程取得本应用的启动页并打开它（回到应用首页） */
    public static void launch(android.content.Context context) {
        // Keeps only the application context, so the queued task holds no reference to the calling
        // activity.
        android.content.Context app = context.getApplicationContext();
        android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
        runOnWorker(() -> {
            android.content.Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (intent != null) {
                // NEW_TASK is needed to start an activity from the application context. CLEAR_TOP
                // removes activities above an existing instance of the launch activity.
                intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The lookup runs on the worker thread, but startActivity is posted back to the
                // main looper.
                main.post(() -> app.startActivity(intent));
            }
        });
    }
}
