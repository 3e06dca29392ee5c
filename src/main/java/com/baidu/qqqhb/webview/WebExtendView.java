/*
 * Configures a WebView for the app's web pages and carries the state its helper clients share. The
 * constructor applies fixed settings and registers them with WebSettingsManager. loadUrl rewrites
 * the URL, attaches a cookie and resets the failure flag that WebViewPageClient sets and reads.
 * handleActivityResult gives a picked file back to the page through whichever pending callback the
 * request code selects. release answers any waiting chooser and tears the view down, so it must be
 * the last call made on the view.
 */
package com.baidu.qqqhb.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.baidu.qqqhb.AppContext;
import com.baidu.qqqhb.util.HttpUtil;
import com.baidu.qqqhb.util.LogUtil;
import com.baidu.qqqhb.webview.settings.FileChooser;
import com.baidu.qqqhb.webview.settings.WebSettingsManager;

import java.io.File;

/**
 * WebView封装
 */
public class WebExtendView extends WebView {

    /**
     * Logging tag shared with WebViewPageClient; its value is the simple name of WebView, not of
     * this class.
     */
    static final String TAG = WebView.class.getSimpleName();
    private FileChooser fileChooser;
    /**
     * Pending upload callback stored here by WebViewChromeClient.openFileChooser; it is
     * package-private so the client can set it, and it is cleared after one delivery.
     */
    ValueCallback filePathCallback;
    /**
     * Receiver of load outcomes, read by WebViewPageClient when a page finishes; while it is null,
     * outcomes are dropped.
     */
    WebViewCallback listener;
    /**
     * Set to true once WebViewPageClient sees an error for the current load; loadUrl and
     * shouldOverrideUrlLoading reset it.
     */
    boolean loadFailed = false;
    /**
     * Cookie string written for every URL passed to loadUrl.
     */
    private String extraCookie = "srctype=android";

    public WebExtendView(Context context) {
        this(context, null);
    }

    public WebExtendView(Context context, AttributeSet attrs) {
        super(context, attrs);


        // 初始化WebView通用属性
        final WebSettings settings = getSettings();
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        WebSettingsManager manager = WebSettingsManager.getInstance();
        // Registers a text-size observer for these settings with the shared manager; a repeat call
        // for the same settings replaces the earlier observer.
        manager.attach(settings);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(true);

        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setBuiltInZoomControls(true);

        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        // HTML5 API flags
        settings.setAppCacheMaxSize(8 * 1024 * 1024); // 8MB
        // The application cache lives in the app-private directory named cache, capped at 8 * 1024
        // * 1024 bytes by the line above.
        settings.setAppCachePath(AppContext.getInstance().getDir("cache", Context.MODE_PRIVATE).getPath());
        settings.setAllowFileAccess(true);


        // HTML5 configuration parameters
        settings.setPluginState(WebSettings.PluginState.ON);
        // The cache mode is chosen once, at construction. With a network the normal cache rules
        // apply; without one, cached copies are used even when stale, and the network is only a
        // fallback.
        if (HttpUtil.isNetworkAvailable(getContext())) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }


    }

    public final void release() {
        // A chooser still waiting for its result is answered with RESULT_CANCELED and null data,
        // so the page's callback receives null instead of being left pending when the view is
        // destroyed.
        if (fileChooser != null && !fileChooser.isResultReceived()) {
            fileChooser.handleResult(Activity.RESULT_CANCELED, null);
            fileChooser = null;
        }

        // The view is detached from its parent first, because WebView.destroy should only run once
        // the view is out of the hierarchy.
        ViewGroup parent = (ViewGroup) getParent();
        parent.removeView(this);
        // Remove all the views.
        removeAllViews();

        clearCache(true);

        freeMemory();
        destroy();
    }

    public final void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 1024 belongs to the FileChooser path; every other code, including the 1
        // used by WebViewChromeClient, goes to filePathCallback.
        if (requestCode == 1024) {
            if (fileChooser != null) {
                fileChooser.handleResult(resultCode, intent);
            }
        } else if (filePathCallback != null) {
            // Only a successful result with data yields a URI. A cancel or an empty intent leaves
            // it null, and null is still delivered below so the page stops waiting.
            Uri result = intent != null && resultCode == Activity.RESULT_OK ? intent.getData() : null;
            if (null != result && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    // Document URIs from the system picker are mapped to a file URI through
                    // MediaStore images. For an id such as image:42, the part after the colon, 42,
                    // is looked up by _ID, and its DATA path is used when that file exists.
                    if (DocumentsContract.isDocumentUri(getContext(), result)) {
                        String wholeId = DocumentsContract.getDocumentId(result);
                        // An id without a colon throws here; the catch below logs it and the URI
                        // is left as it was.
                        String id = wholeId.split(":")[1];
                        String[] column = {MediaStore.Images.Media.DATA};
                        String sel = MediaStore.Images.Media._ID + "=?";

                        Cursor cursor = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel, new String[]{id}, null);
                        try {
                            String filePath = "";
                            int columnIndex = cursor.getColumnIndex(column[0]);
                            if (cursor.moveToFirst()) {
                                filePath = cursor.getString(columnIndex);
                                // A path that no longer exists on disk keeps the original content
                                // URI.
                                if (new File(filePath).exists()) {
                                    result = Uri.fromFile(new File(filePath));
                                }

                            }
                        } finally {
                            cursor.close();
                        }
                    }
                } catch (Exception e) {
                    LogUtil.log(TAG, "Exception:" + e.getMessage());
                }
            }
            String myUri = null == result ? null : result.toString();
            // A second pass for content URIs under the external images collection resolves the
            // DATA column the same way. A document URI already turned into a file URI above no
            // longer matches this prefix.
            if (myUri != null && myUri.startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())) {
                try {
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor actualImageCursor = MediaStore.Images.Media.query(getContext().getContentResolver(), result, proj);
                    try {
                        String actualImagePath = "";
                        if (actualImageCursor.moveToFirst()) {
                            int actual_image_column_index = actualImageCursor.getColumnIndex(proj[0]);
                            actualImagePath = actualImageCursor.getString(actual_image_column_index);
                            if (new File(actualImagePath).exists()) {
                                result = Uri.fromFile(new File(actualImagePath));
                            }

                        }
                    } finally {
                        actualImageCursor.close();
                    }
                } catch (Exception e) {
                    LogUtil.log(TAG, "Exception:" + e.getMessage());
                }
            }
            filePathCallback.onReceiveValue(result);
            // Cleared so a later activity result cannot deliver a second value for the same page
            // request.
            filePathCallback = null;
        }
    }


    public final void setListener(WebViewCallback listener) {
        this.listener = listener;
    }

    @Override
    public void loadUrl(String url) {
        // The rewritten URL is used for both the cookie and the load, so they refer to the same
        // host.
        url = AppContext.buildUrl(url);
        // Reset so that WebViewPageClient reports success for this load unless a new error
        // arrives.
        loadFailed = false;
        try {
            LogUtil.log(TAG,"synCookies:"+url);
            // createInstance must come before the CookieSyncManager.getInstance call below. Any
            // failure in this block is swallowed by the empty catch, so the page still loads
            // without the extra cookie.
            CookieSyncManager.createInstance(this.getContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            LogUtil.log(TAG, "cookie:" + extraCookie);
            cookieManager.setCookie(url, extraCookie);
            CookieSyncManager.getInstance().sync();

        } catch (Exception ex) {
            ;
        }
        super.loadUrl(url);

    }
}
