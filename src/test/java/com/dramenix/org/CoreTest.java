/*
 * Robolectric tests of the VPN core driven through broadcasts. Each test reaches MainActivity or
 * SplashActivity through AppRun and opens local sockets for the config servers. It then checks the
 * newest state code the core sent to the screens. send posts a command on the service action and
 * lets the looper run. lastState reads the broadcast log from its end.
 */
package com.dramenix.org;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dorralor.NGConst;
import com.dorralor.NGManager;
import com.dorralor.NGParser;
import com.dramenix.org.acts.MainActivity;
import com.dramenix.org.acts.SplashActivity;
import com.dramenix.org.cfg.AppConfig;
import com.dramenix.org.cfg.AppKeys;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import sokhvpntim.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The VPN core: start, first ping, interval pings, messages, splash connection. */
public class CoreTest extends AppRun {

    /**
     * Gives the code of the newest broadcast on the activity action, or 0 when there is none, a
     * value no MSG_ code uses.
     */
    static int lastState() {
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        // Walks backwards so the latest state wins: if 31 and then 11 were sent, the result is 11.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (NGConst.BROADCAST_ACTION_ACTIVITY.equals(sent.get(i).getAction())) {
                return sent.get(i).getIntExtra(NGConst.BC_ACTION, 0);
            }
        }
        return 0;
    }

    private static void send(int message) {
        app().sendBroadcast(new Intent(NGConst.BROADCAST_ACTION_SERVICE).putExtra(NGConst.BC_ACTION, message));
        // 500 ms of looper time lets the receiver answer before lastState reads the log.
        run(500);
    }

    @Test
    public void answersRegisterWhileRunningAndStopsOnStop() throws Exception {
        MainActivity main = main();
        // With no down indexes, every config's port is listening, so the first ping finds a
        // server.
        ServerSocket[] servers = servers();
        try {
            connect(main);
            assertEquals(NGConst.MSG_STATE_START_SUCCESS, lastState());
            assertNotNull(shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1));
            send(NGConst.MSG_REGISTER_CLIENT);
            assertEquals(NGConst.MSG_STATE_RUNNING, lastState());
            send(NGConst.MSG_STATE_STOP);
            // After a stop, the newest screen broadcast carries MSG_STATE_STOP itself, and the
            // main screen's status shows the disconnect text.
            assertEquals(NGConst.MSG_STATE_STOP, lastState());
            assertEquals(main.getString(R.string.vpn_disconnect), text(main, R.id.lblStatus));
            // The test expects a restart sent after the stop to leave the state at STOP.
            send(NGConst.MSG_STATE_RESTART);
            assertEquals(NGConst.MSG_STATE_STOP, lastState());
        } finally {
            close(servers);
        }
    }

    @Test
    public void deadServerOnTheFirstPingSendsNoData() throws Exception {
        main();
        // servers(0) leaves config 0's port closed, and that is the config started below.
        ServerSocket[] servers = servers(0);
        try {
            // Stores config 0 with notifications on directly, bypassing the connect button.
            NGParser.initConfig(app(), AppConfig.getData().getConfigsApp().get(0).getConfigContent(), "1");
            NGManager.INSTANCE.startV2Ray(app(), "");
            // Plays Android's part for the service that startV2Ray asked for: it creates NGService
            // and runs its start command.
            runServices();
            assertEquals(NGConst.MSG_STATE_NO_DATA, lastState());
        } finally {
            close(servers);
        }
    }

    @Test
    public void splashConnectsWhenSplashIsOnAndPermissionStored() throws Exception {
        AppRun.splashToMain();
        // The stored consent lets the splash connect without asking again.
        AppConfig.putString(AppKeys.vpnPermission, "1");
        String data = SERVER.settings.getProperty("server.data");
        // Writes a copy of the server's data file with Splash turned on, then points the server at
        // the copy. The finally block restores the original path so later tests see the unchanged
        // data.
        Path splashOn = Files.createTempFile("data", ".json");
        Files.write(splashOn, new String(Files.readAllBytes(Paths.get(data)), StandardCharsets.UTF_8)
                .replace("\"Splash\": false", "\"Splash\": true").getBytes(StandardCharsets.UTF_8));
        SERVER.settings.setProperty("server.data", splashOn.toString());
        // The socket must be listening before the splash starts, and try-with-resources closes it
        // afterwards.
        try (ServerSocket server = new ServerSocket(18443)) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
            run(5000);
            runServices();
            assertTrue(splash.connectFromSplash);
            assertEquals(NGConst.MSG_STATE_SPLASH_CONNECTED, lastState());
            // A splash connection sets isSplashConnected, while isConnected stays false.
            assertTrue(splash.isSplashConnected);
            assertFalse(splash.isConnected);
        } finally {
            SERVER.settings.setProperty("server.data", data);
        }
    }
}
