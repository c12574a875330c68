package com.lanvelor.fnsdk.tool.adv;

import android.app.Activity;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;

/**
 * An ad adapter that the framework creates by name and forwards the game's ad calls to.
 */
public abstract class AbsAdv {
    protected final String mName;

    public AbsAdv(String name) {
        this.mName = name;
    }

    public abstract void init(Activity activity);

    public abstract void showVideoAD(Activity activity, SsjjFNParams ext, SsjjFNListener listener);

    public abstract void hasLoadedVideo(Activity activity, SsjjFNParams ext, SsjjFNListener listener);

    public abstract void showBannerAD(Activity activity, SsjjFNParams ext, SsjjFNListener listener);

    public abstract void closeBannerAD(Activity activity, SsjjFNParams ext, SsjjFNListener listener);

    public abstract void showInterstitialAD(Activity activity, SsjjFNParams ext, SsjjFNListener listener);

    /**
     * Returns false when funcName is not handled by the adapter.
     */
    public abstract boolean invokeExt(Activity activity, String funcName, SsjjFNParams params, SsjjFNListener callback);

    public abstract void release();
}
