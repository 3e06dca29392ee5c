/*
 * When a page starts a download, the URL is sent as an ACTION_VIEW intent from the given activity,
 * so whichever app resolves it takes over; the other download arguments are ignored.
 */
package com.baidu.qqqhb.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 页面下载链接交给系统处理
 */
public final class WebViewDownloadListener implements DownloadListener
{

	private Activity        activity;

	public WebViewDownloadListener(WebExtendView webView, Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
	{
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

}
