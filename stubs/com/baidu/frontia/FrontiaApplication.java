package com.baidu.frontia;

import android.app.Application;

/**
 * 百度 Frontia SDK 的 FrontiaApplication 的替身：应用的 Application 基类，不做额外的事。
 */
public class FrontiaApplication extends Application {
}
