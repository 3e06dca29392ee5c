/*
 * Runs the app under Robolectric as a launcher would. It starts StubServer on the server_url port,
 * serving files from stubs/server, and builds the package's launch activity through its lifecycle.
 * It then waits for the background start-up work to finish. Finally it prints the visible text of
 * the window, any toast and the fetched xfImg value.
 */
package com.baidu.qqqhb;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.qqqhb.load.RecommendInfoStore;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Starts the app with Robolectric as its host, the way Android would: the manifest's Application and
 * launcher activity, with the server stand-in of stubs/server served on this machine. It prints
 * what the window shows and asserts nothing. Run: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HttpServer server = StubServer.start(app, uri -> {
            // Request paths map onto files under stubs/server relative to the working directory; a
            // missing file or a read error gives null, which StubServer answers with 404.
            File file = new File("stubs/server", uri.getPath());
            try {
                return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            } catch (IOException e) {
                return null;
            }
        });
        try {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // Takes the launcher activity's class from the manifest instead of naming it, so the
            // run follows whatever the manifest declares.
            Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs create, start, post-create, resume and visible in order.
            Activity activity = Robolectric.buildActivity(main, launch).setup().get();
            // Start-up work: the recommend fetch and the background save of its rows and images.
            ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            long deadline = System.currentTimeMillis() + 15000;
            // Idles the main looper so finished tasks deliver their results. It repeats while a
            // pool task is still active, or while neither an xfImg value nor a toast has appeared
            // yet, and gives up after 15 seconds.
            do {
                Thread.sleep(100);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            } while ((pool.getActiveCount() > 0 || RecommendInfoStore.getInstance(app).getXfImg().isEmpty()
                    && null == ShadowToast.getLatestToast()) && System.currentTimeMillis() < deadline);
            System.out.println("Window of " + activity.getClass().getSimpleName() + ":");
            print(activity.getWindow().getDecorView());
            if (null != ShadowToast.getLatestToast()) {
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            }
            System.out.println("Fetched promo image: " + RecommendInfoStore.getInstance(app).getXfImg());
        } finally {
            server.stop(0);
        }
    }

    private static void print(View view) {
        // Hidden and gone views are skipped along with everything inside them, so only views
        // marked visible all the way down are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
