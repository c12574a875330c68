/* Stand-in for the mediation ad SDK, which can't be had here: a plain replacement that lets the adapter run. */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    /** The only setting that the stand-in's start reads. */
    final String appId;

    private TTAdConfig(Builder builder) {
        appId = builder.appId;
    }

    public static class Builder {
        private String appId;
        private String appName;
        private boolean useMediation;
        private TTCustomController customController;
        private boolean debug;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder useMediation(boolean useMediation) {
            this.useMediation = useMediation;
            return this;
        }

        public Builder customController(TTCustomController customController) {
            this.customController = customController;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
