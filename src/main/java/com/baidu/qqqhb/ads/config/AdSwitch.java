/*
 * Reads the enabled flag from the ad_switch prefs, which defaults to true when it was never
 * written.
 */
package com.baidu.qqqhb.ads.config;

import android.content.Context;

/**
 * 广告开关，未设置关闭时为开
 */
public final class AdSwitch {

    public static boolean isEnabled(Context c) {
        return c.getSharedPreferences("ad_switch", Context.MODE_PRIVATE).getBoolean("enabled", true);
    }
}
