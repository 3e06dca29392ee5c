/*
 * Drives WebViewActivity under Robolectric, where the shadow WebView loads nothing, by calling the
 * activity's WebViewClient, download listener and chrome client directly and then checking the
 * views, started intents and callbacks that result. Each activity test first launches the activity
 * through the same static start call app code would use. The last test exercises FileChooser
 * alone, feeding results straight into handleResult with no activity flow around it.
 */
package com.baidu.qqqhb.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.baidu.qqqhb.R;
import com.baidu.qqqhb.webview.settings.FileChooser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * start is given only "page.html", and the tests expect this full URL to be loaded, so the
     * activity resolves the name against this host and port.
     */
    private static final String PAGE = "http://localhost:8765/page.html";

    /**
     * The activity is not built directly: start fires an intent from a plain activity, and that
     * captured intent is then run through the whole lifecycle, so the extras set by start reach
     * onCreate.
     */
    private WebViewActivity start() {
        Activity from = Robolectric.setupActivity(Activity.class);
        WebViewActivity.start(from, "page.html", "Title");
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static WebExtendView webView(Activity a) {
        return a.findViewById(R.id.webView);
    }

    private static int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /**
     * Appends every value it receives, null included, so tests can check both the number of
     * results and their order.
     */
    private static ValueCallback<Uri> recordInto(final List<Uri> received) {
        return new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri value) {
                received.add(value);
            }
        };
    }

    @Test
    public void pageLoadsWithTitleLoadingErrorRetryAndBack() {
        WebViewActivity activity = start();
        WebExtendView webView = webView(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertEquals("Title", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        // The activity must have set this cookie for the page URL before or during the first load.
        assertTrue(CookieManager.getInstance().getCookie(PAGE).contains("srctype=android"));
        assertEquals(View.VISIBLE, visibility(activity, R.id.loading_view));
        // Page events never come from the shadow WebView, so each one is raised by calling the
        // client by hand; onPageFinished is what hides the loading view.
        client.onPageFinished(webView, PAGE);
        assertEquals(View.GONE, visibility(activity, R.id.loading_view));

        String failing = "http://localhost:8765/other.html";
        // An error followed by onPageFinished for the same URL must leave the error view showing
        // the network-error string.
        client.onReceivedError(webView, WebViewClient.ERROR_CONNECT, "refused", failing);
        client.onPageFinished(webView, failing);
        TextView error = activity.findViewById(R.id.error_view);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(R.string.load_network_error), error.getText().toString());
        // Retrying reloads the failed URL rather than the start page and shows the loading view
        // again; the next clean finish hides both the loading view and the error view.
        error.performClick();
        assertEquals(failing, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, visibility(activity, R.id.loading_view));
        client.onPageFinished(webView, failing);
        assertEquals(View.GONE, visibility(activity, R.id.loading_view));
        assertEquals(View.GONE, error.getVisibility());

        // Back first walks the WebView history, which takes exactly one goBack call, and finishes
        // the activity only once canGoBack is false.
        shadowOf(webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(webView).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeButtonFinishes() {
        WebViewActivity activity = start();
        activity.findViewById(R.id.imageView).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadLinkOpensInSystem() {
        WebViewActivity activity = start();
        // A download is not handled inside the WebView; its URL is handed to the system in an
        // ACTION_VIEW intent.
        shadowOf(webView(activity)).getDownloadListener()
                .onDownloadStart("http://localhost:8765/app.apk", "agent", "", "application/octet-stream", 10);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://localhost:8765/app.apk"), view.getData());
    }

    @Test
    public void fileChooserHandsPickedFileOrNull() {
        WebViewActivity activity = start();
        List<Uri> received = new ArrayList<Uri>();
        ValueCallback<Uri> callback = recordInto(received);
        // The cast holds only because the activity installs a WebViewChromeClient rather than a
        // plain WebChromeClient.
        WebViewChromeClient chrome = (WebViewChromeClient) shadowOf(webView(activity)).getWebChromeClient();
        Uri file = Uri.parse("file:///sdcard/photo.jpg");

        // The three-argument openFileChooser starts a chooser intent that wraps an
        // ACTION_GET_CONTENT intent in EXTRA_INTENT.
        chrome.openFileChooser(callback, "image/*", "");
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT,
                ((Intent) picker.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertNotEquals(1024, picker.requestCode);
        // receiveResult replays the result to onActivityResult with the request code the activity
        // used, and the picked Uri must then reach the callback.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(file));

        chrome.openFileChooser(callback, "image/*", "");
        picker = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled pick with no data must still call the callback, passing null.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);

        assertEquals(2, received.size());
        assertEquals(file, received.get(0));
        assertNull(received.get(1));
    }

    @Test
    public void fileChooserResultReachesCallbackWithOrWithoutCameraPath() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<Uri> received = new ArrayList<Uri>();
        ValueCallback<Uri> callback = recordInto(received);
        File photo = File.createTempFile("camera", ".jpg");
        Uri picked = Uri.parse("content://media/external/images/media/7");

        // Picked data takes priority; with no data and no camera path the result is null, and with
        // no data but a camera path whose file exists the result is a file Uri for that path.
        new FileChooser(activity, callback, null).handleResult(Activity.RESULT_OK, new Intent().setData(picked));
        new FileChooser(activity, callback, null).handleResult(Activity.RESULT_OK, null);
        new FileChooser(activity, callback, photo.getPath()).handleResult(Activity.RESULT_OK, null);

        assertEquals(3, received.size());
        assertEquals(picked, received.get(0));
        assertNull(received.get(1));
        assertEquals(Uri.fromFile(photo), received.get(2));
    }
}
