/*
 * Looks up a string resource by name; an unknown name gives id 0, and getString then throws.
 */
package com.baidu.qqqhb.util;

import android.content.Context;

public final class ResourceUtils {

    // 按名称取字符串资源
    public static String getString(Context c, String name) {
        return c.getString(c.getResources().getIdentifier(name, "string", c.getPackageName()));
    }
}
