package com.velteren.common.config;

public class ConfigDefaults {
	/**
	 * Mutable statics; sdRootPath, the root folder of the log files, stays null until LogUtils resolves it.
	 */
	public static String sdRootPath = null;
	public static String appCode = "wqlc";

}
