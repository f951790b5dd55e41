package com.zensalin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.Process;
import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import standin.StandInServer;

/** The device as a user has it (the app's asks granted, the stand-in server reachable) and waits that run the main looper. */
public final class TestEnv {
    /**
     * Only static helpers; never instantiated.
     */
    private TestEnv() {
    }

    public static Application device() {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("emulated");
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        return app;
    }

    /** The network fails: nothing answers where the stand-in listens, until device() or StandInServer.start() puts it back. */
    public static void offline() throws IOException {
        // Port 0 takes a free port. The socket closes at the end of the block, so nothing listens
        // where both proxy ports now point.
        try (ServerSocket nothing = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(nothing.getLocalPort()));
            System.setProperty("https.proxyPort", String.valueOf(nothing.getLocalPort()));
        }
    }

    /** Runs the main looper for about ms milliseconds of real and looper time. */
    public static void idle(long ms) {
        // Each pass advances looper time by 50 ms but sleeps only 10 ms. Looper time therefore
        // runs ahead of real time: idle(200) can advance it well past 200 ms.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // Real time lets work on other threads, such as network replies, get done and post
                // back.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper until cond holds or ms pass; returns cond. */
    public static boolean waitFor(BooleanSupplier cond, long ms) {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            if (cond.getAsBoolean()) return true;
            idle(50);
        }
        // Checks once more after the time runs out, so a condition met during the last idle still
        // counts; with ms 0 this is the only check.
        return cond.getAsBoolean();
    }
}
