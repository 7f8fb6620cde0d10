package com.dramenix.org;

import com.dorralor.NGConst;
import com.dorralor.NGParser;
import com.dramenix.org.acts.MainActivity;
import com.dramenix.org.cfg.AppConfig;
import com.dramenix.org.cfg.AppKeys;

import org.junit.Test;

import java.net.ServerSocket;

import sokhvpntim.com.R;

import static org.junit.Assert.assertEquals;

/**
 * The core's 30 s ping interval, in a JVM of its own (surefire does not reuse forks), so that no
 * other test's interval loop runs beside it.
 */
public class PingIntervalTest extends AppRun {

    @Test(timeout = 180_000)
    public void intervalPingStopsAfterTheSecondFailureInARow() throws Exception {
        MainActivity main = main();
        ServerSocket[] servers = servers();
        connect(main);
        assertEquals("1", NGParser.getIntervalPingState(app()));
        close(servers);
        Thread.sleep(31_000);
        run(500);
        assertEquals("1", AppConfig.getString(AppKeys.vpnStatus, "0"));
        // fail, succeed, fail: no two failures in a row
        servers = servers();
        Thread.sleep(30_000);
        close(servers);
        Thread.sleep(30_000);
        run(500);
        assertEquals("1", AppConfig.getString(AppKeys.vpnStatus, "0"));
        Thread.sleep(30_000);
        run(500);
        assertEquals("0", AppConfig.getString(AppKeys.vpnStatus, "1"));
        assertEquals("0", NGParser.getIntervalPingState(app()));
        assertEquals(NGConst.MSG_STATE_STOP, CoreTest.lastState());
        assertEquals(main.getString(R.string.vpn_disconnect), text(main, R.id.lblStatus));
    }

}
