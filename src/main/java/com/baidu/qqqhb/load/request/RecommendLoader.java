/*
 * Fetches the recommend endpoint on AsyncTask's thread pool, parses the JSON into a RecommendData
 * with its RecommendItem list, and hands a LoadResult tagged with KEY to the listener on the main
 * thread. Any exception, whether from the network, an error status or bad JSON, becomes a failed
 * result carrying the exception text instead of escaping. Each instance runs once: load stores the
 * listener and starts the task, and AsyncTask refuses a second execute.
 */
package com.baidu.qqqhb.load.request;

import android.content.Context;
import android.os.AsyncTask;

import com.baidu.qqqhb.AppContext;
import com.baidu.qqqhb.abs.LoadResult;
import com.baidu.qqqhb.abs.ResultListener;
import com.baidu.qqqhb.load.model.RecommendItem;
import com.baidu.qqqhb.load.response.RecommendData;
import com.baidu.qqqhb.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 后台拉取推荐数据，结果在主线程交给 ResultListener
 */
public final class RecommendLoader extends AsyncTask<Void, Void, LoadResult> {

    /**
     * Identifies this loader's results to a ResultListener.
     */
    public static final int KEY = 1;

    private final Context context;

    private final int type;

    private ResultListener listener;

    private RecommendLoader(Context c, int type) {
        this.context = c;
        this.type = type;
    }

    // type 为屏幕密度对应的图片尺寸类型
    public static RecommendLoader newInstance(Context c, int type) {
        return new RecommendLoader(c, type);
    }

    public void load(ResultListener listener) {
        this.listener = listener;
        // The thread pool lets this fetch run alongside other tasks instead of queuing behind them
        // on the serial executor.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected LoadResult doInBackground(Void... params) {
        LoadResult result = new LoadResult();
        try {
            // For type 2 the relative path recommend?type=2 is resolved against server_url.
            byte[] body = HttpUtil.download(context, AppContext.buildUrl("recommend?type=" + type));
            JSONObject json = new JSONObject(new String(body, "UTF-8"));
            RecommendData data = new RecommendData();
            // Missing top-level keys read as empty strings rather than null.
            data.bgImg = json.optString("bgImg");
            data.xfImg = json.optString("xfImg");
            data.xfUrl = json.optString("xfUrl");
            data.appDownUrl = json.optString("appDownUrl");
            data.items = new ArrayList<RecommendItem>();
            JSONArray items = json.optJSONArray("items");
            // A missing or non-array items key leaves the list empty instead of failing the load.
            for (int i = 0; null != items && i < items.length(); i++) {
                JSONObject o = items.getJSONObject(i);
                RecommendItem item = new RecommendItem();
                // ggid uses getInt, so an item without a numeric ggid throws and fails the whole
                // load; the other fields fall back to defaults.
                item.ggid = o.getInt("ggid");
                item.subject = o.optString("subject");
                item.img = o.optString("img");
                item.stat = o.optInt("stat");
                item.url = o.optString("url");
                item.startime = o.optLong("startime");
                item.endtime = o.optLong("endtime");
                item.pinurl = o.optString("pinurl");
                item.clickpingurl = o.optString("clickpingurl");
                item.isnow = o.optBoolean("isnow");
                data.items.add(item);
            }
            result.data = data;
        } catch (Exception e) {
            result.failed = true;
            result.error = e.toString();
        }
        return result;
    }

    @Override
    protected void onPostExecute(LoadResult result) {
        listener.onResult(KEY, result);
    }
}
