package com.umeng.message;

import android.content.Context;

/** Stand-in for PushAgent of the push SDK com.umeng.message (its common SDK is not served; push is a service not rebuilt): there is no registration, so no id. */
public class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public String getRegistrationId() {
        return null;
    }
}
