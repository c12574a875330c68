/*
 * Wraps the TTAdSdk mediation ad library as an AbsAdv under the name "csj_jh", serving banner,
 * interstitial (full-screen video) and rewarded video ads. init stores the activity, parses the
 * configured key-to-unit-id map and, when an app id is configured, starts the SDK, whose success
 * callback preloads one ad of each kind. Banner and interstitial each keep loading, ready and
 * need-show flags: a show call on a ready ad displays it, on an idle ad starts a load that
 * displays on arrival, and during a load marks the pending ad for display. Rewarded videos are
 * kept per unit id in mRewardAdMap, and their lifecycle is reported through FNLog2Manager with
 * watched seconds held in mVideoStartTime and mVideoShowTime. Results reach callers as
 * SsjjFNListener callbacks posted to the UI thread.
 */
package com.lanvelor.fnsdk.tool.csj_jh_adv;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.log2.FNLog2Manager;
import com.lanvelor.fnsdk.tool.adv.AbsAdv;
import com.lanvelor.fnsdk.tool.adv.BannerDialog;
import com.lanvelor.fnsdk.tool.csj_jh_adv.ad.RewardAd;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AdvCsjJH extends AbsAdv {
    /**
     * Set by init; every UI-thread post, ad native creation, size conversion and dialog uses it,
     * so init must run before any show, load or query call.
     */
    private Activity mActivity;
    /**
     * Maps a caller's adUnitIdKey to a real ad unit id. initVideoIdMap builds it once from
     * FNToolConfig.videoIdMap; a repeated key keeps the value that appears last in the string.
     */
    private Map<String, String> mVideoIdMap;
    /**
     * Holds at most one RewardAd per unit id. loadVideoAd replaces the entry for its id on every
     * load, so a newer request drops the older ad for that id.
     */
    private Map<String, RewardAd> mRewardAdMap;

    private static final String FUNC_LOAD_VIDEO_AD = "fnadv_loadVideoAD";
    private static final String FUNC_INIT_AD = "fnadv_initAD";

    /**
     * Listener of the latest rewarded-video request. A null listener passed to loadVideoAd keeps
     * it, and close, complete and skip clear it.
     */
    private SsjjFNListener videoListener;
    /**
     * Set on every showBannerAD call, even one that only starts a load, so the later auto show and
     * show or render results report to the most recent caller.
     */
    private SsjjFNListener bannerListener;
    private SsjjFNListener interstitialListener;

    public AdvCsjJH() {
        super("csj_jh");
    }

    /**
     * Must run before any other call, since it sets mActivity and creates mRewardAdMap, which the
     * other methods dereference. The SDK is started here only when FNToolConfig.appId is
     * non-empty; otherwise invokeExt with fnadv_initAD can start it later.
     */
    @Override
    public void init(Activity activity) {
        this.mActivity = activity;
        mRewardAdMap = new LinkedHashMap<>();
        initVideoIdMap();
        if(!TextUtils.isEmpty(FNToolConfig.appId)){
            initAD(activity,FNToolConfig.appId);
        }
    }

    /**
     * Every override just returns the superclass value, so the SDK gets its default answer to each
     * question about Wi-Fi state, MAC address, external storage, OAID, Android ID, audio recording
     * and personalized ads. Changing one of these bodies is how to limit what the SDK may read.
     */
    private TTCustomController getTTCustomController() {
        return new TTCustomController() {
            public boolean isCanUseWifiState() {
                return super.isCanUseWifiState();
            }

            public String getMacAddress() {
                return super.getMacAddress();
            }

            public boolean isCanUseWriteExternal() {
                return super.isCanUseWriteExternal();
            }

            public String getDevOaid() {
                return super.getDevOaid();
            }

            public boolean isCanUseAndroidId() {
                return super.isCanUseAndroidId();
            }

            public String getAndroidId() {
                return super.getAndroidId();
            }

            // Both mediation privacy answers also fall through to the superclass defaults.
            public MediationPrivacyConfig getMediationPrivacyConfig() {
                return new MediationPrivacyConfig() {
                    public boolean isLimitPersonalAds() {
                        return super.isLimitPersonalAds();
                    }

                    public boolean isProgrammaticRecommend() {
                        return super.isProgrammaticRecommend();
                    }
                };
            }

            public boolean isCanUsePermissionRecordAudio() {
                return super.isCanUsePermissionRecordAudio();
            }
        };
    }

    /**
     * Parses entries separated by ';' with key and value separated by ','; for example
     * "a,111;b,222" gives {a=111, b=222}. The null check makes it run once, so a later change to
     * the config string is not picked up.
     */
    private void initVideoIdMap() {
        if(mVideoIdMap == null){
            mVideoIdMap = new LinkedHashMap<String,String>();
            try{
                String videoIdMapStr = FNToolConfig.videoIdMap;
                if(videoIdMapStr != null){
                    if(videoIdMapStr.trim().length() > 0){
                        // Parsing happens only when a comma sits after the first character; a
                        // string with no such comma, or a null or blank one, leaves the map empty.
                        if(videoIdMapStr.indexOf(",") > 0){
                            LogUtil.i("found videoIdMap");
                            // Removes all spaces, tabs, line breaks and "<br/>" and turns
                            // full-width comma and semicolon into ASCII ones, so " a ，111 ；b,222"
                            // parses the same as "a,111;b,222".
                            videoIdMapStr = videoIdMapStr.trim();
                            videoIdMapStr = videoIdMapStr.replace("\n","");
                            videoIdMapStr = videoIdMapStr.replace("\r","");
                            videoIdMapStr = videoIdMapStr.replace("\t","");
                            videoIdMapStr = videoIdMapStr.replace(" ","");
                            videoIdMapStr = videoIdMapStr.replace("，",",");
                            videoIdMapStr = videoIdMapStr.replace("；",";");
                            videoIdMapStr = videoIdMapStr.replace("<br/>","");

                            String[] mapArr = videoIdMapStr.split(";");
                            for (String map : mapArr) {
                                // Parts after the second are ignored, so "a,1,2" maps a to 1; a
                                // part with no comma such as "a" is logged and skipped.
                                String[] kv = map.split(",");
                                if(kv.length > 1){
                                    // After whitespace removal an empty key or value can only come
                                    // from entries like ",111" or "a,", which are logged and
                                    // skipped.
                                    if(kv[0] != null && kv[0].trim().length() > 0 && kv[1] != null && kv[1].trim().length() > 0){
                                        mVideoIdMap.put(kv[0],kv[1]);
                                    }else{
                                        LogUtil.i("videoIdMap err: "+map);
                                    }
                                }else{
                                    LogUtil.i("videoIdMap err: "+map);
                                }
                            }
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the app label through the package manager; any failure leaves the empty string, which
     * initAD then passes to the SDK as the app name.
     */
    public String getAppName() {
        String appName = "";
        try {
            ApplicationInfo info = mActivity.getApplicationContext()
                    .getPackageManager()
                    .getApplicationInfo(
                            mActivity.getApplicationContext().getPackageName(),
                            PackageManager.GET_META_DATA);
            appName += info.loadLabel(mActivity.getApplicationContext().getPackageManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * Requests one express banner; isNeedShow decides whether it is displayed as soon as it loads.
     * The flags are set inside the UI-thread runnable, the same thread on which showBannerAD reads
     * them.
     */
    private void loadBannerAD(boolean isNeedShow){
        LogUtil.i("Banner是否自动播放："+isNeedShow);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isNeedBannerShow = isNeedShow;
                isBannerLoading = true;
                isBannerReady = false;

                // Orientation follows FNToolConfig.isHorizontal, with vertical as the default; the
                // interstitial and rewarded loads use the same rule.
                int screenDirection = TTAdConstant.VERTICAL;
                if (FNToolConfig.isHorizontal) {
                    screenDirection = TTAdConstant.HORIZONTAL;
                }

                // The accepted image size is 320 by 100 dp converted to pixels, so at density 2
                // the slot asks for 640 by 200.
                AdSlot slot = new AdSlot.Builder()
                        .setCodeId(FNToolConfig.bannerId)
                        .setSupportDeepLink(true)
                        .setOrientation(screenDirection)
                        .setImageAcceptedSize(dip2px(320),dip2px(100))//根据广告平台选择的尺寸，传入同比例尺寸
                        .build();

                TTAdSdk.getAdManager().createAdNative(mActivity).loadBannerExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        LogUtil.i("Banner广告：onError code = " + code +", msg = "+msg);
                        isBannerLoading = false;
                        isBannerReady = false;
                    }



                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                        // An empty result clears only the loading flag; the banner stays not
                        // ready, so the next showBannerAD starts a new load.
                        if (list == null || list.size() <= 0) {
                            isBannerLoading = false;
                            return;
                        }

                        LogUtil.i("Banner广告：onAdLoaded");
                        // Switches to the UI thread again because the express view is taken and
                        // possibly added to the dialog here.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isBannerReady = true;
                                // Only the first ad of the list is used; each load replaces
                                // mBannerAd and mBannerView.
                                mBannerAd = list.get(0);
                                mBannerAd.setExpressInteractionListener(expressAdInteractionListener);
                                mBannerAd.setDislikeCallback(mActivity, dislikeInteractionCallback);
                                mBannerView = mBannerAd.getExpressAdView();

                                // Reads the field rather than the isNeedShow argument, because
                                // showBannerAD may have set it while this load was running.
                                if(isNeedBannerShow){
                                    LogUtil.i("加载完成自动播放");
                                    // showBannerAD posts its own runnable, which runs after this
                                    // one has cleared isBannerLoading and sees isBannerReady true,
                                    // so it takes the display branch.
                                    showBannerAD(mActivity,null,bannerListener);
                                }
                                isBannerLoading = false;
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Shared by every loaded banner. A successful show and a failed render both mark the banner
     * used and start a silent reload, so a fresh banner is ready for the next show call.
     */
    TTNativeExpressAd.ExpressAdInteractionListener expressAdInteractionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
        @Override
        public void onAdClicked(View view, int i) {
            LogUtil.i("Banner广告：onAdClicked");
        }

        @Override
        public void onAdShow(View view, int i) {
            LogUtil.i("Banner广告：onAdShow");
            // The banner listener receives code 0 when the banner is displayed.
            bannerCallBackOnMainThread(0,"banner展示成功");
            isBannerLoading = false;
            isBannerReady = false;

            // The dialog keeps the displayed view until a later showBannerAD swaps in the newly
            // loaded one.
            loadBannerAD(false);
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            LogUtil.i("Banner广告：onRenderFail code = " + code + ", msg = " + msg);
            // A render failure reports code 1, starts a reload without auto show and hides the
            // dialog.
            bannerCallBackOnMainThread(1,"banner渲染失败");

            isBannerLoading = false;
            isBannerReady = false;
            loadBannerAD(false);

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try{
                        if(bannerDialog != null){
                            bannerDialog.dismiss();
                        }
                    }catch (Exception e){
                        bannerDialog = null;
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            LogUtil.i("Banner广告：onRenderSuccess width = "+ width + ", height = " + height);
        }
    };

    /**
     * Dislike events only log, except a chosen reason, which hides the banner dialog; the banner
     * flags are not changed by these callbacks.
     */
    TTAdDislike.DislikeInteractionCallback dislikeInteractionCallback = new TTAdDislike.DislikeInteractionCallback() {
        /**
         * 返回dislike弹窗展示回调
         */
        @Override
        public void onShow() {
            LogUtil.i("Banner广告：Dislike onShow");
        }

        /**
         * 返回dislike弹窗选择回调
         *
         * @param position 点击的选项的下标
         * @param value    点击的选项的内容
         * @param enforce  是否返回将会执行强制逻辑：当用户下一次广告拉取还会收到该选项， 用户选择了原因后该条广告不会再出现
         */
        @Override
        public void onSelected(int position, String value, boolean enforce) {
            LogUtil.i("Banner广告：Dislike onSelected position = "+position + ", value = " + value + ", enforce = "+enforce);

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try{
                        if(bannerDialog != null){
                            bannerDialog.dismiss();
                        }
                    }catch (Exception e){
                        bannerDialog = null;
                        e.printStackTrace();
                    }

                }
            });
        }

        /**
         * 点击取消按钮回调
         */
        @Override
        public void onCancel() {
            LogUtil.i("Banner广告：Dislike onCancel");
        }
    };

    /**
     * The loaded banner and its view; both are replaced by each successful load and read by
     * showBannerAD.
     */
    private TTNativeExpressAd mBannerAd;
    private View mBannerView;
    private BannerDialog bannerDialog;
    /**
     * Banner state: ready means mBannerView holds a banner not yet displayed, loading means a
     * request is running, and need-show means the running request should display its result.
     */
    private boolean isBannerLoading = false;
    private boolean isBannerReady = false;
    private boolean isNeedBannerShow = false;


    /**
     * Chooses among three cases on the UI thread: a ready banner is placed in a bottom-centered
     * dialog; with nothing loading it starts a load that displays on arrival; during a load it
     * only sets isNeedBannerShow. The listener later gets code 0 from onAdShow, or 1 for a missing
     * view or a render failure.
     */
    @Override
    public void showBannerAD(Activity activity, SsjjFNParams ext, SsjjFNListener listener) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                bannerListener = listener;

                if (isBannerReady) {
                    if (mBannerView != null) {
                        if(bannerDialog == null){
                            bannerDialog = new BannerDialog(mActivity);
                        }

                        // Sizes the dialog to its content and pins it to the bottom center; null
                        // attributes leave the dialog's own layout.
                        WindowManager.LayoutParams attributes = bannerDialog.getAttributes();
                        if (attributes != null) {
                            attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
                            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            attributes.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                            bannerDialog.setDialogAttributes(attributes);
                        }

                        // Clears earlier banner views before adding the current one, so the dialog
                        // holds one banner at a time.
                        bannerDialog.getView().removeAllViews();
                        bannerDialog.getView().addView(mBannerView);
                        bannerDialog.show();

                        LogUtil.i("展示banner广告");

                    } else {
                        LogUtil.i("mBannerView is null!");
                        bannerCallBackOnMainThread(1,"bannerView is null");
                    }
                }else if(!isBannerLoading) {
                    LogUtil.i("banner未加载，开始加载");
                    loadBannerAD(true);
                }else {
                    isNeedBannerShow = true;
                    LogUtil.i("banner加载中");
                }
            }
        });
    }

    /**
     * Only hides the dialog; the banner flags, the loaded view and the stored listener stay as
     * they are.
     */
    @Override
    public void closeBannerAD(Activity activity, SsjjFNParams ext, SsjjFNListener listener) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerDialog != null) {
                    bannerDialog.dismiss();
                }
            }
        });
    }

    /**
     * Converts dp to pixels and rounds to nearest: 33 dp at density 1.5 is 49.5, plus 0.5 gives
     * 50.0, which truncates to 50.
     */
    public int dip2px (float dpValue) {
        final float scale = mActivity.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 加载插屏广告
     */
    private TTFullScreenVideoAd mInterstitialAd;
    /**
     * Interstitial state, used like the banner flags: ready means mInterstitialAd is unshown,
     * loading means a request is running, need-show means display on arrival.
     */
    private boolean isInterstitialLoading = false;
    private boolean isInterstitialReady = false;
    private boolean isNeedInterstitialShow = false;

    /**
     * Loads one full-screen video ad for FNToolConfig.interstitialId on the UI thread. isNeedShow
     * becomes isNeedInterstitialShow, which showInterstitialAD can raise while the request runs.
     */
    private void loadInterstitialAD(boolean isNeedShow){
        LogUtil.i("插屏是否自动播放："+isNeedShow);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                isNeedInterstitialShow = isNeedShow;

                int screenDirection = TTAdConstant.VERTICAL;
                if (FNToolConfig.isHorizontal) {
                    screenDirection = TTAdConstant.HORIZONTAL;
                }
                TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(FNToolConfig.interstitialId)
                        .setOrientation(screenDirection)
                        .setSupportDeepLink(true)
                        .build();
                ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        LogUtil.i("插屏广告：onError code = " + code + ", msg = " + msg);
                        isInterstitialLoading = false;
                        isInterstitialReady = false;
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                        LogUtil.i("插屏广告：onFullScreenVideoAdLoad");
                        isInterstitialLoading = false;
                        isInterstitialReady = true;
                        mInterstitialAd = ad;
                        if(isNeedInterstitialShow){
                            LogUtil.i("加载完毕，自动播放");
                            if(mInterstitialAd != null){
                                mInterstitialAd.setFullScreenVideoAdInteractionListener(fullScreenVideoAdInteractionListener);
                                //step6:在获取到广告后展示
                                mInterstitialAd.showFullScreenVideoAd(mActivity);
                            }

                        }
                    }

                    @Override
                    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                        LogUtil.i("插屏广告：onFullScreenVideoCached");
                    }

                    @Override
                    public void onFullScreenVideoCached() {

                    }
                });
                // Marks the request as running; showInterstitialAD reads these two flags to choose
                // between displaying, loading and waiting.
                isInterstitialLoading = true;
                isInterstitialReady = false;
            }
        });
    }

    /**
     * Shared by every interstitial. The caller gets code 0 as soon as the ad is displayed, not
     * when it closes, and the displayed ad is marked used and replaced by a silent reload; close,
     * skip, completion and clicks only log.
     */
    TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenVideoAdInteractionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
        @Override
        public void onAdShow() {
            LogUtil.i("插屏广告：onAdShow");
            //广告显示时的回调
            interstitialCallbackOnMainThread(0,"插屏视频播放完成");
            isInterstitialLoading = false;
            isInterstitialReady = false;
            loadInterstitialAD(false);
        }

        @Override
        public void onAdVideoBarClick() {
            LogUtil.i("插屏广告：onAdVideoBarClick");
            //广告视频条被点击的回回调
        }

        @Override
        public void onAdClose() {
            LogUtil.i("插屏广告：onAdClose");
            //广告关闭的回调
        }

        @Override
        public void onVideoComplete() {
            LogUtil.i("插屏广告：onVideoComplete");
            //视频播放完成的回调
        }

        @Override
        public void onSkippedVideo() {
            LogUtil.i("插屏广告：onSkippedVideo");
            //广告跳过的回调
        }
    };

    /**
     * Same three cases as showBannerAD: display a ready ad, start a load that displays on arrival,
     * or flag the running load to display. The listener is stored first so the later onAdShow
     * reports to this caller.
     */
    @Override
    public void showInterstitialAD(Activity activity, SsjjFNParams ext, SsjjFNListener listener) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                interstitialListener = listener;

                if(isInterstitialReady){
                    if(mInterstitialAd != null){
                        mInterstitialAd.setFullScreenVideoAdInteractionListener(fullScreenVideoAdInteractionListener);
                        //step6:在获取到广告后展示
                        mInterstitialAd.showFullScreenVideoAd(mActivity);
                    }else{
                        LogUtil.i("mInterstitialAd is null");
                        // A ready flag without an ad falls back to a load that displays on
                        // arrival.
                        loadInterstitialAD(true);
                    }
                }else if(!isInterstitialLoading){
                    LogUtil.i("插屏未加载，开始加载");
                    loadInterstitialAD(true);
                }else{
                    LogUtil.i("插屏加载中");
                    isNeedInterstitialShow = true;
                }
            }
        });
    }



    /**
     * mVideoStartTime is the display time in epoch seconds, 0 when not displayed yet;
     * mVideoShowTime is the watched seconds, reported by the close and finish events.
     */
    private long mVideoStartTime = 0L;
    private long mVideoShowTime = 0L;
    private String mExceptionStr = "";
    /**
     * Unit id of the latest load, show or query; it tags every analytics event and picks the id
     * reloaded after a completed video.
     */
    private String mCurVideoId = FNToolConfig.videoId;
    /**
     * Shared by all unit ids, so they reflect whichever rewarded-video callback ran last rather
     * than one particular id.
     */
    private volatile boolean isVideoLoading = false;
    private volatile boolean isVideoReady = false;

    private static final String AD_LOAD_SUCC_REWARDED_VIDEO = "ad_load_succ_rewarded_video"; //视频加载成功
    private static final String AD_LOAD_FAIL_REWARDED_VIDEO = "ad_load_fail_rewarded_video"; //视频加载失败
    private static final String AD_SHOW_START_REWARDED_VIDEO = "ad_show_start_rewarded_video"; //激励视频-开始播放 -- 开始播放
    private static final String AD_SHOW_SUCC_REWARDED_VIDEO = "ad_show_succ_rewarded_video"; //激励视频-播放成功
    private static final String AD_SHOW_FAIL_REWARDED_VIDEO = "ad_show_fail_rewarded_video"; //激励视频展示失败
    private static final String AD_SHOW_ERROR_REWARDED_VIDEO = "ad_show_error_rewarded_video"; //激励视频播放异常
    private static final String AD_CLOSE_REWARDED_VIDEO = "ad_close_rewarded_video"; //激励视频自动关闭


    /**
     * Each load gets its own listener bound to its RewardAd, so its callbacks update that entry in
     * mRewardAdMap even after another id has been loaded.
     */
    private TTAdNative.RewardVideoAdListener buildRewardVideoAdListener(final RewardAd rewardAd) {
        return new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.i(String.format("激励视频 -> onError, code = %s, msg = %s", code, message));
                isVideoLoading = false;
                // The failed entry stays in mRewardAdMap with no ad, so a later showVideoAD or
                // hasLoadedVideo for this id starts a new load.
                rewardAd.setLoadedTime(0);
                rewardAd.setLoading(false);
                logYDCustomEvent(AD_LOAD_FAIL_REWARDED_VIDEO);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                LogUtil.i("激励视频 -> onRewardVideoAdLoad");
                isVideoLoading = false;
                rewardAd.setLoading(false);
                // The load success event is not sent here; it is logged when the ad is cached.
                rewardAd.setAd(ttRewardVideoAd);
                rewardAd.setLoadedTime(System.currentTimeMillis());
                isVideoReady = true;
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                LogUtil.i("激励视频 -> onRewardVideoCached");
                rewardAd.setAd(ttRewardVideoAd);
                logYDCustomEvent(AD_LOAD_SUCC_REWARDED_VIDEO);
                LogUtil.i("激励视频 -> onRewardVideoCached isReady = "+
                        ttRewardVideoAd.getMediationManager().isReady()
                );
                rewardAd.getAd().setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtil.i("激励视频 -> onAdShow show");
                        rewardAd.setAutoShow(false);
                        // Start time in whole seconds; an ad displayed at 1700 s and completed at
                        // 1730 s gives mVideoShowTime 30 in onVideoComplete.
                        mVideoStartTime = System.currentTimeMillis() / 1000L;
                        mVideoShowTime = 0;
                        logYDAdEvent("show");
                        logYDCustomEvent(AD_SHOW_SUCC_REWARDED_VIDEO);
                        rewardAd.setLoading(false);
                        // Loading and loaded time are reset once the ad is displayed, the same
                        // reset that close, complete, error and skip apply.
                        rewardAd.setLoadedTime(0);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtil.i("激励视频 -> onAdVideoBarClick");
                    }

                    // Close logs the close event with mVideoShowTime from an earlier complete or
                    // skip, clears the listener and starts no reload.
                    @Override
                    public void onAdClose() {
                        LogUtil.i("激励视频 -> onRewardedAdClosed callback  ");
                        isVideoLoading = false;
                        rewardAd.setLoading(false);
                        rewardAd.setLoadedTime(0);
                        isVideoReady = false;
                        logYDAdEvent("close");
                        logYDCustomEvent(AD_CLOSE_REWARDED_VIDEO);
                        videoListener = null;
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtil.i("激励视频 -> onVideoComplete");
                        isVideoLoading = false;
                        rewardAd.setLoading(false);
                        rewardAd.setLoadedTime(0);
                        isVideoReady = false;
                        // Without a recorded start time the watched time is 0; showVideoAD resets
                        // the start time before each display for this case.
                        if (mVideoStartTime > 0) {
                            mVideoShowTime = (System.currentTimeMillis() / 1000L - mVideoStartTime);
                        } else {
                            mVideoShowTime = 0;
                            mVideoStartTime = 0;
                        }
                        logYDAdEvent("finish");
                        // The caller receives code 0 on completion; the listener is cleared only
                        // after the callback has been posted.
                        playVideoCallbackOnMainThread(0,"");
                        videoListener = null;
                        // Preloads the next ad for the current unit id without auto show; its new
                        // entry replaces this one in mRewardAdMap.
                        loadVideoAd(mCurVideoId,false,null);

                    }

                    @Override
                    public void onVideoError() {
                        LogUtil.i("激励视频 -> onVideoError");
                        // Only a show error event is sent here; the listener is not called.
                        isVideoLoading = false;
                        rewardAd.setLoading(false);
                        rewardAd.setLoadedTime(0);
                        isVideoReady = false;
                        if (mVideoStartTime > 0) {
                            mVideoShowTime = (System.currentTimeMillis() / 1000L - mVideoStartTime);
                        } else {
                            mVideoShowTime = 0;
                            mVideoStartTime = 0;
                        }
                        logYDCustomEvent(AD_SHOW_ERROR_REWARDED_VIDEO);
                    }

                    @Override
                    public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {

                    }

                    // Reward delivery is only logged; the caller's success comes from
                    // onVideoComplete.
                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                        LogUtil.i("激励视频 -> onRewardVerify, isRewardValid = " +
                                isRewardValid
                                + ", rewardType = "
                                + rewardType
                                + ", extraInfo = "
                                + extraInfo
                        );
                    }

                    @Override
                    public void onSkippedVideo() {
                        // Skipping sends no callback or event; it clears the listener and records
                        // the watched seconds in mVideoShowTime.
                        LogUtil.i("激励视频 -> rewardVideoAd has onSkippedVideo");

                        rewardAd.setLoading(false);
                        rewardAd.setLoadedTime(0);

                        videoListener = null;

                        if (mVideoStartTime > 0) {
                            mVideoShowTime = (System.currentTimeMillis() / 1000L - mVideoStartTime);
                        } else {
                            mVideoShowTime = 0;
                            mVideoStartTime = 0;
                        }
                    }
                });

                LogUtil.i("激励视频 -> onRewardVideoCached isNeedAutoShow = "+rewardAd.isNeedAutoShow());
                // A show requested during loading is carried out now with the current unit id and
                // the saved listener; clearing the flag stops a second cached callback from
                // displaying again.
                if (rewardAd.isNeedAutoShow()) {
                    SsjjFNParams ext = new SsjjFNParams();
                    ext.put("adUnitId", mCurVideoId);
                    showVideoAD(mActivity,ext,videoListener);
                    rewardAd.setAutoShow(false);
                }
            }

            @Override
            public void onRewardVideoCached() {

            }
        };
    }

    /**
     * Starts a rewarded-video load for videoId, or for FNToolConfig.videoId when it is empty, with
     * a new RewardAd that becomes the entry for that id and the current id. A null listener keeps
     * the previous videoListener, so internal reloads do not drop a waiting caller.
     */
    private void loadVideoAd(String videoId, boolean isAutoShow, SsjjFNListener listener) {

        if(listener != null){
            videoListener = listener;
        }

        LogUtil.i("Start load video ad");
        isVideoLoading = true;

        if(TextUtils.isEmpty(videoId)){
            videoId = FNToolConfig.videoId;
        }

        LogUtil.i("load videoId = "+videoId);

        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
        RewardAd currentRewardAd = new RewardAd(mActivity, videoId);
        currentRewardAd.setAutoShow(isAutoShow);
        // Removing before putting moves the id to the end of the LinkedHashMap; a plain put on an
        // existing key would keep the old position.
        mRewardAdMap.remove(videoId);
        mRewardAdMap.put(videoId, currentRewardAd);
        mCurVideoId = videoId;

        int screenDirection = TTAdConstant.VERTICAL;
        if (FNToolConfig.isHorizontal) {
            screenDirection = TTAdConstant.HORIZONTAL;
        }

        //step4:创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(videoId) //广告位id
                .setOrientation(screenDirection)
                .setSupportDeepLink(true)
                .build();
        //step5:请求广告
        ttAdNative.loadRewardVideoAd(adSlot, buildRewardVideoAdListener(currentRewardAd));

    }

    /**
     * Resolves the unit id in this order: the mapped value of adUnitIdKey or AdUnitIDKey, then
     * adUnitId or AdUnitID, then the key itself, then FNToolConfig.videoId. With the map
     * {gold=111}, {adUnitIdKey=gold, adUnitId=222} gives 111 and {adUnitIdKey=silver} gives
     * silver.
     */
    @Override
    public void showVideoAD(final Activity activity, final SsjjFNParams ext, SsjjFNListener listener) {
        videoListener = listener;

        LogUtil.i("showVideoAD, params = " + ext);

        String realVideoId = "";
        if(ext != null){
            realVideoId = getFixKV(ext,"adUnitId","AdUnitID");

            String adUnitIdKey = getFixKV(ext,"adUnitIdKey","AdUnitIDKey");

            if(!TextUtils.isEmpty(adUnitIdKey)){
                String videoIdByKey = mVideoIdMap.get(adUnitIdKey);

                if(!TextUtils.isEmpty(videoIdByKey)){
                    realVideoId = videoIdByKey;
                }else if(TextUtils.isEmpty(realVideoId)){
                    realVideoId = adUnitIdKey;
                }
            }
        }

        if(TextUtils.isEmpty(realVideoId)){
            realVideoId = FNToolConfig.videoId;
        }

        LogUtil.i("showVideoAD real videoId = "+realVideoId);

        if (TextUtils.isEmpty(realVideoId)) {
            // An empty id with a listener reports code 1 and stops here.
            if(listener != null){
                listener.onCallback(1,"videoId为空",null);
                return;
            }
        }

        mCurVideoId = realVideoId;
        RewardAd rewardAd = mRewardAdMap.get(realVideoId);

        if (rewardAd != null) {

            // A load still running for this id is flagged to display once cached, so no second
            // request is made.
            if (rewardAd.isLoading()) {
                rewardAd.setAutoShow(true);
            } else {
                // An entry with no ad, or with one already used or failed, is replaced by a new
                // load that shows once cached; the old ad is not shown again.
                if ((rewardAd.getAd() == null || (!rewardAd.isReady() && !rewardAd.isLoading()))) {
                    loadVideoAd(realVideoId, true, null);
                    // 没有可播放的广告时，等新广告缓存后自动播放
                    return;
                }
                // Resetting the times means a completion without onAdShow records 0 watched
                // seconds.
                mVideoStartTime = 0;
                mVideoShowTime = 0;
                // The click and show start events are sent before the ad is asked to display.
                logYDAdEvent("click");
                logYDCustomEvent(AD_SHOW_START_REWARDED_VIDEO);
                rewardAd.getAd().showRewardVideoAd(mActivity);
            }
        } else {
            // 新广告缓存后自动播放
            loadVideoAd(realVideoId, true, null);
        }
    }

    /**
     * Delivers the result with an empty SsjjFNParams on the UI thread; nothing is posted when no
     * listener is set.
     */
    private void playVideoCallbackOnMainThread(final int code, final String msg) {
        if(videoListener != null){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SsjjFNParams extra = new SsjjFNParams();
                    videoListener.onCallback(code, msg,extra);
                }
            });
        }
    }

    /**
     * Same posting rule as the video callback, for the listener stored by showBannerAD.
     */
    private void bannerCallBackOnMainThread(final int code, final String msg) {
        if(bannerListener != null){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SsjjFNParams extra = new SsjjFNParams();
                    bannerListener.onCallback(code, msg,extra);
                }
            });
        }
    }

    /**
     * Same posting rule, for the listener stored by showInterstitialAD.
     */
    private void interstitialCallbackOnMainThread(final int code, final String msg) {
        if(interstitialListener != null){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SsjjFNParams extra = new SsjjFNParams();
                    interstitialListener.onCallback(code, msg,extra);
                }
            });
        }
    }

    /**
     * Resolves the unit id like showVideoAD, answers 0 when the entry for it reports ready and 1
     * otherwise, then starts a silent load when there is no entry or it is neither ready nor
     * loading, so a later query can succeed. With a null listener it only logs the answer and
     * loads nothing.
     */
    @Override
    public void hasLoadedVideo(Activity activity, SsjjFNParams ext, SsjjFNListener listener) {
        LogUtil.i("hasLoadedVideo, params = " + ext);

        String realVideoId = "";
        if(ext != null){
            realVideoId = getFixKV(ext,"adUnitId","AdUnitID");

            String adUnitIdKey = getFixKV(ext,"adUnitIdKey","AdUnitIDKey");

            if(!TextUtils.isEmpty(adUnitIdKey)){
                String videoIdByKey = mVideoIdMap.get(adUnitIdKey);

                if(!TextUtils.isEmpty(videoIdByKey)){
                    realVideoId = videoIdByKey;
                }else if(TextUtils.isEmpty(realVideoId)){
                    realVideoId = adUnitIdKey;
                }
            }
        }

        if(TextUtils.isEmpty(realVideoId)){
            realVideoId = FNToolConfig.videoId;
        }

        LogUtil.i("hasLoadedVideo real videoId = "+realVideoId);

        if(TextUtils.isEmpty(realVideoId)){
            realVideoId = FNToolConfig.videoId;
        }

        if (TextUtils.isEmpty(realVideoId)) {
            if(listener != null){
                listener.onCallback(1,"videoId为空",null);
                return;
            }
        }
        mCurVideoId = realVideoId;

        RewardAd rewardAd = mRewardAdMap.get(realVideoId);

        if (listener == null) {
            LogUtil.e("SsjjFNListener is null! Video is ready ? " + (rewardAd != null && rewardAd.isReady()));
            return;
        }

        listener.onCallback(rewardAd != null && rewardAd.isReady() ?
                        0 : 1
                , "", new SsjjFNParams()
        );

        if (rewardAd == null || (!rewardAd.isReady() && !rewardAd.isLoading())) {
            loadVideoAd(realVideoId, false, null);
        }
    }

    /**
     * Configures the SDK with mediation on, the app label and the default privacy controller, then
     * starts it. Only a successful start preloads the default rewarded video, a banner and an
     * interstitial, each without auto show; a failed start is only logged.
     */
    private void initAD(Activity activity,String appId){
        // 初始化穿山甲SDK
        TTAdSdk.init(activity,
                new TTAdConfig.Builder()
                        .appId(appId)
                        .appName(getAppName())
                        .useMediation(true)
                        .customController(getTTCustomController())
                        .debug(FNToolConfig.isDebug)
                        .build());
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {

                LogUtil.i("穿山甲聚合SDK初始化成功");

//              激励视频广告
                loadVideoAd("",false,null);

//              Banner广告
                loadBannerAD(false);

//              插屏广告
                loadInterstitialAD(false);
            }

            @Override
            public void fail(int code, String msg) {
                LogUtil.i("穿山甲聚合SDK初始化失败，code = " + code +", msg = "+msg);
            }
        });
    }

    /**
     * Handles two extension names and returns true for them, false for any other.
     * fnadv_loadVideoAD resolves the unit id like showVideoAD and preloads it without showing;
     * fnadv_initAD starts the SDK with params' appId. Any exception is reported as code 1 with its
     * message and still returns true.
     */
    @Override
    public boolean invokeExt(final Activity activity, String funcName, SsjjFNParams params, SsjjFNListener callback) {
        try {
            if(FUNC_LOAD_VIDEO_AD.equals(funcName)){
                LogUtil.i("loadVideoAD, params = " + params);
                String realVideoId = "";
                if(params != null){
                    realVideoId = getFixKV(params,"adUnitId","AdUnitID");
                    String adUnitIdKey = getFixKV(params,"adUnitIdKey","AdUnitIDKey");
                    if(!TextUtils.isEmpty(adUnitIdKey)){
                        String videoIdByKey = mVideoIdMap.get(adUnitIdKey);
                        if(!TextUtils.isEmpty(videoIdByKey)){
                            realVideoId = videoIdByKey;
                        }else if(TextUtils.isEmpty(realVideoId)){
                            realVideoId = adUnitIdKey;
                        }
                    }
                }
                if(TextUtils.isEmpty(realVideoId)){
                    realVideoId = FNToolConfig.videoId;
                }

                LogUtil.i("loadVideoAD real videoId = "+realVideoId);

                if(TextUtils.isEmpty(realVideoId) && callback!=null){
                    callback.onCallback(1,"videoId为空",null);
                    return true;
                }
                // Code 0 is sent as soon as the request is made, not when the ad finishes loading.
                loadVideoAd(realVideoId,false,null);
                if(callback != null){
                    callback.onCallback(0,"", null);
                }
                return true;
            }else if(FUNC_INIT_AD.equals(funcName)){
                LogUtil.i("initAD, params = "+params);
                // The appId comes only from the "appId" key, with "" as the default.
                String appId = params.get("appId", "");
                if(!TextUtils.isEmpty(appId)){
                    if(callback != null){
                        if(activity != null){
                            initAD(activity,appId);
                            callback.onCallback(0,"穿山甲聚合SDK初始化成功",null);
                        }else{
                            callback.onCallback(1,"穿山甲聚合SDK初始化失败，activity为null",null);
                        }
                    }
                }else{
                    if(callback != null){
                        callback.onCallback(1,"穿山甲聚合SDK初始化失败，appId为空",null);
                    }
                }
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
            if(callback != null){
                callback.onCallback(1,e.getMessage(),null);
            }
            return true;
        }

        return false;
    }


    /**
     * Reads key1 and falls back to key2 when key1 is missing or empty, with "" as the default for
     * both, so the result is never null as long as params.get returns its default.
     */
    private String getFixKV(SsjjFNParams params,String key1,String key2){
        String ret =  params.get(key1,"");
        if(TextUtils.isEmpty(ret)){
            ret = params.get(key2,"");
        }
        return ret;
    }

    /**
     * Event name for every custom event sent by logYDCustomEvent.
     */
    private static final String AD_YD_LOG_EVENT = "fnadv";
    private static final String AD_YD_LOG_TID = "NujBgh2ZMrALO0O0OBO0O0Om";

    /**
     * Sends a custom event named fnadv whose eventvalue comes from getYDCustomEventValue; any
     * failure is only printed, so logging never interrupts the ad flow.
     */
    public void logYDCustomEvent(String eventName) {
        try {
            String eventValue = getYDCustomEventValue(eventName);
            SsjjFNParams extra = new SsjjFNParams();
            extra.put("event", AD_YD_LOG_EVENT);
            extra.put("eventname", eventName);
            extra.put("eventvalue", eventValue);
            FNLog2Manager.getInstance().logCustomEvent(AD_YD_LOG_EVENT, extra);

            LogUtil.i("csj -> logYDCustomEvent eventName = "+eventName +" eventValue = "+eventValue);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a '|' separated value such as
     * "adType:rewarded_video|adUnitId:111|showTime:30|uuid:..." for the close event. The error and
     * fail events add "res:" with mExceptionStr instead, and every call ends with a fresh random
     * UUID.
     */
    private String getYDCustomEventValue(String eventName) {
        StringBuilder builder = new StringBuilder();
        builder.append("adType:rewarded_video");
        builder.append(String.format("|adUnitId:%s", mCurVideoId));
        if (eventName.equals(AD_CLOSE_REWARDED_VIDEO)) {
            builder.append(String.format("|showTime:%s", mVideoShowTime));
        } else if (eventName.equals(AD_SHOW_ERROR_REWARDED_VIDEO) || 
                eventName.equals(AD_SHOW_FAIL_REWARDED_VIDEO)) {
            builder.append(String.format("|res:%s", mExceptionStr));
        }
        builder.append(String.format("|uuid:%s", UUID.randomUUID().toString()));
        return builder.toString();
    }

    /**
     * Sends an ad event with a fresh UUID, the current time in epoch seconds and the current unit
     * id. ad_show_time carries mVideoShowTime only for finish and close and is empty for all other
     * names.
     */
    public void logYDAdEvent(String eventName) {
        try {
            SsjjFNParams extra = new SsjjFNParams();
            extra.put("tid", AD_YD_LOG_TID);
            extra.put("event_uuid", UUID.randomUUID().toString());
            extra.put("event_name", eventName);
            extra.put("event_value", String.valueOf(System.currentTimeMillis() / 1000L));
            extra.put("wx_ad_id", mCurVideoId);
            if (eventName.equals("finish") || eventName.equals("close")) {
                extra.put("ad_show_time", String.valueOf(mVideoShowTime));
            } else {
                extra.put("ad_show_time", "");
            }
            FNLog2Manager.getInstance().logFkEvent(extra);

            LogUtil.i("csj -> logYDAdEvent eventName = "+eventName +" mCurVideoId = "+mCurVideoId
                +" mVideoShowTime = "+ mVideoShowTime);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases nothing: the dialog, loaded ads, listeners and activity stay referenced.
     */
    @Override
    public void release() {
    }
}
