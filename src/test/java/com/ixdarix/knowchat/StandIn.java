package com.ixdarix.knowchat;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.network.RequestManager;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;
import standin.server.Store;

/** Starts the server stand-in, points the app at it, and waits for network results on the main looper. */
public final class StandIn {

    private static final AtomicInteger phones = new AtomicInteger(0);

    private StandIn() {
    }

    /** A registered member with a complete profile and a phone number of its own. */
    public static Store.Member member(String gender) {
        Store store = server().store;
        synchronized (store) {
            Store.Member member = store.newMember();
            member.phone = String.valueOf(13900000000L + phones.incrementAndGet());
            member.password = "secret1";
            member.nickname = "M" + member.phone.substring(7);
            member.gender = gender;
            return member;
        }
    }

    /** Starts the app from the launcher with the member's stored phone login and returns the main frame it reaches. */
    public static Activity mainFrame(Store.Member member) {
        android.content.SharedPreferences.Editor prefs = android.preference.PreferenceManager
                .getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        prefs.putBoolean("LoginMode", true).putString("PhoneNumber", member.phone)
                .putString("PassWord", member.password).putString("PhoneToken", member.token).commit();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), com.ixdarix.knowchat.activity.welcome.SplashActivity.class);
        Activity splash = Robolectric.buildActivity(com.ixdarix.knowchat.activity.welcome.SplashActivity.class, launch).setup().get();
        Intent next = nextStarted(splash);
        if (!next.getComponent().getClassName().endsWith("MainFrameActivity")) {
            fail("start reached " + next.getComponent().getClassName());
        }
        return Robolectric.buildActivity(com.ixdarix.knowchat.activity.mainframe.MainFrameActivity.class, next).setup().get();
    }

    /** Requests queued and not yet finished, with the application (the test) that sent them. */
    private static final java.util.Map<Object, Object> inFlight = new java.util.concurrent.ConcurrentHashMap<>();
    private static boolean counting;

    public static StandInServer server() {
        try {
            StandInServer server = StandInServer.start();
            AppConfig.setServerUrl(server.url());
            if (!counting) {
                counting = true;
                RequestManager.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().addRequestEventListener((request, event) -> {
                    // a late reply of an earlier test may queue a request before this test's application exists
                    if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && RuntimeEnvironment.getApplication() != null) {
                        inFlight.put(request, RuntimeEnvironment.getApplication());
                    } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                        inFlight.remove(request);
                    }
                });
            }
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until every request the app has sent is answered and handled. */
    public static void settle() {
        waitFor(() -> !inFlight.containsValue(RuntimeEnvironment.getApplication()));
    }

    /** Waits for the next activity that the screen starts and returns its intent. */
    public static Intent nextStarted(Activity screen) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    /** What an address the app was handed serves, as a loader would fetch it. */
    public static byte[] fetch(String url) throws java.io.IOException {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    public static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
