/*
 * Walks the app from its launcher screen. After StandIn.server starts the server and points the
 * app at it, the test builds SplashActivity. It then repeatedly prints the current screen's class,
 * polls for the next activity that screen starts, and builds that one. The walk stops after 10
 * screens, when a screen starts nothing within 150 polls, or when the thread is interrupted.
 */
package com.ixdarix.knowchat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixdarix.knowchat.activity.welcome.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the app from its launcher activity against the server stand-in and
 * prints each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() {
        StandIn.server();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Activity screen = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The cap of 10 steps stops screens that keep starting each other from looping forever.
        for (int step = 0; step < 10 && screen != null; step++) {
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            Intent next = null;
            // Each poll runs the main looper once through waitFor with an always-true condition,
            // then sleeps 20 ms. 150 polls therefore give a screen about 3 seconds plus looper
            // time.
            for (int wait = 0; wait < 150 && next == null; wait++) {
                StandIn.waitFor(() -> true);
                next = shadowOf(screen).getNextStartedActivity();
                if (next == null) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
            // A missing intent sets screen to null, which ends the outer loop.
            screen = next == null ? null : Robolectric.buildActivity(activityClass(next), next).setup().get();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Loads the class named by the intent's component. An unknown name fails the test with
            // IllegalStateException.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
