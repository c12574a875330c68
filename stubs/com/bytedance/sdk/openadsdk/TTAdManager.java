/* Stand-in for the mediation ad SDK, which can't be had here: a plain replacement that lets the adapter run. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
