package com.galdaria.buyer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import shop.ShopServer;

/** Shared by the tests: the shop server stand-in on 8080, and waiting on the main looper. */
public final class Testing {
    /** The running server, kept JVM-wide: each Robolectric sandbox has its own copy of this class. */
    private static final String SERVER = "shop.server";

    private Testing() {
    }

    /** Starts stubs/server once per JVM. */
    public static synchronized void startServer() throws IOException {
        if (System.getProperties().get(SERVER) == null) {
            System.getProperties().put(SERVER, ShopServer.start(8080));
        }
    }

    /** Stops the server (offline cases); startServer starts it again, with fresh data. */
    public static synchronized void stopServer() throws Exception {
        // It may come from another sandbox's class loader, so it is stopped by reflection.
        Object server = System.getProperties().remove(SERVER);
        server.getClass().getMethod("stop").invoke(server);
    }

    /** Scrolls list to its end while the server is down, so that load-more fails; then starts the server again. */
    public static void failLoadMore(RecyclerView list, BGARefreshLayout refresh) throws Exception {
        stopServer();
        try {
            list.scrollBy(0, 100000);
            assertTrue(refresh.isLoadingMore());
            waitUntil(() -> !refresh.isLoadingMore());
        } finally {
            startServer();
        }
        // off the end, so that the next scroll down loads more
        list.scrollBy(0, -100);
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
