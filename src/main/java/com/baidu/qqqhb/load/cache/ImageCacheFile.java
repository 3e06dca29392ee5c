/*
 * Maps each ad to one file in the app cache directory named gg_ plus its ggid, so ggid 7 gives
 * gg_7, and writes downloaded bytes there, replacing any earlier content.
 */
package com.baidu.qqqhb.load.cache;

import android.content.Context;

import com.baidu.qqqhb.load.model.RecommendItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 推荐图片缓存，每条广告一个文件
 */
public final class ImageCacheFile {

    public static File getCacheFile(Context c, RecommendItem item) {
        return new File(c.getCacheDir(), "gg_" + item.ggid);
    }

    public static void save(Context c, byte[] data, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
