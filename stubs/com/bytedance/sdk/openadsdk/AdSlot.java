/* Stand-in for the mediation ad SDK, which can't be had here: a plain replacement that lets the adapter run. */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    /** The only setting that the stand-in's loads read. */
    final String codeId;

    private AdSlot(Builder builder) {
        codeId = builder.codeId;
    }

    public static class Builder {
        private String codeId;
        private boolean supportDeepLink;
        private int orientation = TTAdConstant.VERTICAL;
        private int imageWidth;
        private int imageHeight;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            this.supportDeepLink = supportDeepLink;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            this.imageWidth = width;
            this.imageHeight = height;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
