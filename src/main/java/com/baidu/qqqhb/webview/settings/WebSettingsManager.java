/*
 * Holds one process-wide set of WebView setting defaults and keeps a text-size observer for each
 * attached WebSettings. getInstance creates the single instance on first use. attach maps each
 * WebSettings to its own TextSizeObserver and registers it with the Observable base, so a
 * notification updates every attached WebView's text size from the static textSize.
 */
package com.baidu.qqqhb.webview.settings;

import android.webkit.WebSettings;

import java.util.HashMap;
import java.util.Observable;

public final class WebSettingsManager extends Observable {
    private static WebSettingsManager instance;
    private static int minFontSize = 8;
    private static int minLogicalFontSize = 8;
    private static int defaultFontSize = 16;
    private static int defaultFixedFontSize = 13;

    /**
     * Public and static so that TextSizeObserver can read it when notified.
     */
    public static WebSettings.TextSize textSize = WebSettings.TextSize.NORMAL;
    private static WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;

    public WebSettings.LayoutAlgorithm layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS;

    private boolean loadsImages = true;
    private int textZoom = 0;
    private boolean javaScriptEnabled = false;
    private boolean allowContentAccess = false;
    /**
     * Holds one observer per WebSettings; attach consults it so that observers are replaced rather
     * than stacked.
     */
    private HashMap<WebSettings, TextSizeObserver> settingsObservers = new HashMap<WebSettings, TextSizeObserver>();
    private boolean domStorageEnabled = true;
    private boolean databaseEnabled = true;
    private WebSettings.PluginState pluginState = WebSettings.PluginState.ON;
    private boolean allowFileAccess = false;
    private boolean supportZoom = true;
    private boolean builtInZoomControls = true;
    private boolean displayZoomControls = true;

    private WebSettingsManager() {
    }

    public static WebSettingsManager getInstance() {
        if (instance == null) {
            instance = new WebSettingsManager();
        }

        return instance;
    }

    public final TextSizeObserver attach(WebSettings webSettings) {
        TextSizeObserver observer = this.settingsObservers.get(webSettings);
        if (observer != null) {
            // Removing the old observer first keeps a repeat attach from leaving two observers
            // that would both update the same settings.
            super.deleteObserver(observer);
        }

        observer = new TextSizeObserver(webSettings);
        this.settingsObservers.put(webSettings, observer);
        super.addObserver(observer);
        return observer;
    }
}
