/*
 * Background task that stores each recommendation item in the GgTable database, deletes expired
 * rows, then downloads and caches images for the remaining rows that have no cached file. Items
 * are upserted by ggid: a new ggid is inserted with all columns, and an existing one has every
 * column except ggid updated. A download is saved only when its leading bytes match a recognised
 * image format. Each failed image is logged and the others still proceed; a failure in the item
 * loop is logged and skips all later steps.
 */
package com.baidu.qqqhb.load;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import com.baidu.qqqhb.db.DbHelper;
import com.baidu.qqqhb.db.GgTable;
import com.baidu.qqqhb.load.cache.ImageCacheFile;
import com.baidu.qqqhb.load.model.RecommendItem;
import com.baidu.qqqhb.load.response.RecommendData;
import com.baidu.qqqhb.util.HttpUtil;
import com.baidu.qqqhb.util.StringUtil;

import java.io.File;
import java.util.List;

final class RecommendSaveTask extends AsyncTask<RecommendData, Void, Void> {

	public RecommendSaveTask(RecommendInfoStore owner, Context c) {
		this.owner = owner;
		context = c;
	}

	final RecommendInfoStore owner;

	private Context context;

	/**
	 * Only recommends[0] is used, and its items list must not be null.
	 */
	private Void saveRecommendsInBackground(RecommendData... recommends) {
		try {
			List<RecommendItem> items = recommends[0].items;
			for (int i = 0; i < items.size(); i++) {
				RecommendItem item = items.get(i);

				// Checks for an existing row with this ggid, then inserts or updates accordingly.
				if (!DbHelper.getInstance().exists(context, item.ggid)) {
					ContentValues values = new ContentValues();
					values.put("ggid", item.ggid);
					values.put("subject", item.subject);
					values.put("img", item.img);
					values.put("stat", item.stat);
					values.put("url", item.url);
					values.put("startime", item.startime);
					values.put("endtime", item.endtime);
					values.put("pinurl", item.pinurl);
					values.put("clickpingurl", item.clickpingurl);
					// The boolean is stored as 1 or 0.
					values.put("isnow", item.isnow ? 1 : 0);
					DbHelper.getInstance().insert(context, GgTable.class, values);
				} else {
					ContentValues values = new ContentValues();
					values.put("subject", item.subject);
					values.put("img", item.img);
					values.put("stat", item.stat);
					values.put("url", item.url);
					values.put("startime", item.startime);
					values.put("endtime", item.endtime);
					values.put("pinurl", item.pinurl);
					values.put("clickpingurl", item.clickpingurl);
					values.put("isnow", item.isnow ? 1 : 0);
					DbHelper
							.getInstance()
							.update(context, GgTable.class, values,
									"ggid=?",
									new String[] { String.valueOf(item.ggid) });
				}
			}
			// 清理数据库图片信息
			DbHelper.getInstance().delete(context, GgTable.class, "endtime < ?",
					new String[] { String.valueOf(System.currentTimeMillis()) });
			// Queried after rows whose endtime is earlier than the current time in milliseconds
			// have been deleted, so only unexpired items get images.
			List<RecommendItem> dbitems = DbHelper.getInstance().queryRecommendItems(context);
			for (RecommendItem dbitem : dbitems) {
				File cache = ImageCacheFile.getCacheFile(context, dbitem);
				// Skipped when the cache file already exists or the item has no image URL, so each
				// image is downloaded at most once while its file remains.
				if (!cache.exists() && !StringUtil.isEmpty(dbitem.img)) {
					try {
						byte[] data = HttpUtil.download(context, dbitem.img);
						String contentType = detectImageMimeType(data);
						if (null !=contentType) {
							// getCacheFile is called again for the same item, giving the same path
							// that was checked above.
							ImageCacheFile.save(context, data, ImageCacheFile.getCacheFile(context, dbitem));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// 根据文件头判断图片类型，无法识别时返回 null
	private static String detectImageMimeType(byte[] data) {
		// Compares the leading bytes with fixed signatures, checking the length first so short
		// arrays are never indexed out of range. JPEG is tested first, then GIF (which allows two
		// values at the fifth byte), then PNG, then BMP. Java bytes are signed, so values above
		// 127 appear as negative literals.
		if (data.length >= 2 && data[0] == -1 && data[1] == -40) {
			return "image/jpeg";
		}
		if (data.length >= 6 && data[0] == 71 && data[1] == 73 && data[2] == 70 && data[3] == 56
				&& (data[4] == 55 || data[4] == 57) && data[5] == 97) {
			return "image/gif";
		}
		if (data.length >= 8 && data[0] == -119 && data[1] == 80 && data[2] == 78 && data[3] == 71
				&& data[4] == 13 && data[5] == 10 && data[6] == 26 && data[7] == 10) {
			return "image/png";
		}
		if (data.length >= 2 && data[0] == 66 && data[1] == 77) {
			return "application/x-bmp";
		}
		return null;
	}

	@Override
	protected final Void doInBackground(RecommendData... recommends) {
		return saveRecommendsInBackground(recommends);
	}

}
