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

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String msg);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    TTAdNative(Context context) {
        mContext = context;
    }

    /** The reason a request fails, or null when it can be served. */
    private static String error(AdSlot slot) {
        if (!TTAdSdk.isStarted()) {
            return "sdk not started";
        }
        return TextUtils.isEmpty(slot.codeId) ? "code id is empty" : null;
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        mHandler.post(() -> {
            String error = error(slot);
            if (error != null) {
                listener.onError(40001, error);
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd(slot.codeId);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        mHandler.post(() -> {
            String error = error(slot);
            if (error != null) {
                listener.onError(40001, error);
                return;
            }
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd(slot.codeId);
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        mHandler.post(() -> {
            String error = error(slot);
            if (error != null) {
                listener.onError(40001, error);
                return;
            }
            listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(mContext, slot.codeId)));
        });
    }
}
