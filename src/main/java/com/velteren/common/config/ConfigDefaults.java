package com.velteren.common.config;

public class ConfigDefaults {
	/**
	 * Mutable statics; sharedValue stays null until something assigns it.
	 */
	public static String sharedValue = null;
	public static String appCode = "wqlc";

}
