/*
 * Runs NetRequest and DialogNetTask against a local HttpServer and checks which callback of
 * JsonResultHandler or StringResultHandler each answer reaches. Two paths serve fixed bodies, one
 * accepted and one refused by its respCode. The callbacks write into one shared slot, which send
 * and the last test wait on through LooperWait. tearDown settles the main looper before stopping
 * the server.
 */
package com.cyrivex.main.stocksale.common;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.velteren.common.util.net.NetManager;
import com.cyrivex.main.stocksale.LooperWait;
import com.cyrivex.main.stocksale.bean.MarketBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class NetRequestTest {
	private HttpServer server;
	private String root;
	private Activity activity;
	/**
	 * A one-slot array, so the anonymous handlers can write the outcome; null means no callback
	 * has run yet.
	 */
	private final String[] result = new String[1];

	@Before
	public void setUp() throws Exception {
		// Port 0 binds a free port; root is built from the port actually chosen.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// respCode 0000 with ok true is the success form; /login answers 10006 with ok false and a
		// message.
		server.createContext("/ok", exchange -> answer(exchange, "{\"ro\":{\"respCode\":\"0000\",\"ok\":true,\"respMsg\":\"\"},"
				+ "\"data\":{\"dfb\":[{\"code\":\"600000.SH\",\"name\":\"浦发银行\",\"zxj\":\"9.50\",\"zdf\":\"-0.0312\",\"status\":0}]}}"));
		server.createContext("/login", exchange -> answer(exchange,
				"{\"ro\":{\"respCode\":\"10006\",\"ok\":false,\"respMsg\":\"请先登录\"}}"));
		server.start();
		root = "http://127.0.0.1:" + server.getAddress().getPort();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		LooperWait.settle();
		server.stop(0);
	}

	private static void answer(com.sun.net.httpserver.HttpExchange exchange, String body) throws java.io.IOException {
		// The length header counts bytes, not chars: 浦发银行 is 4 chars but 12 UTF-8 bytes.
		byte[] bytes = body.getBytes("UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private void send(String url) throws InterruptedException {
		new NetRequest().execute(false, activity, url, new NetManager(), new JsonResultHandler<MarketBean>(MarketBean.class, activity) {
			@Override
			public void onData(MarketBean bean) {
				result[0] = "data " + bean.data.dfb.get(0).getName() + " " + bean.data.dfb.get(0).getZdf();
			}

			@Override
			public void onError(String respCode, String failMsg) {
				result[0] = "error " + respCode + " " + failMsg;
			}

			@Override
			public void onFail(String failMsg) {
				result[0] = "fail";
			}
		});
		// Waits until a callback writes the slot or 10 s pass; the assertion then reads whatever
		// arrived.
		LooperWait.waitFor(() -> result[0] != null);
	}

	@Test
	public void successfulAnswerReachesOnData() throws Exception {
		send(root + "/ok");
		assertEquals("data 浦发银行 -0.0312", result[0]);
	}

	@Test
	public void refusedAnswerReachesOnErrorWithItsCode() throws Exception {
		send(root + "/login");
		assertEquals("error 10006 请先登录", result[0]);
	}

	@Test
	public void unreachableServerReachesOnFail() throws Exception {
		// Stopping the server first makes the connection fail, which goes to onFail rather than
		// onError.
		server.stop(0);
		send(root + "/ok");
		assertEquals("fail", result[0]);
	}

	@Test
	public void stringHandlerGetsTheRawAnswer() throws Exception {
		// StringResultHandler hands over the body unparsed, so even the refused answer arrives
		// whole in onJson.
		new DialogNetTask().execute(false, activity, root + "/login", new NetManager(), new StringResultHandler<MarketBean>(activity) {
			@Override
			public void onJson(String json) {
				result[0] = json;
			}
		});
		LooperWait.waitFor(() -> result[0] != null);
		assertEquals("{\"ro\":{\"respCode\":\"10006\",\"ok\":false,\"respMsg\":\"请先登录\"}}", result[0]);
	}
}
