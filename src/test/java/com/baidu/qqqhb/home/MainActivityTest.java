/*
 * Checks MainActivity under Robolectric. The action label depends on whether the companion package
 * is installed, and a tap either copies the bundled APK and opens the installer or starts the
 * companion. A second back press finishes the activity, push registration logs its token, and the
 * floating ad follows the stored prefs and the ad switch. AsyncTasks run inline and the
 * RecommendInfoStore singleton is cleared before each test, so every test starts from state read
 * from its own prefs.
 */
package com.baidu.qqqhb.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.qqqhb.R;
import com.baidu.qqqhb.ads.FloatingAdView;
import com.baidu.qqqhb.load.RecommendInfoStore;
import com.baidu.qqqhb.webview.WebViewActivity;
import com.umeng.message.UmengRegistrar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs AsyncTask work on the calling thread, so loads finish during setup or a looper idle
        // instead of on a pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The store is a process-wide singleton: drop the one an earlier test made, so that it
        // reads this test's prefs.
        Field instance = RecommendInfoStore.class.getDeclaredField("instance");
        // The field is private, so reflection must open it before it can be set to null.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Registers a package with the companion's name in the shadow package manager, so lookups for
     * it find it installed.
     */
    private void installCompanion() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.baidu.pandayoyo";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Finds the action label view in the activity.
     */
    private static TextView action(MainActivity activity) {
        return activity.findViewById(R.id.amd1_action);
    }

    /**
     * Without the companion the label shows mp_action1; the test also expects a push registration
     * id and a first device_token log line that carries it.
     */
    @Test
    public void startShowsInstallActionAndEnablesPush() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(app.getString(R.string.mp_action1), action(activity).getText().toString());
        String token = UmengRegistrar.getRegistrationId(app);
        assertNotNull(token);
        assertEquals("device_token:" + token, ShadowLog.getLogsForTag("device_token").get(0).msg);
    }

    /**
     * With the companion present the label shows mp_action2.
     */
    @Test
    public void startShowsOpenActionWhenCompanionInstalled() {
        installCompanion();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(app.getString(R.string.mp_action2), action(activity).getText().toString());
    }

    /**
     * A tap copies the bundled APK asset into the files directory, starts the package installer
     * for that file and switches the label to mp_action2.
     */
    @Test
    public void actionInstallsBundledApk() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        action(activity).performClick();
        File target = new File(activity.getFilesDir(), "Pandayoyo_Market91_v3.0.apk");
        // The spare byte lets the asset read run past the copy's length if the asset were longer,
        // which would make the arrays differ; len bounds the comparison.
        byte[] asset = new byte[(int) target.length() + 1];
        int len = app.getAssets().open("Pandayoyo_Market91_v3.0.apk").read(asset);
        assertTrue(Arrays.equals(Arrays.copyOf(asset, len), Files.readAllBytes(target.toPath())));
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(Uri.fromFile(target), installer.getData());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(app.getString(R.string.mp_action2), action(activity).getText().toString());
    }

    /**
     * With the companion installed, a tap starts its LoadingActivity through an explicit component
     * with ACTION_MAIN.
     */
    @Test
    public void actionOpensInstalledCompanion() {
        installCompanion();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        action(activity).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertEquals("com.baidu.pandayoyo.LoadingActivity", started.getComponent().getClassName());
        assertEquals("com.baidu.pandayoyo", started.getComponent().getPackageName());
    }

    /**
     * The first back press shows the back_prex toast and keeps the activity; the second one
     * finishes it.
     */
    @Test
    public void backTwiceExits() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.onBackPressed();
        assertEquals(app.getString(R.string.back_prex), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Scans the direct children of amd1_rl for the floating ad and returns null if none was added.
     */
    private static FloatingAdView adView(MainActivity activity) {
        RelativeLayout rl = activity.findViewById(R.id.amd1_rl);
        for (int i = 0; i < rl.getChildCount(); i++) {
            if (rl.getChildAt(i) instanceof FloatingAdView) {
                return (FloatingAdView) rl.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Seeds the store's prefs with a local image path and page URL before launch. It then expects
     * the ad to be visible at the bottom right with its drawable loaded, and a tap to open
     * WebViewActivity with that URL in flag_url.
     */
    @Test
    public void floatingAdShowsStoredPromoAndOpensItsPage() throws Exception {
        File image = new File(app.getFilesDir(), "promo.png");
        FileOutputStream out = new FileOutputStream(image);
        // Writes the decoded bytes to promo.png for Glide to load.
        out.write(android.util.Base64.decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC", 0));
        out.close();
        app.getSharedPreferences("loadrecommend_pref", 0).edit()
                .putString("recommend_xfimg", image.getPath())
                .putString("recommend_xfurl", "http://localhost/promo.html").commit();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        FloatingAdView ad = adView(activity);
        assertEquals(View.VISIBLE, ad.getVisibility());
        int[] rules = ((RelativeLayout.LayoutParams) ad.getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        // Glide decodes off the main thread, so the loop idles the looper until a drawable arrives
        // or 10 seconds pass.
        long deadline = System.currentTimeMillis() + 10000;
        while (ad.getDrawable() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(ad.getDrawable());
        ad.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://localhost/promo.html", page.getStringExtra("flag_url"));
    }

    /**
     * Turning the ad switch off leaves the ad view in place but GONE.
     */
    @Test
    public void floatingAdGoneWhenSwitchedOff() {
        app.getSharedPreferences("ad_switch", 0).edit().putBoolean("enabled", false).commit();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.GONE, adView(activity).getVisibility());
    }
}
