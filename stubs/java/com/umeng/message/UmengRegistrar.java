/*
 * Stand-in for the push SDK's UmengRegistrar: the registration id that PushAgent.enable() made for
 * this install, or null before that.
 */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    public static String getRegistrationId(Context c) {
        return c.getSharedPreferences(PushAgent.PREFS, Context.MODE_PRIVATE).getString("registration_id", null);
    }
}
