/*
 * Receives a page load's outcome: either the failing URL or plain completion.
 */
package com.baidu.qqqhb.webview;

/**
 * WebView事件监听回调
 */
public interface WebViewCallback
{

	void onLoadError(String url);

	void onLoadFinished();
}
