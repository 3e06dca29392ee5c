/*
 * Turns WebView page events into WebViewCallback reports, using state kept on WebExtendView. An
 * error marks the load as failed, and the page finish then reports either the error or completion.
 */
package com.baidu.qqqhb.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.qqqhb.util.LogUtil;

/**
 * WebView页面监听事件封装
 */
public final class WebViewPageClient extends WebViewClient
{

	final WebExtendView webView;

	public WebViewPageClient(WebExtendView webView)
	{
		this.webView = webView;
	}

	@Override
	public final void onPageFinished(WebView view, String url)
	{
		super.onPageFinished(view, url);
		if (webView.loadFailed) {
			if (webView.listener != null) {
				webView.listener.onLoadError(url);
			}
		} else {
			if (webView.listener != null) {
				webView.listener.onLoadFinished();
			}
		}
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		super.onReceivedError(view, errorCode, description, failingUrl);
		// Only sets the flag; the report waits until onPageFinished for the same load.
		webView.loadFailed = true;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		view.clearFocus();
		webView.loadFailed = false;
		LogUtil.log(WebExtendView.TAG, "url:" + url);
		// Every link is loaded through WebExtendView.loadUrl so that the URL rewrite and the
		// cookie apply; returning true tells the WebView not to load it itself.
		webView.loadUrl(url);
		return true;
	}

}
