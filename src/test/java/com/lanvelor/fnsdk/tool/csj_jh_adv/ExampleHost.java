/*
 * Acts as the host framework in one Robolectric run. It fills FNToolConfig, creates and inits the
 * adapter, then calls each job in turn. After each call it idles the main looper, so posted SDK
 * answers arrive before the next call. Every callback is printed with its job name, and logged
 * lines go to the same console.
 */
package com.lanvelor.fnsdk.tool.csj_jh_adv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The example host: does the fnsdk framework's part and calls each job, printing each callback.
 * Run with: mvn test -Dtest=ExampleHost
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    private static SsjjFNListener printer(String job) {
        // Prints the job label with the code and message; params are not printed.
        return (code, msg, params) -> System.out.println(">> " + job + ": code = " + code + ", msg = " + msg);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() {
        // Sends Android log output, LogUtil lines included, to standard out so they appear between
        // the printed callbacks.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        FNToolConfig.appId = "5001234";
        FNToolConfig.videoId = "video_default";
        FNToolConfig.bannerId = "banner_1";
        FNToolConfig.interstitialId = "interstitial_1";
        // Lets calls name a video by key: coin stands for video_coin and gem for video_gem.
        FNToolConfig.videoIdMap = "coin,video_coin;gem,video_gem";

        AdvCsjJH adv = new AdvCsjJH();
        adv.init(activity);
        idle();
        System.out.println(">> getAppName: " + adv.getAppName() + ", dip2px(100) = " + adv.dip2px(100));

        // Empty params name no id, so this checks the default video_default that init started
        // loading.
        adv.hasLoadedVideo(activity, new SsjjFNParams(), printer("hasLoadedVideo"));
        idle();

        SsjjFNParams byKey = new SsjjFNParams();
        byKey.put("adUnitIdKey", "coin");
        adv.showVideoAD(activity, byKey, printer("showVideoAD coin"));
        idle();

        SsjjFNParams gem = new SsjjFNParams();
        gem.put("adUnitIdKey", "gem");
        adv.invokeExt(activity, "fnadv_loadVideoAD", gem, printer("fnadv_loadVideoAD gem"));
        idle();
        // Asked after the idle, so the gem video has had its turn to load.
        adv.hasLoadedVideo(activity, gem, printer("hasLoadedVideo gem"));

        SsjjFNParams init = new SsjjFNParams();
        init.put("appId", FNToolConfig.appId);
        adv.invokeExt(activity, "fnadv_initAD", init, printer("fnadv_initAD"));
        idle();

        adv.showBannerAD(activity, null, printer("showBannerAD"));
        idle();
        adv.closeBannerAD(activity, null, printer("closeBannerAD"));
        idle();
        System.out.println(">> closeBannerAD: banner dialog showing = " + ShadowDialog.getLatestDialog().isShowing());

        adv.showInterstitialAD(activity, null, printer("showInterstitialAD"));
        idle();
    }
}
