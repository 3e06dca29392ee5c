/*
 * Drives RecommendInfoStore's fetch against StubServer with AsyncTasks run inline, recording each
 * request path with its query. It checks that the fetched info reaches the store and its prefs,
 * and that items are written to GgTable by ggid. Expired items must be dropped without their image
 * being requested, and image bodies cached per ggid except the TEXT one. It also checks that the
 * type in the query follows screen density, and that failures show a toast while the old info
 * stays.
 */
package com.baidu.qqqhb.load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.os.Looper;

import com.baidu.qqqhb.AppContext;
import com.baidu.qqqhb.R;
import com.baidu.qqqhb.StubServer;
import com.baidu.qqqhb.db.DbHelper;
import com.baidu.qqqhb.db.GgTable;
import com.baidu.qqqhb.load.model.RecommendItem;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RecommendFetchTest {

    /**
     * Bodies served under /img/; the test expects the first four to be cached and TEXT to be left
     * out.
     */
    private static final byte[] PNG = { -119, 80, 78, 71, 13, 10, 26, 10, 0 };
    private static final byte[] GIF = "GIF89a..".getBytes();
    private static final byte[] JPEG = { -1, -40, -1, -32 };
    private static final byte[] BMP = "BM......".getBytes();
    private static final byte[] TEXT = "<html>not an image</html>".getBytes();

    private Application app;
    private HttpServer server;
    // What the stand-in server answers, by path, and every request path with its query.
    private final Map<String, byte[]> bodies = new HashMap<String, byte[]>();
    private final List<String> requests = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Requests are recorded with their query, but answers are looked up by path alone, so
        // /recommend?type=2 gets the /recommend body.
        server = StubServer.start(app, uri -> {
            requests.add(uri.toString());
            return bodies.get(uri.getPath());
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static String item(int ggid, String subject, String img, long endtime) {
        return "{\"ggid\":" + ggid + ",\"subject\":\"" + subject + "\",\"img\":\"" + img + "\",\"stat\":1,"
                + "\"url\":\"http://localhost/" + ggid + "\",\"startime\":0,\"endtime\":" + endtime
                + ",\"pinurl\":\"\",\"clickpingurl\":\"\",\"isnow\":true}";
    }

    /**
     * Registers the body under /img/name and returns its absolute URL under server_url, so the app
     * downloads it from the same server.
     */
    private String image(String name, byte[] bytes) {
        bodies.put("/img/" + name, bytes);
        return app.getString(R.string.server_url) + "img/" + name;
    }

    private Map<Integer, RecommendItem> rows() {
        Map<Integer, RecommendItem> rows = new HashMap<Integer, RecommendItem>();
        for (RecommendItem item : DbHelper.getInstance().queryRecommendItems(app)) {
            rows.put(item.ggid, item);
        }
        return rows;
    }

    /**
     * Counts the recorded requests whose path and query equal the argument exactly.
     */
    private int hits(String path) {
        int n = 0;
        for (String r : requests) {
            n += r.equals(path) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void fetchAtStartSavesInfoRowsAndImages() {
        // Pre-stores ggid 1 with subject "old", so the fetch must replace an existing row instead
        // of adding one.
        ContentValues known = new ContentValues();
        known.put("ggid", 1);
        known.put("subject", "old");
        known.put("endtime", Long.MAX_VALUE);
        DbHelper.getInstance().insert(app, GgTable.class, known);
        // One hour ahead keeps items 1 to 5 current, while item 6's endtime of 1000 ms lies long
        // past.
        long later = System.currentTimeMillis() + 3600000;
        bodies.put("/recommend", ("{\"bgImg\":\"bg\",\"xfImg\":\"http://localhost/xf.png\",\"xfUrl\":\"promo.html\","
                + "\"appDownUrl\":\"app.apk\",\"items\":[" + item(1, "new", image("1.png", PNG), later) + ","
                + item(2, "gif", image("2.gif", GIF), later) + "," + item(3, "jpeg", image("3.jpg", JPEG), later) + ","
                + item(4, "bmp", image("4.bmp", BMP), later) + "," + item(5, "text", image("5.txt", TEXT), later) + ","
                + item(6, "expired", image("6.png", PNG), 1000) + "]}").getBytes());

        AppContext.init();
        shadowOf(Looper.getMainLooper()).idle();

        // At Robolectric's default density the type is 1, the same as mdpi in
        // densityTypeFollowsScreen.
        assertEquals("/recommend?type=1", requests.get(0));
        RecommendInfoStore store = RecommendInfoStore.getInstance(app);
        assertEquals("http://localhost/xf.png", store.getXfImg());
        assertEquals("promo.html", store.getXfUrl());
        assertEquals("http://localhost/xf.png",
                app.getSharedPreferences("loadrecommend_pref", 0).getString("recommend_xfimg", null));
        assertEquals("app.apk", app.getSharedPreferences("loadrecommend_pref", 0).getString("recommend_appdownurl", null));
        Map<Integer, RecommendItem> rows = rows();
        // Six items minus the expired one leave five rows, and row 1 now holds the new subject.
        assertEquals(5, rows.size());
        assertEquals("new", rows.get(1).subject);
        assertEquals(later, rows.get(2).endtime);
        assertFalse(rows.containsKey(6));
        assertEquals(0, hits("/img/6.png"));
        for (int ggid = 1; ggid <= 4; ggid++) {
            assertTrue(new File(app.getCacheDir(), "gg_" + ggid).exists());
        }
        assertFalse(new File(app.getCacheDir(), "gg_5").exists());

        // A second fetch downloads again only the image that was not cached.
        store.fetchRecommend(app);
        shadowOf(Looper.getMainLooper()).idle();
        // Cached images are not fetched again, so 1.png keeps one hit while 5.txt, never cached,
        // is requested a second time.
        assertEquals(1, hits("/img/1.png"));
        assertEquals(2, hits("/img/5.txt"));
    }

    @Test
    public void densityTypeFollowsScreen() {
        bodies.put("/recommend", "{}".getBytes());
        String[] qualifiers = { "mdpi", "hdpi", "xhdpi", "xxhdpi" };
        for (String q : qualifiers) {
            // Each qualifier changes the density, and the fetch that follows sends type 1 for mdpi
            // through type 4 for xxhdpi.
            RuntimeEnvironment.setQualifiers(q);
            RecommendInfoStore.getInstance(app).fetchRecommend(app);
        }
        assertEquals("[/recommend?type=1, /recommend?type=2, /recommend?type=3, /recommend?type=4]", requests.toString());
    }

    @Test
    public void failedFetchShowsMessageAndKeepsInfo() {
        RecommendInfoStore store = RecommendInfoStore.getInstance(app);
        String xfImg = store.getXfImg();
        // A body that is not JSON makes parsing fail; the expected toast is key_loadrecommendfail,
        // and the stored xfImg stays as it was.
        bodies.put("/recommend", "not json".getBytes());
        store.fetchRecommend(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.key_loadrecommendfail), ShadowToast.getTextOfLatestToast());
        assertEquals(xfImg, store.getXfImg());

        ShadowToast.reset();
        // With the server stopped the connection itself fails, which gives the same toast and
        // keeps the same value.
        server.stop(0);
        store.fetchRecommend(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.key_loadrecommendfail), ShadowToast.getTextOfLatestToast());
        assertEquals(xfImg, store.getXfImg());
    }
}
