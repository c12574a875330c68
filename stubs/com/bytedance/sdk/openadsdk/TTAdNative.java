/* Stand-in for the mediation ad SDK, which can't be had here: a plain replacement that lets the adapter run. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

/** Each load answers later on the main looper, never inside the call. */
public class TTAdNative {
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface CommonListener {
        void onError(int code, String msg);
    }

    public interface RewardVideoAdListener extends CommonListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener extends CommonListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface NativeExpressAdListener extends CommonListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    TTAdNative(Context context) {
        mContext = context;
    }

    /** Answers later: onError when the SDK has not started or the slot has no code id, else onLoad. */
    private void answer(AdSlot slot, CommonListener listener, Runnable onLoad) {
        mHandler.post(() -> {
            if (!TTAdSdk.isStarted()) {
                listener.onError(40001, "sdk not started");
            } else if (TextUtils.isEmpty(slot.codeId)) {
                listener.onError(40001, "code id is empty");
            } else {
                onLoad.run();
            }
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        // Unlike the real SDK, which requests ads from its servers and can report no fill or
        // network errors, this stub makes the ad itself and reports it loaded and cached in one
        // turn.
        answer(slot, listener, () -> {
            TTRewardVideoAd ad = new TTRewardVideoAd();
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        answer(slot, listener, () -> {
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        // Likewise, each banner load here yields exactly one ad.
        answer(slot, listener, () -> listener.onNativeExpressAdLoad(
                Collections.singletonList(new TTNativeExpressAd(mContext))));
    }
}
