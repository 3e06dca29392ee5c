/*
 * Receives the recommendation load result and, when ErrorHandler reports no error, passes its
 * RecommendData to the owning RecommendInfoStore to be applied and saved.
 */
package com.baidu.qqqhb.load;

import android.content.Context;

import com.baidu.qqqhb.R;
import com.baidu.qqqhb.abs.LoadResult;
import com.baidu.qqqhb.abs.ResultListener;
import com.baidu.qqqhb.error.ErrorHandler;
import com.baidu.qqqhb.load.response.RecommendData;

final class RecommendFetchCallback implements ResultListener {
	
	
	RecommendFetchCallback(RecommendInfoStore owner, Context c) {
		this.owner = owner;
		this.context = c;
	}
	
	final RecommendInfoStore owner;
	
	final Context context;

	@Override
	public final void onResult(int key, LoadResult result) {
		// Only a null return counts as success; any other value skips the update.
		String toastStr = ErrorHandler.checkError(context, key,result, R.string.key_loadrecommendfail);
		if (null == toastStr) {
			// Casts result.data to RecommendData; data of another type would throw
			// ClassCastException.
			RecommendData data = (RecommendData) result.data;
			owner.applyRecommend(context, data);
		}
	}

}
