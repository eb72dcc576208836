/*
 * Distribution channels the app can be built for, stored in ConfigureContants at startup.
 */
package com.ixvelio.slq.common.enums;

/**
 * 应用发布渠道
 */
public enum AppDistributionChannels {
    OFFICIAL, Market_91
}
