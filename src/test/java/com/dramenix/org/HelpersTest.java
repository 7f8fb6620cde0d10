/*
 * Robolectric checks of the app's helpers: AppConfig's encrypted cache, country shuffle, flags and
 * stored settings, ApiConfig's decryption and URLs, and the header that the local server requires.
 * It also covers the small cursor, JSON, installer-name and review helpers reached through the
 * Dispatcher and Adapter constants. Tokens come from the local server's encrypt, so each test
 * builds payloads in the same form the app downloads.
 */
package com.dramenix.org;

import android.database.MatrixCursor;
import android.util.JsonReader;

import com.dramenix.org.acts.Dispatcher;
import com.dramenix.org.cfg.AppConfig;
import com.dramenix.org.cfg.AppKeys;
import com.dramenix.org.dlg.Adapter;
import com.dramenix.org.mdl.AppModel;
import com.dramenix.org.retf.ApiConfig;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.android.gms.tasks.Tasks;

import org.junit.Test;

import java.io.StringReader;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import z6.g_2;
import z6.r_2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AppConfig's cache and order, ApiConfig, the header interceptor, Dispatcher and Adapter. */
public class HelpersTest extends AppRun {

    @Test
    public void decryptReadsTheServersTokenAndNothingElse() {
        // A token made by the server decrypts back to its plain text.
        assertEquals("{\"a\":1}", ApiConfig.decrypt(SERVER.encrypt("{\"a\":1}")));
        String token = SERVER.encrypt("{\"a\":1}");
        // Keeps the token's first 24 characters and replaces the rest. The test expects null for a
        // token that no longer decrypts, rather than an exception.
        assertNull(ApiConfig.decrypt(token.substring(0, 24) + "AAAAAAAAAAAAAAAAAAAAAA=="));
        assertTrue(ApiConfig.get(ApiConfig.Setting.privacy).endsWith("/privacy/"));
    }

    @Test
    public void cacheLoadsShufflesAndStoresTheFirstCountry() {
        // A fresh AppModel starts with no data until a cache is read.
        AppConfig.appModel = new AppModel();
        assertNull(AppConfig.getData());
        // The cache is stored as {"data": token}. The spaces in " DE " test that the code is
        // trimmed.
        AppConfig.putString(AppKeys.appCache, "{\"data\":\"" + SERVER.encrypt("{\"Configs_app\":[{\"country_name\":\"Germany\",\"country_code\":\" DE \"},"
                + "{\"country_name\":\"Netherlands\",\"country_code\":\"NL\"}],\"Update\":3}") + "\"}");
        AppConfig.loadFromCache();
        assertEquals(3, AppConfig.getData().getUpdate());
        String first = AppConfig.getData().getConfigsApp().get(0).getCountryName();
        assertEquals(first, AppConfig.country);
        // The flag key is the trimmed, lower-cased country code, so " DE " becomes "de".
        assertEquals(first.equals("Germany") ? "de" : "nl", AppConfig.getString(AppKeys.flag, ""));
        assertTrue(AppConfig.getFlagByCode(AppConfig.code) != 0);
        // An unknown code gives 0, while a known one gives a resource id.
        assertEquals(0, AppConfig.getFlagByCode("zz"));
        // With two countries and fair shuffles, missing one of them as first in 40 tries has a
        // chance of about 2 in 2^40.
        Set<String> firsts = new HashSet<>();
        for (int i = 0; i < 40; i++) {
            AppConfig.makeRandom();
            firsts.add(AppConfig.country);
        }
        assertEquals(2, firsts.size());
        // a fair shuffle of ten keeps the first country first about one time in ten
        StringBuilder ten = new StringBuilder("{\"country_name\":\"C0\",\"country_code\":\"c0\"}");
        for (int i = 1; i < 10; i++) {
            ten.append(",{\"country_name\":\"C").append(i).append("\",\"country_code\":\"c").append(i).append("\"}");
        }
        AppConfig.putString(AppKeys.appCache, "{\"data\":\"" + SERVER.encrypt("{\"Configs_app\":[" + ten + "]}") + "\"}");
        AppConfig.loadFromCache();
        // A fair shuffle keeps the same first country about 2000 / 10 = 200 times. The bound of
        // 300 leaves room for chance.
        int kept = 0;
        for (int i = 0; i < 2000; i++) {
            String before = AppConfig.country;
            AppConfig.makeRandom();
            kept += before.equals(AppConfig.country) ? 1 : 0;
        }
        assertTrue(String.valueOf(kept), kept < 300);
        // an empty list leaves the rest of the data readable
        AppConfig.appModel = new AppModel();
        AppConfig.putString(AppKeys.appCache, "{\"data\":\"" + SERVER.encrypt("{\"Configs_app\":[],\"Update\":4}") + "\"}");
        // No loadFromCache call precedes this line, so the test expects getData to read the newly
        // stored cache itself.
        assertEquals(4, AppConfig.getData().getUpdate());
    }

    @Test
    public void rtlAndFastBackFollowTheStoredValues() {
        // With no language stored the layout is left-to-right; storing "fa" switches it.
        assertFalse(AppConfig.isRtl());
        AppConfig.putString(AppKeys.lang, "fa");
        assertTrue(AppConfig.isRtl());
        assertFalse(AppConfig.isFastBack());
        // A leave time 61 s in the past does not count as a fast return. leftApp then stores the
        // current time, which does, so the limit lies below 61 s.
        AppConfig.putString(AppKeys.leftTimestamp, String.valueOf(System.currentTimeMillis() - 61_000));
        assertFalse(AppConfig.isFastBack());
        AppConfig.leftApp();
        assertTrue(AppConfig.isFastBack());
    }

    @Test
    public void appClientSendsTheHeaderThatTheServerAsks() throws Exception {
        String url = ApiConfig.get(ApiConfig.Setting.base) + ApiConfig.get(ApiConfig.Setting.first);
        // A plain OkHttp request without the app's header gets 403 from the local server.
        try (Response bare = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(403, bare.code());
        }
        // The app's client gets 200 on the same URL, so it adds the header the server asks for.
        assertEquals(200, AppConfig.apiInterface.getConfig(url).execute().code());
    }

    @Test
    public void cursorChecks() {
        MatrixCursor cursor = new MatrixCursor(new String[]{"n"});
        // On an empty cursor, MODE_0 and KIND_0 give false and KIND_3 gives 0L.
        assertEquals(false, Dispatcher.MODE_0.apply(cursor));
        assertEquals(0L, Adapter.KIND_3.apply(cursor));
        assertEquals(false, Adapter.KIND_0.apply(cursor));
        cursor.addRow(new Object[]{42L});
        assertEquals(true, Dispatcher.MODE_0.apply(cursor));
        // KIND_3 reads the first column's long value from a cursor that holds a row.
        assertEquals(42L, Adapter.KIND_3.apply(new MatrixCursor(new String[]{"n"}) {{ addRow(new Object[]{42L}); }}));
        // MODE_1 wraps the given exception in a SynchronizationException.
        assertThrows(SynchronizationException.class, () -> Dispatcher.MODE_1.apply(new RuntimeException("slow")));
    }

    @Test
    public void jsonParsers() throws Exception {
        // The unknown key "x" is skipped, and contents is Base64-decoded into bytes, as the
        // comparison with "hi" shows.
        g_2 file = (g_2) Dispatcher.MODE_5.b(new JsonReader(new StringReader("{\"filename\":\"a.txt\",\"x\":1,\"contents\":\"aGk=\"}")));
        assertEquals("a.txt", file.filename);
        assertArrayEquals("hi".getBytes(), file.contents);
        IllegalStateException missing = assertThrows(IllegalStateException.class,
                () -> Dispatcher.MODE_5.b(new JsonReader(new StringReader("{}"))));
        // Missing required fields are listed in the message, separated by spaces, in declared
        // order.
        assertEquals("Missing required properties: filename contents", missing.getMessage());
        r_2 thread = (r_2) Adapter.KIND_0.b(new JsonReader(new StringReader("{\"name\":\"main\",\"importance\":4,\"frames\":[{\"pc\":1},{\"pc\":2}]}")));
        assertEquals("main", thread.name);
        assertEquals(4, thread.importance);
        assertEquals(2, thread.frames.size());
        // Frames are kept as maps whose values are read as strings, so pc 1 becomes "1".
        assertEquals("1", ((Map<?, ?>) thread.frames.get(0)).get("pc"));
        missing = assertThrows(IllegalStateException.class, () -> Adapter.KIND_0.b(new JsonReader(new StringReader("{\"name\":\"main\"}"))));
        assertEquals("Missing required properties: importance frames", missing.getMessage());
        // MODE_0's reader turns a flat object into a map.
        assertEquals("v", ((Map<?, ?>) Dispatcher.MODE_0.b(new JsonReader(new StringReader("{\"k\":\"v\"}")))).get("k"));
    }

    @Test
    public void installerNameTargetSdkAndReviewCompletion() {
        // With no installer recorded the name is "". Spaces and slashes in an installer name
        // become underscores.
        assertEquals("", Dispatcher.MODE_0.extract(app()));
        app().getPackageManager().setInstallerPackageName(app().getPackageName(), "com.example store/x");
        assertEquals("com.example_store_x", Dispatcher.MODE_0.extract(app()));
        // KIND_0.extract gives the app's target SDK as text.
        assertEquals("33", Adapter.KIND_0.extract(app()));
        // Completing the review task, even with a null result, stores isGoogleRated as true.
        Dispatcher.MODE_2.onComplete(Tasks.forResult(null));
        assertTrue(AppConfig.getBoolean(AppKeys.isGoogleRated, false));
    }
}
