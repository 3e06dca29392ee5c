/*
 * Image view for the floating ad: showImage loads a picture through Glide, and any tap opens
 * WebViewActivity with the xfUrl that RecommendInfoStore holds at click time and an empty second
 * string.
 */
package com.baidu.qqqhb.ads;

import android.content.Context;
import android.view.View;

import com.baidu.qqqhb.load.RecommendInfoStore;
import com.baidu.qqqhb.view.imageview.SmartImageView;
import com.baidu.qqqhb.webview.WebViewActivity;
import com.bumptech.glide.Glide;

/**
 * 主界面浮动广告：显示宣传图，点击打开宣传页
 */
public class FloatingAdView extends SmartImageView implements View.OnClickListener {

    public FloatingAdView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    // 宣传图可以是网址或文件路径
    public void showImage(String image) {
        Glide.with(getContext()).load(image).into(this);
    }

    @Override
    public void onClick(View v) {
        WebViewActivity.start(getContext(), RecommendInfoStore.getInstance(getContext()).getXfUrl(), "");
    }
}
