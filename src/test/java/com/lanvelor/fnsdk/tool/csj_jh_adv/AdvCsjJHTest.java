/*
 * Runs the adapter's rewarded-video, banner, interstitial and extension calls inside Robolectric
 * and checks what they answer, log and show. Every answer lands in the answers list as code:msg.
 * Most tests compare that list after idling the main looper, which is where ad loads and plays are
 * delivered. Log lines under the core tag are read back through ShadowLog to check event reports.
 * Two nested shadows change SDK behaviour to reach cases the plain SDK classes never produce: a
 * skipped video and an empty banner answer.
 */
package com.lanvelor.fnsdk.tool.csj_jh_adv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.tool.adv.BannerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/** Each job as the framework joins it: settings, new AdvCsjJH(), init, the main looper idled. */
@RunWith(RobolectricTestRunner.class)
public class AdvCsjJHTest {
    private Activity activity;
    private AdvCsjJH adv;
    private final List<String> answers = new ArrayList<>();
    /**
     * Keeps only the code and the message, so expected entries look like "0:" or "1:…"; params are
     * dropped.
     */
    private final SsjjFNListener recorder = (code, msg, params) -> answers.add(code + ":" + msg);

    @Before
    public void setUp() {
        // FNToolConfig fields are static and outlive a test, so these are set again before every
        // test and a change made by one test does not reach the next.
        FNToolConfig.appId = "app";
        FNToolConfig.videoId = "video";
        FNToolConfig.bannerId = "banner";
        FNToolConfig.interstitialId = "interstitial";
        // Written with a space after the comma and a full-width semicolon, yet the video test
        // expects key a to resolve to 123, so the adapter's parsing must accept both.
        FNToolConfig.videoIdMap = "a, 123；b,456";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adv = start();
    }

    /**
     * Builds the adapter the way the framework does; the idle lets posted SDK work started by
     * init, such as the default video preload, finish before the test body runs.
     */
    private AdvCsjJH start() {
        AdvCsjJH adapter = new AdvCsjJH();
        adapter.init(activity);
        idle();
        return adapter;
    }

    /**
     * Robolectric's paused main looper holds posted tasks until this runs them, so each SDK load,
     * play and banner answer arrives only at an idle.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SsjjFNParams params(String key, String value) {
        SsjjFNParams params = new SsjjFNParams();
        params.put(key, value);
        return params;
    }

    /**
     * Collects every message logged under LogUtil.TAG so far, including FNLog2Manager's event
     * lines, since those go through LogUtil.i.
     */
    private static String logged() {
        return ShadowLog.getLogsForTag(LogUtil.TAG).stream().map(item -> item.msg).collect(Collectors.joining("\n"));
    }

    @Test
    public void initFromSettingsPreloadsRewardedVideo() {
        // No load or show was asked for, yet the default id from FNToolConfig.videoId answers
        // ready, so init itself preloaded it; null ext falls back to that default.
        adv.hasLoadedVideo(activity, null, recorder);
        assertEquals(List.of("0:"), answers);
    }

    @Test
    public void initAdStartsSdkAndRejectsBadInput() {
        // With no app id the first init cannot start the SDK, so initAD below is the first
        // successful start, and init, which takes no listener, adds no answer.
        FNToolConfig.appId = "";
        AdvCsjJH adapter = start();
        assertTrue(adapter.invokeExt(activity, "fnadv_initAD", params("appId", "app"), recorder));
        idle();
        // Answers 0 only because the initAD call also loaded the default video during the idle
        // above.
        adapter.hasLoadedVideo(activity, null, recorder);
        assertTrue(adapter.invokeExt(activity, "fnadv_initAD", params("appId", ""), recorder));
        assertTrue(adapter.invokeExt(activity, "fnadv_initAD", null, recorder));
        assertTrue(adapter.invokeExt(null, "fnadv_initAD", params("appId", "app"), recorder));
        assertEquals("0:穿山甲聚合SDK初始化成功", answers.get(0));
        assertEquals("0:", answers.get(1));
        assertEquals("1:穿山甲聚合SDK初始化失败，appId为空", answers.get(2));
        // Only the code is checked for null params, not the message.
        assertTrue(answers.get(3).startsWith("1:"));
        assertEquals("1:穿山甲聚合SDK初始化失败，activity为null", answers.get(4));
    }

    @Test
    public void loadVideoMakesIdReady() {
        SsjjFNParams other = params("adUnitId", "v2");
        assertTrue(adv.invokeExt(activity, "fnadv_loadVideoAD", other, recorder));
        // Checked before any idle, while v2 is still loading, so this answers 1; the check after
        // the idle answers 0 once the ad has been delivered.
        adv.hasLoadedVideo(activity, other, recorder);
        idle();
        adv.hasLoadedVideo(activity, other, recorder);
        assertEquals(List.of("0:", "1:", "0:"), answers);
    }

    @Test
    public void showVideoPlaysCachedOrLoadingAdByIdOrMappedKey() {
        // Naming the default id explicitly plays the ad that setUp's init preloaded.
        adv.showVideoAD(activity, params("adUnitId", "video"), recorder);
        idle();
        assertEquals(List.of("0:"), answers);

        // "a" maps to 123; the show asked for while 123 loads plays once it is cached.
        adv.invokeExt(activity, "fnadv_loadVideoAD", params("adUnitId", "123"), null);
        // No idle has run since the load of 123 was asked for, so this show finds that id still
        // loading and must wait for it rather than start a second load.
        adv.showVideoAD(activity, params("adUnitIdKey", "a"), recorder);
        // split with limit -1 keeps a trailing empty piece, so k occurrences give k+1 pieces; one
        // load line gives 2 pieces, and 2 − 1 = 1.
        assertEquals(1, logged().split("load videoId = 123", -1).length - 1);
        idle();
        assertEquals(List.of("0:", "0:"), answers);
        assertTrue(logged().contains("event_name=finish, event_value="));
        // The event reports carry the mapped id 123, not the key a.
        assertTrue(logged().contains("wx_ad_id=123"));
    }

    /** The user skips and closes every rewarded video. */
    @Implements(TTRewardVideoAd.class)
    public static class SkippedRewardVideoAd {
        /**
         * Each TTRewardVideoAd gets its own shadow instance, so the played ads are gathered in a
         * static list.
         */
        static final List<TTRewardVideoAd> shown = new ArrayList<>();
        @RealObject TTRewardVideoAd ad;
        /**
         * Caught here because the shadowed setter replaces the SDK's own, which never stores the
         * listener.
         */
        TTRewardVideoAd.RewardAdInteractionListener listener;

        @Implementation
        protected void setRewardAdInteractionListener(TTRewardVideoAd.RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Implementation
        protected void showRewardVideoAd(Activity activity) {
            // Plays inside the call instead of posting, and never marks the ad shown, so the ad's
            // mediation manager keeps reporting ready after it has played.
            shown.add(ad);
            listener.onAdShow();
            listener.onSkippedVideo();
            listener.onAdClose();
        }
    }

    @Test
    @Config(instrumentedPackages = "com.bytedance.sdk.openadsdk", shadows = SkippedRewardVideoAd.class)
    public void showAfterSkippedVideoPlaysOnlyANewAd() {
        // The first show plays the preloaded ad at once, skipped and closed. The second show,
        // asked before any idle, must not replay that ad although it still reports ready, so a new
        // load is played after the idle.
        adv.showVideoAD(activity, null, recorder);
        adv.showVideoAD(activity, null, recorder);
        idle();
        assertEquals(2, SkippedRewardVideoAd.shown.size());
        assertTrue(SkippedRewardVideoAd.shown.get(0) != SkippedRewardVideoAd.shown.get(1));
    }

    @Test
    public void missingVideoIdAndUnknownFunction() {
        // Emptied after init, so calls that name no id fall back to an empty default.
        FNToolConfig.videoId = "";
        adv.showVideoAD(activity, new SsjjFNParams(), recorder);
        adv.hasLoadedVideo(activity, null, recorder);
        assertTrue(adv.invokeExt(activity, "fnadv_loadVideoAD", new SsjjFNParams(), recorder));
        // Four calls give three answers: an unknown function returns false and answers nothing.
        assertFalse(adv.invokeExt(activity, "fnadv_unknown", new SsjjFNParams(), recorder));
        assertEquals(List.of("1:videoId为空", "1:videoId为空", "1:videoId为空"), answers);
    }

    @Test
    public void bannerShowsInDialogAndCloses() {
        adv.showBannerAD(activity, null, recorder);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BannerDialog);
        assertTrue(dialog.isShowing());
        // The container holds exactly one child: the banner's express view.
        assertEquals(1, ((BannerDialog) dialog).getView().getChildCount());
        assertEquals(List.of("0:banner展示成功"), answers);

        // Closing must work with a null listener.
        adv.closeBannerAD(activity, null, null);
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bannerRenderFailureAndDislikeDismissDialog() {
        adv.showBannerAD(activity, null, recorder);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Called directly through the adapter's package-visible field, because the SDK classes
        // never fail a render themselves.
        adv.expressAdInteractionListener.onRenderFail(null, "render", 1);
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("0:banner展示成功", "1:banner渲染失败"), answers);

        adv.showBannerAD(activity, null, recorder);
        idle();
        // The same dialog object shows again, so the adapter reuses one BannerDialog across shows.
        assertTrue(dialog.isShowing());
        adv.dislikeInteractionCallback.onSelected(0, "no", false);
        idle();
        assertFalse(dialog.isShowing());
    }

    /** The first banner request is answered with no ad. */
    @Implements(TTAdNative.class)
    public static class NoFillFirstBanner {
        static int requests = 0;

        @Implementation
        protected void loadBannerExpressAd(AdSlot slot, TTAdNative.NativeExpressAdListener listener) {
            // Only the first call is answered, inside the call and with an empty list; later calls
            // get no answer at all, so the count stops at the retry.
            if (requests++ == 0) {
                listener.onNativeExpressAdLoad(Collections.emptyList());
            }
        }
    }

    @Test
    @Config(instrumentedPackages = "com.bytedance.sdk.openadsdk", shadows = NoFillFirstBanner.class)
    public void bannerShowAfterEmptyAnswerLoadsAgain() {
        adv.showBannerAD(activity, null, recorder);
        idle();
        // One first request plus one retry: the empty answer made the adapter ask again.
        assertEquals(2, NoFillFirstBanner.requests);
    }

    @Test
    public void interstitialShows() {
        adv.showInterstitialAD(activity, null, recorder);
        idle();
        assertEquals(List.of("0:插屏视频播放完成"), answers);
    }

    @Test
    public void playedVideoReportsEventsWithAdUnitId() {
        adv.showVideoAD(activity, null, recorder);
        idle();
        String log = logged();
        for (String event : new String[]{"eventname=ad_show_start_rewarded_video", "eventname=ad_show_succ_rewarded_video",
                "eventname=ad_close_rewarded_video", "event_name=click", "event_name=show", "event_name=close"}) {
            assertTrue(event, log.contains(event));
        }
        // The trailing "|" and "," belong to the expected text, so the logged id must be exactly
        // video, not a longer id that starts with it.
        assertTrue(log.contains("adUnitId:video|"));
        assertTrue(log.contains("wx_ad_id=video,"));
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void appNameFromManifestAndDip2pxAtDensity() {
        assertEquals("csj_jh adv", adv.getAppName());
        // At hdpi, 33 × 1.5 = 49.5, so the expected 50 means the half is rounded up rather than
        // truncated to 49.
        assertEquals(50, adv.dip2px(33));
    }
}
