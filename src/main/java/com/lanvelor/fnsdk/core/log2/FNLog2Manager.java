package com.lanvelor.fnsdk.core.log2;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNParams;

/**
 * Event log. The log server can't be reached from here, so each event is written with its
 * parameters through LogUtil.
 */
public class FNLog2Manager {
    private static final FNLog2Manager INSTANCE = new FNLog2Manager();

    public static FNLog2Manager getInstance() {
        return INSTANCE;
    }

    public void logCustomEvent(String event, SsjjFNParams params) {
        LogUtil.i("log2 custom event " + event + ": " + params);
    }

    public void logFkEvent(SsjjFNParams params) {
        LogUtil.i("log2 fk event: " + params);
    }
}
