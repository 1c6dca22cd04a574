/*
 * Tests request signing and the NetManager round trip against a local com.sun HttpServer.
 * startServer binds a free port and answers /hq/querySchq with a fixed JSON body while keeping the
 * raw query, so the sent parameters and sign can be checked. Recorder turns NetResultHandler
 * callbacks into fields. Its state stays -1 until a callback, takes the number given as NetParam's
 * last argument on a result, and takes 999 on a network error; the tests wait with
 * LooperWait.waitFor until it changes. buildBuzzUrl signs only the query text, while
 * buildSignedUrl signs the whole address with its query.
 */
package com.velteren.common.util.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cyrivex.main.stocksale.LooperWait;
import com.sun.net.httpserver.HttpServer;
import com.velteren.common.config.AppConfig;
import com.velteren.common.context.AcpApplication;
import com.velteren.common.domain.BaseBean;
import com.velteren.common.util.parser.NetResultHandler;
import com.velteren.common.util.sign.Signer;
import com.velteren.common.util.url.UrlBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class NetManagerTest {
	private HttpServer server;
	private String query;
	private String root;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, and root is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/hq/querySchq", exchange -> {
			// The query is kept raw so the test decodes it itself.
			query = exchange.getRequestURI().getRawQuery();
			byte[] body = "{\"ro\":{\"respCode\":\"0000\",\"ok\":true}}".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		root = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		LooperWait.settle();
		server.stop(0);
	}

	static class Recorder extends NetResultHandler {
		/**
		 * -1 means no callback has come yet.
		 */
		int state = -1;
		BaseBean bean;

		Recorder() {
			super(RuntimeEnvironment.getApplication());
		}

		public void onStart() {
		}

		public void onResult(int resultState, BaseBean bean) {
			this.state = resultState;
			this.bean = bean;
		}

		public void onNetworkError() {
			// 999 marks a network error, apart from any result state.
			state = 999;
		}
	}

	@Test
	public void applicationFromManifestStarts() {
		assertSame(RuntimeEnvironment.getApplication(), AppConfig.application);
		assertTrue(AppConfig.application instanceof AcpApplication);
		assertEquals("com.cyrivex.main.stocksale", AppConfig.packageName);
	}

	@Test
	public void signedRequestReachesHandler() throws Exception {
		String url = UrlBuilder.buildSignedUrl(root + "/hq/querySchq", 0);
		Recorder recorder = new Recorder();
		new NetManager().startRequest(new NetParam(RuntimeEnvironment.getApplication(), url, null, recorder, 7));
		LooperWait.waitFor(() -> recorder.state != -1, 5000);

		// The 7 given to NetParam comes back as the result state.
		assertEquals(7, recorder.state);
		assertTrue(recorder.bean.getRespMesg().contains("\"0000\""));
		assertEquals(url, recorder.bean.url);
		String sent = URLDecoder.decode(query, "UTF-8");
		int at = sent.indexOf("&sign=");
		assertTrue(sent, sent.startsWith("agentId=1&version=1.0&appType=1&sid=&clientType=5&imei=&token="));
		// The sign covers the address, the '?', and every pair before &sign=, using
		// AppConfig.signKey; at + 6 skips the six characters of "&sign=".
		assertEquals(Signer.sign(root + "/hq/querySchq?" + sent.substring(0, at), AppConfig.signKey),
				sent.substring(at + 6));
	}

	@Test
	public void buzzUrlSignsBaseAndBuzz() throws Exception {
		HashMap<String, Object> buzz = new HashMap<String, Object>();
		buzz.put("code", "600000.SH");
		// No host is reached here; only the built URL text is checked.
		String sent = URLDecoder.decode(UrlBuilder.buildBuzzUrl("http://h/hq/querySchq", buzz), "UTF-8");
		// The signed text is the query between '?' and &sign=, without the address.
		String text = sent.substring(sent.indexOf('?') + 1, sent.indexOf("&sign="));
		assertTrue(text, text.startsWith("base={") && text.endsWith("&buzz={\"code\":\"600000.SH\"}&format=json"));
		// base is a JSON object of the fixed parameters, and agentId is among them.
		assertTrue(text.contains("\"agentId\":\"1\""));
		assertEquals(Signer.sign(text, AppConfig.signKey), sent.substring(sent.indexOf("&sign=") + 6));
	}

	@Test
	public void unreachableServerGivesNetworkError() throws Exception {
		// Stopping the server first makes the connection fail.
		server.stop(0);
		Recorder recorder = new Recorder();
		new NetManager().startRequest(new NetParam(RuntimeEnvironment.getApplication(),
				UrlBuilder.buildBuzzUrl(root + "/hq/querySchq", null), null, recorder, 7));
		LooperWait.waitFor(() -> recorder.state != -1, 5000);
		assertEquals(999, recorder.state);
		// No bean is given on a network error.
		assertEquals(null, recorder.bean);
	}

	@Test
	public void signedUrlPutsFixedParamsBeforeExistingPairs() {
		// An empty token is replaced with a non-empty one while the URL is built.
		AppConfig.token = "";
		String url = UrlBuilder.buildSignedUrl("http://h/p&a=1", 0);
		assertTrue(url, url.startsWith("http://h/p?agentId=1&version=1.0&appType=1&sid=&clientType=5&imei=&token="));
		assertNotNull(AppConfig.token);
		assertTrue(AppConfig.token.length() > 0);
		String signed = url.substring(0, url.indexOf("&sign="));
		assertTrue(signed.contains("&a=1"));
		// The sign value itself contains no '='.
		assertEquals(-1, url.substring(url.indexOf("&sign=") + 6).indexOf('='));
	}
}
