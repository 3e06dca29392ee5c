/*
 * Converts dp to pixels, adding 0.5 to round: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, truncated
 * to 5.
 */
package com.baidu.qqqhb.util;

import android.content.Context;

public final class DensityUtil {

    public static int dip2px(Context c, float dp) {
        return (int) (dp * c.getResources().getDisplayMetrics().density + 0.5f);
    }
}
