/* Stand-in for the mediation ad SDK, which can't be had here: a plain replacement that lets the adapter run. */
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;

/** What device data the SDK may use; the defaults allow it and hand no values. */
public abstract class TTCustomController {
    public boolean isCanUseWifiState() {
        return true;
    }

    public String getMacAddress() {
        return null;
    }

    public boolean isCanUseWriteExternal() {
        return true;
    }

    public String getDevOaid() {
        return null;
    }

    public boolean isCanUseAndroidId() {
        return true;
    }

    public String getAndroidId() {
        return null;
    }

    public MediationPrivacyConfig getMediationPrivacyConfig() {
        return null;
    }

    public boolean isCanUsePermissionRecordAudio() {
        return true;
    }
}
