/*
 * Builds a shared frame of title bar, loading indicator and error text, then inflates the
 * subclass's own layout into the content frame and passes it to initViews. Subclasses call
 * showLoading, hideLoading and showError around their loading. A tap on the error text calls
 * loadContent again, so loadContent must be safe to repeat.
 */
package com.baidu.qqqhb.abs;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.qqqhb.R;

/**
 * 带标题栏、加载中与错误状态的 Activity 基类。内容布局以类名小写命名，如 webviewactivity
 */
public abstract class AbsTitleLoadingActivity extends AbsFragmentActivity {

    private View loadingView;

    private TextView errorView;

    protected abstract String getTitleText();

    protected abstract void initViews(View contentView);

    protected abstract void loadContent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abs_title_loading);
        ((TextView) findViewById(R.id.title_text)).setText(getTitleText());
        loadingView = findViewById(R.id.loading_view);
        errorView = findViewById(R.id.error_view);
        registerClick(this, R.id.error_view);
        ViewGroup frame = findViewById(R.id.content_frame);
        // The layout is found by the runtime class's simple name in lower case, so WebViewActivity
        // looks up layout webviewactivity; getIdentifier returns 0 when no such layout exists.
        int layout = getResources().getIdentifier(getClass().getSimpleName().toLowerCase(), "layout", getPackageName());
        View contentView = getLayoutInflater().inflate(layout, frame, false);
        // Index 0 places the content before any children the frame already has, so those draw on
        // top of it.
        frame.addView(contentView, 0);
        initViews(contentView);
    }

    protected void registerClick(View.OnClickListener listener, int id) {
        findViewById(id).setOnClickListener(listener);
    }

    protected void showLoading() {
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    protected void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    protected void showError(String message) {
        loadingView.setVisibility(View.GONE);
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);
    }

    protected void onBack() {
        finish();
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.error_view) {
            loadContent();
        }
    }
}
