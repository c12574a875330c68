/* Stand-in for the mediation ad SDK, which can't be had here: a plain replacement that lets the adapter run. */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 2;
}
