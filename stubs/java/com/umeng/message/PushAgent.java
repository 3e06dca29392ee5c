/*
 * Stand-in for the push SDK's PushAgent, which no registry serves: it keeps the message service
 * class that it is handed and, once enabled, a registration id made for this install. It talks to
 * no push server and delivers no messages.
 */
package com.umeng.message;

import android.content.Context;

import java.util.UUID;

public class PushAgent {

    static final String PREFS = "push_agent_stub";

    private final Context context;

    private Class<?> pushIntentServiceClass;

    private PushAgent(Context c) {
        context = c.getApplicationContext();
    }

    /**
     * Creates a new object on every call, whereas the SDK's getInstance returns one shared
     * instance.
     */
    public static PushAgent getInstance(Context c) {
        return new PushAgent(c);
    }

    public void onAppStart() {
    }

    public void enable() {
        if (null == UmengRegistrar.getRegistrationId(context)) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putString("registration_id", UUID.randomUUID().toString()).commit();
        }
    }

    public void setPushIntentServiceClass(Class<?> serviceClass) {
        pushIntentServiceClass = serviceClass;
    }
}
