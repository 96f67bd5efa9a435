package com.ixdarix.knowchat;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixdarix.knowchat.config.AppConfig;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/** Starts the server stand-in, points the app at it, and waits for network results on the main looper. */
public final class StandIn {

    private StandIn() {
    }

    public static StandInServer server() {
        try {
            StandInServer server = StandInServer.start();
            AppConfig.serverUrl = server.url();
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
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
