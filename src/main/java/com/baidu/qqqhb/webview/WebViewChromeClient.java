/*
 * Keeps the WebView focused while pages load, and starts a system picker when a page asks for a
 * file.
 */
package com.baidu.qqqhb.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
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
		// Called on every progress step, so focus is requested repeatedly during a load.
		webView.requestFocus();
	}

	// 页面选择文件上传：回调留在 WebExtendView，选择结果经 onActivityResult 交回
	@Override
	public final void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)
	{
		webView.filePathCallback = uploadMsg;
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("*/*");
		// Request code 1 is not 1024, so WebExtendView.handleActivityResult passes this result to
		// filePathCallback. Any openable file type is offered.
		activity.startActivityForResult(Intent.createChooser(intent, null), 1);
	}

}
