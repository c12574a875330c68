/* Stand-in for the mediation ad SDK, which can't be had here: a plain replacement that lets the adapter run. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public class TTAdSdk {
    private static TTAdConfig sConfig;
    private static boolean sStarted = false;
    private static final TTAdManager MANAGER = new TTAdManager();

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config) {
        sConfig = config;
    }

    /** Starts when init was given an app id. */
    public static void start(Callback callback) {
        sStarted = sConfig != null && !TextUtils.isEmpty(sConfig.appId);
        if (sStarted) {
            callback.success();
        } else {
            callback.fail(4000, "appId is empty");
        }
    }

    static boolean isStarted() {
        return sStarted;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
