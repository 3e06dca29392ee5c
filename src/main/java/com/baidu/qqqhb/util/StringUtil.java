/*
 * Null-tolerant string helpers: isEmpty treats null and "" alike, and format maps null to "".
 */
package com.baidu.qqqhb.util;

public final class StringUtil {

    public static boolean isEmpty(String s) {
        return null == s || s.length() == 0;
    }

    // null 转为 ""
    public static String format(String s) {
        return null == s ? "" : s;
    }
}
