/*
 * Keeps the process's Application in a static field so static helpers can reach resources and
 * start the one-time recommend fetch; onCreate must run before init or buildUrl is called.
 */
package com.baidu.qqqhb;

import android.app.Application;
import android.net.Uri;

import com.baidu.qqqhb.load.RecommendInfoStore;

import java.net.URI;

/**
 * 应用入口，进程内唯一
 */
public class AppContext extends Application {

    private static AppContext instance;

    private boolean started = false;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    // 启动时的后台工作，每个进程只做一次：本次拉取的推荐信息供下次启动的浮动广告使用
    public static void init() {
        if (instance.started) {
            return;
        }
        instance.started = true;
        RecommendInfoStore.getInstance(instance).fetchRecommend(instance);
    }

    // 相对地址按服务器地址补全，完整地址原样返回
    public static String buildUrl(String url) {
        if (Uri.parse(url).isAbsolute()) {
            return url;
        }
        return URI.create(instance.getString(R.string.server_url)).resolve(url).toString();
    }
}
