/*
 * Shows one web page in a titled loading screen and acts as the WebView's outcome listener. start
 * packs the URL and title into the intent, and onCreate reads them. initViews wires the WebView
 * clients and loads the URL, and the page client's callbacks then switch the screen between
 * loading, finished and error. loadContent loads currentUrl, which an error updates to the failing
 * page.
 */
package com.baidu.qqqhb.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.baidu.qqqhb.R;
import com.baidu.qqqhb.abs.AbsTitleLoadingActivity;
import com.baidu.qqqhb.util.ResourceUtils;
import com.baidu.qqqhb.util.StringUtil;

/**
 * Web页面容器Activity
 */
public class WebViewActivity extends AbsTitleLoadingActivity implements WebViewCallback
{

	private final static String TAG = WebViewActivity.class.getSimpleName();

	private WebExtendView    webView;
	private String                     initialUrl  = "";
	private String                     pageTitle   = "";
	private String                     currentUrl  = "";
	private ProgressBar                progressBar = null;

	public static void start(Context context, String url, String title)
	{
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("flag_url", url);
		intent.putExtra("flag_title", title);
		context.startActivity(intent);
	}

	@Override
	public final void onLoadError(String url)
	{
		// Remembered so that a later loadContent retries the page that failed rather than the
		// first URL.
		currentUrl = url;
		// Skipped while finishing, since the error screen would not be seen.
		if (!isFinishing()) {
			showError(ResourceUtils.getString(this, "load_network_error"));
		}
	}

	@Override
	public final void onLoadFinished()
	{
		if (!isFinishing()) {
			hideLoading();
		}
	}

	@Override
	protected final String getTitleText()
	{
		return StringUtil.format(pageTitle);
	}

	@Override
	protected final void initViews(View contentView)
	{
		progressBar = contentView.findViewById(R.id.pbWebProgress);
		webView = contentView.findViewById(R.id.webView);
		webView.setWebViewClient(new WebViewPageClient(webView));
		webView.setDownloadListener(new WebViewDownloadListener(webView, this));
		webView.setWebChromeClient(new WebViewChromeClient(webView, this));
		// Makes this activity the receiver of WebViewPageClient's finish and error reports.
		webView.setListener(this);
		currentUrl = initialUrl;
		registerClick(this, R.id.imageView);
		loadContent();
	}

	@Override
	protected final void onBack()
	{
		// Back steps through the page history first and leaves the screen only when no history
		// remains.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBack();
		}
	}

	@Override
	protected final void loadContent()
	{
		showLoading();
		webView.loadUrl(currentUrl);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded after the base handling so that a file picked for the page reaches its pending
		// callback.
		webView.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		if (v.getId() == R.id.imageView)//返回
		{
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The extras are read before super.onCreate, so any base setup that reaches initViews or
		// getTitleText already sees them; a missing extra leaves its field null.
		Intent data = getIntent();
		if (data != null) {
			initialUrl = data.getStringExtra("flag_url");
			pageTitle = data.getStringExtra("flag_title");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy()
	{
		webView.release();
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		if (webView != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				webView.onPause();
			}
			webView.reload();
			// pauseTimers applies to every WebView in the process, so it is paired with
			// resumeTimers in onResume.
			webView.pauseTimers();
		}
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (webView != null) {
			webView.resumeTimers();
			webView.onResume();
		}
	}

}
