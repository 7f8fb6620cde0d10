package com.dramenix.org;

import android.os.Looper;

import java.io.IOException;
import java.time.Duration;

import stubserver.ConfigServer;

import static org.robolectric.Shadows.shadowOf;

/** The stub config server, started once and published before the app starts. */
public final class LocalServer {
    public static final ConfigServer SERVER;

    static {
        try {
            SERVER = new ConfigServer(ConfigServer.load());
            SERVER.start(0);
            SERVER.publish();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper for the given time, in steps, letting network answers arrive. */
    public static void run(long millis) {
        for (long t = 0; t < millis; t += 100) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException ignored) {
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
