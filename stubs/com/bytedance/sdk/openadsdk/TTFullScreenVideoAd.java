/* Stand-in for the mediation ad SDK, which can't be had here: a plain replacement that lets the adapter run. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener mListener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        mListener = listener;
    }

    /** Plays the ad through on the main looper. */
    public void showFullScreenVideoAd(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener == null) {
                return;
            }
            mListener.onAdShow();
            mListener.onVideoComplete();
            mListener.onAdClose();
        });
    }
}
