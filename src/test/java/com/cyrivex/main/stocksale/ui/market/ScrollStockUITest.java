package com.cyrivex.main.stocksale.ui.market;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velteren.common.config.AppConfig;
import com.velteren.common.util.url.UrlBuilder;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.core.AppState;

import backendstub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class ScrollStockUITest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(0);
		server.pointAppConfig();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	/** The stock page opened as SearchStockUI opens it shows the quote the server gives. */
	@Test
	public void stockPageShowsItsQuote() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScrollStockUI.class);
		intent.putExtra("position", 0);
		intent.putExtra("bdType", AppState.noScrollGgKey);
		intent.putExtra("code", "600000.SH");
		intent.putExtra("stockName", "浦发银行");
		ScrollStockUI ui = Robolectric.buildActivity(ScrollStockUI.class, intent).setup().get();

		TextView price = (TextView) ui.findViewById(R.id.fake_zxj);
		long end = System.currentTimeMillis() + 10000;
		while ("--".equals(price.getText().toString()) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		JSONObject fresh = minuteQuote("600000.SH");
		assertEquals(fresh.getString("zxj"), price.getText().toString());
		assertEquals(fresh.getString("zd"), ((TextView) ui.findViewById(R.id.fake_zd)).getText().toString().replace("+", ""));
		assertEquals("浦发银行", ((TextView) ui.findViewById(R.id.stock_name)).getText().toString());
	}

	private static JSONObject minuteQuote(String code) throws Exception {
		HashMap<String, Object> buzz = new HashMap<String, Object>();
		buzz.put("code", code);
		try (InputStream in = new URL(UrlBuilder.buildBuzzUrl(AppConfig.serverUrl + "/hq/queryGgMinute", buzz)).openStream()) {
			return JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next())
					.getJSONObject("data").getJSONObject("freshData");
		}
	}
}
