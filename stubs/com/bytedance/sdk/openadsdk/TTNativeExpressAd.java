/* Stand-in for the mediation ad SDK, which can't be had here: a plain replacement that lets the adapter run. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class TTNativeExpressAd {
    private final Context mContext;
    private ExpressAdInteractionListener mListener;
    private TTAdDislike.DislikeInteractionCallback mDislikeCallback;
    private View mView;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    TTNativeExpressAd(Context context) {
        this.mContext = context;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        mDislikeCallback = callback;
    }

    /** A plain view whose attachment to a window is the impression. */
    public View getExpressAdView() {
        if (mView == null) {
            mView = new View(mContext) {
                @Override
                protected void onAttachedToWindow() {
                    super.onAttachedToWindow();
                    if (mListener != null) {
                        mListener.onAdShow(this, 1);
                    }
                }
            };
        }
        return mView;
    }
}
