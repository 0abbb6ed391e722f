package com.app.fancheng;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.net.Socket;
import java.util.concurrent.Callable;

/**
 * Test helper: starts and stops the backend replacement of stubs/ (python3 stubs/server.py) and
 * waits on the main looper for the app's asynchronous replies.
 */
public final class Backend {

    private static Process process;

    private Backend() {
    }

    /** A fresh server, with the data of its files; what it prints goes to target/backend.log. */
    public static synchronized void start() throws Exception {
        // stop returns only when nothing answers on port 8086, so the new server cannot clash with
        // an old one.
        stop();
        // Standard error is merged into the same log.
        process = new ProcessBuilder("python3", "stubs/server.py").directory(new File("."))
                .redirectErrorStream(true).redirectOutput(new File("target/backend.log")).start();
        // Up to 200 tries 50 ms apart, at least ten seconds, before giving up.
        for (int i = 0; i < 200; i++) {
            if (up()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new IllegalStateException("the backend replacement did not start");
    }

    public static synchronized void stop() throws Exception {
        if (process != null) {
            process.destroy();
            process.waitFor();
            process = null;
        }
        while (up()) {
            Thread.sleep(50);
        }
    }

    private static boolean up() {
        // The server is taken as up once a connection to port 8086 succeeds.
        try (Socket socket = new Socket("localhost", 8086)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles first, so work already posted runs before the condition is checked. The sleep
            // lets background replies arrive.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}
