/*
 * Shows a short toast of a string resource; it must be called on a thread with a Looper, normally
 * the main thread.
 */
package com.baidu.qqqhb.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {

    public static void show(Context c, int resId) {
        Toast.makeText(c, resId, Toast.LENGTH_SHORT).show();
    }
}
