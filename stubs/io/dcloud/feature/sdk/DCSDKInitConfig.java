// Stand-in for the DCloud uni mini-program engine's DCSDKInitConfig (io.dcloud.feature.sdk): the engine's
// menu and window settings, built with DCSDKInitConfig.Builder. The stand-in engine draws no menu, so the
// settings are only taken.
package io.dcloud.feature.sdk;

import java.util.List;

public class DCSDKInitConfig {

    private DCSDKInitConfig() {
    }

    public static class Builder {

        public Builder setCapsule(boolean capsule) {
            return this;
        }

        public Builder setMenuDefFontSize(String size) {
            return this;
        }

        public Builder setMenuDefFontColor(String color) {
            return this;
        }

        public Builder setMenuDefFontWeight(String weight) {
            return this;
        }

        public Builder setMenuActionSheetItems(List<MenuActionSheetItem> items) {
            return this;
        }

        public Builder setEnableBackground(boolean enableBackground) {
            return this;
        }

        public Builder setUniMPFromRecents(boolean uniMPFromRecents) {
            return this;
        }

        /**
         * The returned config keeps none of the values set, unlike the engine's Builder, which
         * carries them to initialize.
         */
        public DCSDKInitConfig build() {
            return new DCSDKInitConfig();
        }
    }
}
