// Stand-in for the DCloud uni mini-program engine's UniMPReleaseConfiguration (io.dcloud.feature.unimp.config):
// where the wgt package to release lies.
package io.dcloud.feature.unimp.config;

public class UniMPReleaseConfiguration {
    public String wgtPath;
}
