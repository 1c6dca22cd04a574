/*
 * Checks the shared helpers in common against fixed inputs: input validation and its message, the
 * session flag, the watchlist and search history in SharedPreferences, the refresh interval
 * setting, change colours, two-place decimals and initConfig's filling of server roots. Tests that
 * touch static fields set those fields themselves. The Robolectric runner gives each test fresh
 * preferences and an application context.
 */
package com.cyrivex.main.stocksale.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.velteren.common.config.AppConfig;
import com.velteren.common.config.NetConfig;
import com.sydedor.chart.utils.netutils.NetworkRefresh;
import com.cyrivex.main.stocksale.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonRulesTest {

	@Test
	public void validatorLeavesChineseMessageOfFirstFault() {
		// Null context and views are accepted; on failure the validator leaves the reason in the
		// static errorMessage, which each later failing check overwrites.
		assertFalse(InputValidator.validateMobile(null, "", null));
		assertEquals("手机号不能为空", InputValidator.errorMessage);
		// Ten digits starting with 2 fail the format check, not the empty check.
		assertFalse(InputValidator.validateMobile(null, "2381234567", null));
		assertEquals("请输入正确的手机号", InputValidator.errorMessage);
		assertTrue(InputValidator.validateMobile(null, "13812345678", null));
		assertFalse(InputValidator.validatePassword(null, "12345", null));
		assertEquals("密码长度为6-16位", InputValidator.errorMessage);
		// The passwords 123456 and 1234567 differ, so the confirm check fails even though both
		// lengths lie within 6-16.
		assertFalse(InputValidator.validatePasswordConfirm(null, "123456", "1234567", null, null));
		assertEquals("两次输入的密码不一致", InputValidator.errorMessage);
		assertTrue(InputValidator.validatePasswordConfirm(null, "123456", "123456", null, null));
	}

	@Test
	public void sessionIsHeldWhileSidIsSet() {
		// sid is static; it is reset to empty at the end so that other tests see no session.
		AppConfig.sid = "";
		assertFalse(InputValidator.isTokenSet());
		AppConfig.sid = "S1";
		assertTrue(InputValidator.isTokenSet());
		AppConfig.sid = "";
	}

	@Test
	public void watchlistKeepsOrderAndIsWhatTheListScreenReads() {
		Context context = RuntimeEnvironment.getApplication();
		// Entries are code:name pairs joined by commas; appending is left to the caller, which
		// reads the stored string and concatenates.
		PreferenceStore.putCode(context, "600000.SH:浦发银行");
		PreferenceStore.putCode(context, PreferenceStore.getCode(context) + ",000001.SZ:平安银行");
		// Read straight from the addstock file under codeKey, bypassing the PreferenceStore
		// getters.
		assertEquals("600000.SH:浦发银行,000001.SZ:平安银行", context.getSharedPreferences("addstock", 0)
				.getString(PreferenceStore.codeKey, ""));
		// isSameCode matches on the code part alone, without the name.
		assertTrue(PreferenceStore.isSameCode(context, "000001.SZ"));
		// Given just a code, putCodeApply drops that entry and keeps the rest in order.
		PreferenceStore.putCodeApply(context, "600000.SH");
		assertEquals("000001.SZ:平安银行", PreferenceStore.getCode(context));
		assertFalse(PreferenceStore.isSameCode(context, "600000.SH"));
	}

	@Test
	public void searchHistoryIsKeptUntilCleared() {
		Context context = RuntimeEnvironment.getApplication();
		PreferenceStore.setSearchCode(context, "600000.SH:浦发银行");
		assertEquals("600000.SH:浦发银行", PreferenceStore.getSearchCode(context));
		PreferenceStore.clearSearchCode(context);
		assertEquals("", PreferenceStore.getSearchCode(context));
	}

	@Test
	public void refreshSettingIsReadByNetworkRefresh() {
		Context context = RuntimeEnvironment.getApplication();
		// Writes setting index 4 for WIFI into the preference file named refreshKey;
		// NetworkRefresh maps it to 30000 ms.
		context.getSharedPreferences(PreferenceStore.refreshKey, 0).edit().putInt("WIFI", 4).commit();
		assertEquals(30000, NetworkRefresh.getIntervalMillis(context, "WIFI"));
	}

	@Test
	public void colourFollowsSignOfChange() {
		Context context = RuntimeEnvironment.getApplication();
		int red = context.getResources().getColor(R.color.stock_red);
		int green = context.getResources().getColor(R.color.stock_green);
		int black = context.getResources().getColor(R.color.stock_black);
		// Positive 0.0123 gives red and -0.5 gives green; zero, the empty string and -- all fall
		// back to black.
		assertEquals(red, StockStyles.getTextColorByChange(context, "0.0123"));
		assertEquals(green, StockStyles.getColorByChange(context, "-0.5"));
		assertEquals(black, StockStyles.getColorByChange(context, "0.00"));
		assertEquals(black, StockStyles.getColorByChange(context, ""));
		assertEquals(black, StockStyles.getColorByChange(context, "--"));
	}

	@Test
	public void decimalHasTwoPlacesAndParsesBack() {
		// 3.14159 is shown to two places as 3.14, and 5 is padded to 5.00, which Float.valueOf
		// reads back as 5.
		assertEquals("3.14", DecimalFormatter.getDecimalEndWith(3.14159f));
		assertEquals("5.00", DecimalFormatter.getDecimalEndWith(5f));
		assertEquals(5f, Float.valueOf(DecimalFormatter.getDecimalEndWith(5f)), 0f);
	}

	@Test
	public void initConfigFillsEmptyRootsFromSettingAndKeepsGivenOnes() {
		// A started activity gives initConfig a context with resources and package info.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppConfig.baseUrl = "";
		AppConfig.serverUrl = "http://127.0.0.1:1234";
		AppConfig.URL_PRE_Buzz = "";
		NetConfig.serverUrl = "";
		AppInitializer.initConfig(activity);
		assertEquals("http://127.0.0.1:8080", AppConfig.baseUrl);
		assertEquals("http://127.0.0.1:1234", AppConfig.serverUrl);
		assertEquals("http://127.0.0.1:8080", AppConfig.URL_PRE_Buzz);
		assertEquals("http://127.0.0.1:8080", NetConfig.serverUrl);
		// Version name and code come from the package, here 1.0 and 1.
		assertEquals("1.0", AppInitializer.appVersionName);
		assertEquals("1", AppInitializer.appVersion);
		assertFalse(AppConfig.imei.isEmpty());
	}
}
