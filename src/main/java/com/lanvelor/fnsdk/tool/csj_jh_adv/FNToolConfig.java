package com.lanvelor.fnsdk.tool.csj_jh_adv;

/**
 * The plug-in's settings, set by the host before it creates the adapter.
 */
public class FNToolConfig {
    public static String appId = "";
    public static String videoId = "";
    public static String bannerId = "";
    public static String interstitialId = "";
    /** "key,id;key,id": an adUnitIdKey and the rewarded video id it stands for. */
    public static String videoIdMap = "";
    public static boolean isHorizontal = false;
    public static boolean isDebug = false;
}
