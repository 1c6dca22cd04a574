/*
 * Holds the content API root URL as a mutable static field.
 */
package com.velteren.common.config;

/**
 * 内容接口（/content）根地址
 */
public class NetConfig {
	public static String serverUrl = "";
}
