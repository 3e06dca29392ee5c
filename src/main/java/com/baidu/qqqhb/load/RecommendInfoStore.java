/*
 * Process-wide singleton holding the current recommendation info, first loaded from the
 * "loadrecommend_pref" preferences. fetchRecommend picks a screen-density bucket and starts
 * RecommendLoader with a RecommendFetchCallback. On success the callback calls applyRecommend,
 * which starts a RecommendSaveTask for the item list and replaces the info both in memory and in
 * preferences. The getters read the in-memory copy, so they return the last applied response or
 * else the saved values.
 */
package com.baidu.qqqhb.load;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;

import com.baidu.qqqhb.load.request.RecommendLoader;
import com.baidu.qqqhb.load.response.RecommendData;

public final class RecommendInfoStore {

	private static RecommendInfoStore instance = null;

	/**
	 * Missing keys default to empty strings, so every field is non-null after construction.
	 */
	private RecommendInfoStore(Context c) {
		if (null == info) {
			SharedPreferences sp = c.getSharedPreferences("loadrecommend_pref",
					Context.MODE_PRIVATE);
			LoadRecommendInfo i = new LoadRecommendInfo();
			i.setBgImg(sp.getString("recommend_bgimg", ""));
			i.setXfImg(sp.getString("recommend_xfimg", ""));
			i.setXfUrl(sp.getString("recommend_xfurl", ""));
			i.setAppDownUrl(sp.getString("recommend_appdownurl", ""));
			info = i;
		}
	}

	/**
	 * Creates the instance lazily without synchronization; preferences are read with the first
	 * caller's Context, and later contexts are not used for that.
	 */
	public static RecommendInfoStore getInstance(Context c) {
		if (null == instance) {
			instance = new RecommendInfoStore(c);
		}
		return instance;
	}

	LoadRecommendInfo info;

	// 后台保存推荐数据，并将推荐信息写入本地配置
	void applyRecommend(Context c, RecommendData data) {
		// From HONEYCOMB on, the task runs on the thread pool executor instead of the default
		// serial one; older versions call execute.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new RecommendSaveTask(this, c).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, data);
		} else {
			new RecommendSaveTask(this, c).execute(data);
		}
		// Runs right after the task starts, on the caller's thread, so the in-memory and
		// preference updates do not wait for the background save.
		info = LoadRecommendInfo.fromRecommendData(data);
		SharedPreferences.Editor editor = c.getSharedPreferences(
				"loadrecommend_pref", Context.MODE_PRIVATE).edit();
		editor.putString("recommend_bgimg", info.getBgImg());
		editor.putString("recommend_xfimg", info.getXfImg());
		editor.putString("recommend_xfurl", info.getXfUrl());
		editor.putString("recommend_appdownurl", info.getAppDownUrl());
		// commit writes synchronously and returns a success flag, which is ignored here.
		editor.commit();
	}

	public final String getXfImg() {
		return null != info ? info.getXfImg() : null;
	}

	public final String getXfUrl() {
		return null != info ? info.getXfUrl() : null;
	}

	public final void fetchRecommend(final Context c) {
		DisplayMetrics dm = c.getResources().getDisplayMetrics();
		int density = dm.densityDpi;
		int type = 0;
		// Buckets: densities up to DENSITY_MEDIUM give 1, up to DENSITY_HIGH give 2, up to
		// DENSITY_XHIGH give 3, anything denser gives 4. For example, densityDpi 320 equals
		// DENSITY_XHIGH and gives 3, while 480 gives 4.
		if (density <= DisplayMetrics.DENSITY_MEDIUM) {
			type = 1;
		} else if (density <= DisplayMetrics.DENSITY_HIGH) {
			type = 2;
		} else if (density <= DisplayMetrics.DENSITY_XHIGH) {
			type = 3;
		} else {
			type = 4;
		}
		RecommendLoader.newInstance(c, type).load(new RecommendFetchCallback(
				this, c));
	}

}
