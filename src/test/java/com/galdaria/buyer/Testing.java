package com.galdaria.buyer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.BindException;
import java.util.function.BooleanSupplier;

import shop.ShopServer;

/** Shared by the tests: the shop server stand-in on 8080, and waiting on the main looper. */
public final class Testing {
    private static ShopServer server;

    private Testing() {
    }

    /** Starts stubs/server once per JVM; a sandbox that finds the port bound uses that server. */
    public static synchronized void startServer() throws IOException {
        if (server == null) {
            try {
                server = ShopServer.start(8080);
            } catch (BindException e) {
                // started by an earlier Robolectric sandbox of this JVM
            }
        }
    }

    /** Idles the main looper until done holds, for 10 s at most. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
