package com.lanvelor.fnsdk.tool.csj_jh_adv.ad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * One rewarded-video request for an id. It is made when the request starts, so it starts loading.
 */
public class RewardAd {
    private TTRewardVideoAd mAd;
    private long mLoadedTime = 0;
    private boolean mLoading = true;
    private boolean mAutoShow = false;

    /** Keeps neither argument: the ad SDK's callbacks fill it with the ad and its state. */
    public RewardAd(Activity activity, String videoId) {
    }

    /**
     * Ready when it holds an ad whose loaded time is set; the time is reset to 0 once the ad is
     * used or fails.
     */
    public boolean isReady() {
        return mAd != null && mLoadedTime > 0;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public void setLoading(boolean loading) {
        this.mLoading = loading;
    }

    public TTRewardVideoAd getAd() {
        return mAd;
    }

    public void setAd(TTRewardVideoAd ad) {
        this.mAd = ad;
    }

    public void setLoadedTime(long loadedTime) {
        this.mLoadedTime = loadedTime;
    }

    public boolean isNeedAutoShow() {
        return mAutoShow;
    }

    public void setAutoShow(boolean autoShow) {
        this.mAutoShow = autoShow;
    }
}
