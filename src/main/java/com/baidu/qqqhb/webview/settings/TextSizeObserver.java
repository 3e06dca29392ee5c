/*
 * Pushes the shared WebSettingsManager.textSize into one WebView's settings whenever the manager
 * notifies its observers; the notification argument is ignored.
 */
package com.baidu.qqqhb.webview.settings;

import android.webkit.WebSettings;

import java.util.Observable;
import java.util.Observer;

public final class TextSizeObserver implements Observer {
    private WebSettings settings;

    TextSizeObserver(WebSettings webSettings) {
        this.settings = webSettings;
    }

    @Override
    public final void update(Observable observable, Object arg) {
        this.settings.setTextSize(WebSettingsManager.textSize);
    }
}
