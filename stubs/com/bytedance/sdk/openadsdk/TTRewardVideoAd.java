/* Stand-in for the mediation ad SDK, which can't be had here: a plain replacement that lets the adapter run. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class TTRewardVideoAd {
    private boolean mShown = false;
    private RewardAdInteractionListener mListener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    public interface MediationManager {
        boolean isReady();
    }

    TTRewardVideoAd() {
    }

    /** Ready from the load until the ad is shown. */
    public MediationManager getMediationManager() {
        return () -> !mShown;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    /** Plays the ad through on the main looper. */
    public void showRewardVideoAd(Activity activity) {
        mShown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener == null) {
                return;
            }
            mListener.onAdShow();
            mListener.onVideoComplete();
            mListener.onRewardArrived(true, 0, new Bundle());
            mListener.onAdClose();
        });
    }
}
