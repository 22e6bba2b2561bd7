/*
 * Stand-in for the consent SDK's OTUXParams (com.lansano.otpublishers.headless, not served by any
 * registry): the UI theme handed to startSDK through OTSdkParams.
 */
package com.lansano.otpublishers.headless.Public.DataModel;

public final class OTUXParams {
    private final String theme;

    private OTUXParams(String theme) { this.theme = theme; }

    public String getOTSDKTheme() { return theme; }

    public static final class OTUXParamsBuilder {
        private String theme;

        public static OTUXParamsBuilder newInstance() { return new OTUXParamsBuilder(); }

        public OTUXParamsBuilder setOTSDKTheme(String theme) {
            this.theme = theme;
            return this;
        }

        public OTUXParams build() { return new OTUXParams(theme); }
    }
}
