package com.dramenix.org;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorralor.NGManager;
import com.dorralor.NGService;
import com.dramenix.org.acts.MainActivity;
import com.dramenix.org.acts.SplashActivity;
import com.dramenix.org.cfg.AppConfig;
import com.dramenix.org.cfg.AppKeys;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVpnService;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;

import sokhvpntim.com.R;
import stubserver.ConfigServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part in tests: the local config server (published before the app starts), the
 * looper, and starting the VPN service. Test classes extend it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {
    public static final ConfigServer SERVER;

    static {
        // Retrofit hands its callbacks to the main looper, as on a device, only on Android's VM.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            SERVER = new ConfigServer(ConfigServer.load());
            SERVER.start(0);
            SERVER.publish();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @BeforeClass
    public static void publishServer() {
        SERVER.toString();
    }

    /** Stops a point left running and the app's shared flags, so each test starts anew. */
    @After
    public void resetCore() {
        NGManager.INSTANCE.stopV2rayPoint();
        AppConfig.isSplashLoaded = false;
        AppConfig.isAfterConnectLoaded = false;
        AppConfig.isDisconnect = false;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper for the given time in 100 ms steps, letting network answers arrive. */
    public static void run(long millis) {
        for (long t = 0; t < millis; t += 100) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Android's part for started services: creates each NGService and runs its start command. */
    public static void runServices() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            Robolectric.buildService(NGService.class, intent).create().startCommand(0, 1);
        }
        run(1000);
    }

    /** Taps connect on the main screen and lets the host start the VPN service. */
    public static void connect(MainActivity main) {
        main.findViewById(R.id.relAction).performClick();
        run(3000);
        runServices();
    }

    /** A device with notification and VPN consent given, past the terms, after the splash. */
    public static Intent splashToMain() {
        shadowOf(app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ShadowVpnService.setPrepareResult(null);
        AppConfig.putBoolean(AppKeys.isFirst, false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        run(19000);
        return shadowOf(splash).getNextStartedActivity();
    }

    public static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class, splashToMain()).setup().get();
    }

    /** A listening socket standing for the live server of each app config (port 0 for none). */
    public static ServerSocket[] servers(int... indexesDown) throws IOException {
        ServerSocket[] sockets = new ServerSocket[AppConfig.getData().getConfigsApp().size()];
        for (int i = 0; i < sockets.length; i++) {
            boolean down = false;
            for (int d : indexesDown) {
                down |= d == i;
            }
            if (!down) {
                sockets[i] = new ServerSocket(port(i));
            }
        }
        return sockets;
    }

    public static int port(int index) {
        String config = AppConfig.getData().getConfigsApp().get(index).getConfigContent();
        return Integer.parseInt(config.replaceAll(".*\"port\":(\\d+).*", "$1"));
    }

    public static void close(ServerSocket[] sockets) throws IOException {
        for (ServerSocket socket : sockets) {
            if (socket != null) {
                socket.close();
            }
        }
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
