package com.baidu.qqqhb.webview;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebView拦截事件封装
 */
public final class WebViewChromeClient extends WebChromeClient
{

	final WebExtendView webView;
	private Activity        activity;

	public WebViewChromeClient(WebExtendView webView, Activity activity)
	{
		super();
		this.webView = webView;
		this.activity = activity;
	}


	@Override
	public final void onProgressChanged(WebView view, int newProgress)
	{
		if (webView.listener != null) {
			WebViewCallback callback = webView.listener;
		}
		webView.requestFocus();
	}

}
