/*
 * Lets a listener handle a failure in one call: it logs the key and cause, shows a toast, and
 * returns the same text so the caller can also display it.
 */
package com.baidu.qqqhb.error;

import android.content.Context;

import com.baidu.qqqhb.abs.LoadResult;
import com.baidu.qqqhb.util.LogUtil;
import com.baidu.qqqhb.util.ToastUtil;

/**
 * 加载结果错误检查
 */
public final class ErrorHandler {

    // 成功返回 null；失败时提示 resId 对应的文字，记录原因并返回该文字
    public static String checkError(Context c, int key, LoadResult result, int resId) {
        if (!result.failed) {
            return null;
        }
        LogUtil.log("ErrorHandler", "load " + key + " failed: " + result.error);
        ToastUtil.show(c, resId);
        return c.getString(resId);
    }
}
