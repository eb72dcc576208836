/*
 * Run modes passed in at startup. ConfigureContants only logs the chosen value.
 */
package com.ixvelio.slq.common.enums;

/**
 * 应用运行模式
 */
public enum AppRunMode {
    RELEASE
}
