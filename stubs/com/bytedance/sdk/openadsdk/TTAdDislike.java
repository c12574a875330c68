/* Stand-in for the mediation ad SDK, which can't be had here: a plain replacement that lets the adapter run. */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
