package com.baidu.frontia;

import android.app.Application;

/**
 * Stand-in for Baidu Frontia's FrontiaApplication (the SDK jar is not served): a plain
 * Application, so that AcpApplication runs as the app's Application.
 */
public class FrontiaApplication extends Application {
}
