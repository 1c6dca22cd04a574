package com.cyrivex.main.stocksale.ui.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.velteren.common.config.AppConfig;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.core.AppState;
import com.cyrivex.main.stocksale.ui.userinfo.UserinfocenterUI;
import com.cyrivex.main.stocksale.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backendstub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginUITest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(0);
		server.pointAppConfig();
		AppConfig.sid = "";
		AppState.user = null;
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	private LoginUI login(String mobile, String pwd) throws InterruptedException {
		LoginUI ui = Robolectric.buildActivity(LoginUI.class).setup().get();
		((EditText) ui.findViewById(R.id.username)).setText(mobile);
		((EditText) ui.findViewById(R.id.userpwd)).setText(pwd);
		ui.findViewById(R.id.loginbtn).performClick();
		waitFor(() -> ui.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		return ui;
	}

	@Test
	public void loginKeepsSessionOfServer() throws Exception {
		LoginUI ui = login("13800000000", "abc123");
		assertTrue(ui.isFinishing());
		assertFalse(AppConfig.sid.isEmpty());
		assertEquals(AppState.user.sid, AppConfig.sid);
		assertEquals("13800000000", AppState.user.member.mobile);
	}

	@Test
	public void wrongPasswordShowsServerMessage() throws Exception {
		LoginUI ui = login("13800000000", "abc999");
		assertFalse(ui.isFinishing());
		assertEquals("", AppConfig.sid);
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoutClearsSession() throws Exception {
		login("13800000000", "abc123");
		Activity info = Robolectric.buildActivity(UserinfocenterUI.class).setup().get();
		info.findViewById(R.id.loginoutbtn).performClick();
		assertEquals("", AppConfig.sid);
		assertTrue(info.isFinishing());
	}

	@Test
	public void wechatCodeLeadsToPhoneBinding() throws Exception {
		LoginUI ui = Robolectric.buildActivity(LoginUI.class).setup().get();
		ui.findViewById(R.id.weixin_login_tv).performClick();
		Intent wx = shadowOf(ui).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), wx.getComponent().getClassName());
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, wx).setup().get();
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(entry).getNextStartedActivity()) != null);
		assertNotNull(next[0]);
		assertEquals(BindPhoneNumUI.class.getName(), next[0].getComponent().getClassName());
		assertEquals("openid-wx-code-1", next[0].getStringExtra("openid"));
		assertEquals("微信用户", next[0].getStringExtra("nickname"));
	}
}
