/*
 * Robolectric tests that drive the account screens against a StubServer that is started anew for
 * each test: login, registration, password reset, third-party binding, profile edits, avatar and
 * ID-photo upload, feedback and the user-centre tab. Each test builds a screen directly or follows
 * the intent a tap started (through next), types into fields and taps buttons. It then waits
 * through waitFor until a toast appears, the screen finishes or an intent is started. The session
 * lives in the statics AppConfig.sid and AppState.user, so setUp clears both and tearDown clears
 * sid again, and every test starts logged out. Assertions check those statics and what the stub
 * recorded: SMS codes, feedback and stored images.
 */
package com.cyrivex.main.stocksale.ui.users;

import static com.cyrivex.main.stocksale.LooperWait.settle;
import static com.cyrivex.main.stocksale.LooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import com.velteren.common.util.LogUtils;
import com.velteren.common.util.PrefsHelper;
import com.cyrivex.main.stocksale.ui.mainui.MainUI;
import com.cyrivex.main.stocksale.ui.market.OptionallistFragment;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import java.io.File;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.velteren.common.config.AppConfig;
import com.sydedor.widget.DialogWidget;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.core.AppState;
import com.cyrivex.main.stocksale.ui.userinfo.ChangeLoginPwdUI;
import com.cyrivex.main.stocksale.ui.userinfo.UploadImgUI;
import com.cyrivex.main.stocksale.ui.userinfo.UserinfocenterUI;
import com.cyrivex.main.stocksale.ui.webview.WebviewUI;
import com.cyrivex.main.stocksale.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backendstub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginUITest {
	/**
	 * Started in setUp and stopped in tearDown; tests ask it for issued SMS codes, recorded
	 * feedback and kept ID images.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(0);
		// Done before any activity is built, so every screen's requests go to this stub.
		server.pointAppConfig();
		// Login tests assert that sid stays "" after a refusal, so it must start empty here.
		AppConfig.sid = "";
		AppState.user = null;
	}

	@After
	public void tearDown() throws Exception {
		// Runs main-looper work still queued by the test before the stub goes away.
		settle();
		server.stop();
		AppConfig.sid = "";
	}

	/** Builds the activity that from last started, with the intent it was started with. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T next(Activity from, Class<T> kind) throws InterruptedException {
		// A one-slot array lets the lambda store the intent it polled; getNextStartedActivity
		// removes each intent it returns, so the next call sees the intent started after it.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(kind.getName(), next[0].getComponent().getClassName());
		// The started intent is passed on so its extras reach the new screen, which setup() takes
		// through create, start and resume.
		return Robolectric.buildActivity(kind, next[0]).setup().get();
	}

	private static void type(Activity ui, int id, String text) {
		((EditText) ui.findViewById(id)).setText(text);
	}

	/** Taps id and waits for the toast it leads to. */
	private static void tapForToast(Activity ui, int id, String toast) throws InterruptedException {
		// Without the reset, a toast with the same text left by an earlier tap (the code-sent
		// toast comes up on several screens) would end the wait at once.
		ShadowToast.reset();
		ui.findViewById(id).performClick();
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		// Repeats the check so that a failed wait reports the toast that did appear.
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	private static void tapUntilFinished(Activity ui, int id) throws InterruptedException {
		ui.findViewById(id).performClick();
		// These screens show success by finishing, so the wait ends on isFinishing rather than on
		// a toast.
		waitFor(ui::isFinishing);
		assertTrue(ui.isFinishing());
	}

	/**
	 * Returns as soon as the screen finishes (accepted) or any toast appears (refused); callers
	 * tell the two apart by isFinishing.
	 */
	private LoginUI login(String mobile, String pwd) throws InterruptedException {
		LoginUI ui = Robolectric.buildActivity(LoginUI.class).setup().get();
		((EditText) ui.findViewById(R.id.username)).setText(mobile);
		((EditText) ui.findViewById(R.id.userpwd)).setText(pwd);
		// Clears any earlier toast so it cannot end this login's wait, which matters when login
		// runs twice in one test.
		ShadowToast.reset();
		ui.findViewById(R.id.loginbtn).performClick();
		waitFor(() -> ui.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		return ui;
	}

	@Test
	public void loginKeepsSessionOfServer() throws Exception {
		LoginUI ui = login("13800000000", "abc123");
		assertTrue(ui.isFinishing());
		// The session the server handed out is kept in two places, AppConfig.sid and
		// AppState.user.sid, and the two must match.
		assertFalse(AppConfig.sid.isEmpty());
		assertEquals(AppState.user.sid, AppConfig.sid);
		assertEquals("13800000000", AppState.user.member.mobile);
	}

	@Test
	public void wrongPasswordShowsServerMessage() throws Exception {
		LoginUI ui = login("13800000000", "abc999");
		assertFalse(ui.isFinishing());
		// Still "" as setUp left it: a refused login stores no session.
		assertEquals("", AppConfig.sid);
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoutClearsSession() throws Exception {
		login("13800000000", "abc123");
		Activity info = Robolectric.buildActivity(UserinfocenterUI.class).setup().get();
		// No wait follows the click: sid is cleared and the screen finishes within the click
		// itself.
		info.findViewById(R.id.loginoutbtn).performClick();
		assertEquals("", AppConfig.sid);
		assertTrue(info.isFinishing());
	}

	@Test
	public void wechatCodeLeadsToPhoneBinding() throws Exception {
		LoginUI ui = Robolectric.buildActivity(LoginUI.class).setup().get();
		ui.findViewById(R.id.weixin_login_tv).performClick();
		// Read with no wait, so the login screen starts WXEntryActivity within the click.
		Intent wx = shadowOf(ui).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), wx.getComponent().getClassName());
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, wx).setup().get();
		Intent[] next = new Intent[1];
		// Building WXEntryActivity from that intent makes it ask the stub, and the openid and
		// nickname the stub returns are passed on to BindPhoneNumUI as extras.
		waitFor(() -> (next[0] = shadowOf(entry).getNextStartedActivity()) != null);
		assertNotNull(next[0]);
		assertEquals(BindPhoneNumUI.class.getName(), next[0].getComponent().getClassName());
		assertEquals("openid-wx-code-1", next[0].getStringExtra("openid"));
		assertEquals("微信用户", next[0].getStringExtra("nickname"));
	}

	/** WeChat answers that the user refused the authorization (errCode -4): its see-through screen closes. */
	@Test
	public void refusedWechatAuthorizationClosesItsScreen() throws Exception {
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		com.tencent.b.b.f.c.b refused = new com.tencent.b.b.f.c.b();
		refused.a = -4;
		entry.a(refused);
		assertTrue(entry.isFinishing());
	}

	/** Feedback text with "&" and "=" reaches the server whole. */
	@Test
	public void feedbackWithAmpersandAndEqualsSignArrivesWhole() throws Exception {
		FeedbackUI feedback = Robolectric.buildActivity(FeedbackUI.class).setup().get();
		type(feedback, R.id.feedinfo, "K线&分时切换慢, MA5=MA10时看不清");
		tapUntilFinished(feedback, R.id.commitbtn);
		// Each entry of server.feedback is one submission, and its first element is the text. Left
		// unescaped in a form body, "&" would cut the text and "MA5=MA10" would read as a field of
		// its own.
		assertEquals("K线&分时切换慢, MA5=MA10时看不清", server.feedback.get(0)[0]);
	}

	@Test
	public void registerWithSmsCodeLogsIn() throws Exception {
		LoginUI login = Robolectric.buildActivity(LoginUI.class).setup().get();
		login.findViewById(R.id.regit_tv).performClick();
		PhoneRigitUI ui = next(login, PhoneRigitUI.class);
		type(ui, R.id.username, "1390000");
		// A seven-digit number is refused on the device, before any code is requested.
		tapForToast(ui, R.id.tv_resend_authcode, "请输入正确的手机号");
		type(ui, R.id.username, "13900000001");
		tapForToast(ui, R.id.tv_resend_authcode, "验证码已发出，请等待获取。");
		TextView resend = (TextView) ui.findViewById(R.id.tv_resend_authcode);
		// After a code is sent, the same button shows a countdown that ends in this suffix.
		waitFor(() -> resend.getText().toString().endsWith("秒后重新获取"));
		assertTrue(resend.getText().toString().endsWith("秒后重新获取"));
		type(ui, R.id.userpwd, "pass123");
		// The stub hands out the code it issued for this number, so the test types the right one.
		type(ui, R.id.et_input_authcode, server.smsCode("13900000001"));
		((CheckBox) ui.findViewById(R.id.checkBox)).setChecked(false);
		ui.findViewById(R.id.regisbtn).performClick();
		// With the agreement box unchecked, registering opens a DialogWidget and no request is
		// made.
		assertTrue(ShadowDialog.getLatestDialog() instanceof DialogWidget); // agreement not accepted
		assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.diaBtnRight)); // its one button closes it
		ShadowDialog.getLatestDialog().findViewById(R.id.diaBtnLeft).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Closing the dialog leaves the user logged out.
		assertEquals("", AppConfig.sid);
		((CheckBox) ui.findViewById(R.id.checkBox)).setChecked(true);
		// Once the box is checked the same tap registers, finishes the screen and leaves the new
		// member logged in.
		tapUntilFinished(ui, R.id.regisbtn);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals(AppState.user.sid, AppConfig.sid);
		assertEquals("13900000001", AppState.user.member.mobile);
	}

	@Test
	public void resetPasswordReplacesTheOldOne() throws Exception {
		LoginUI login = Robolectric.buildActivity(LoginUI.class).setup().get();
		login.findViewById(R.id.findpwd_tv).performClick();
		// The reset runs from LoginUI through FindpwdUI and SetNewPwdUI to FindpwdSuccUI, and each
		// step is reached from the intent the step before it started.
		FindpwdUI find = next(login, FindpwdUI.class);
		type(find, R.id.username, "13800000000");
		tapForToast(find, R.id.tv_resend_authcode, "验证码已发出，请等待获取。");
		type(find, R.id.et_input_authcode, server.smsCode("13800000000"));
		find.findViewById(R.id.commitbtn).performClick();
		SetNewPwdUI set = next(find, SetNewPwdUI.class);
		type(set, R.id.newpwd, "new456");
		type(set, R.id.renewpwd, "new457");
		// Entries that differ are refused on the device, and the screen stays open for a retry.
		tapForToast(set, R.id.commitbtn, "两次输入的密码不一致");
		type(set, R.id.renewpwd, "new456");
		set.findViewById(R.id.commitbtn).performClick();
		next(set, FindpwdSuccUI.class);
		// Each call builds a fresh LoginUI: the old password is refused and the new one accepted.
		assertFalse(login("13800000000", "abc123").isFinishing());
		assertTrue(login("13800000000", "new456").isFinishing());
	}

	@Test
	public void userInfoChangesShowInFullInfo() throws Exception {
		login("13800000000", "abc123");
		ActivityController<UserinfocenterUI> info =
				Robolectric.buildActivity(UserinfocenterUI.class).setup();
		UserinfocenterUI center = info.get();

		center.findViewById(R.id.nikenamelayout).performClick();
		UpdateNikeNameUI nick = next(center, UpdateNikeNameUI.class);
		// An empty nickname is refused before any request is sent.
		tapForToast(nick, R.id.commitbtn, "昵称不能为空");
		type(nick, R.id.username, "小明");
		tapUntilFinished(nick, R.id.commitbtn);

		center.findViewById(R.id.phonenumlayout).performClick();
		// Changing the phone takes two steps: a code sent to the current number proves ownership,
		// then the new number gets a code of its own.
		UpdatePhoneNumTopUI oldPhone = next(center, UpdatePhoneNumTopUI.class);
		tapForToast(oldPhone, R.id.tv_resend_authcode, "验证码已发出，请等待获取。");
		type(oldPhone, R.id.et_input_authcode, server.smsCode("13800000000"));
		oldPhone.findViewById(R.id.commitbtn).performClick();
		UpdatePhoneNumUI newPhone = next(oldPhone, UpdatePhoneNumUI.class);
		type(newPhone, R.id.username, "13900000002");
		tapForToast(newPhone, R.id.tv_resend_authcode, "验证码已发出，请等待获取。");
		type(newPhone, R.id.et_input_authcode, server.smsCode("13900000002"));
		tapUntilFinished(newPhone, R.id.commitbtn);

		info.pause().resume(); // back on the user info screen: fullInfo again
		TextView nickname = (TextView) center.findViewById(R.id.user_nickname_tv);
		TextView mobile = (TextView) center.findViewById(R.id.user_moblie_tv);
		// The centre masks the mobile, keeping its first three and last four digits, so
		// 13900000002 shows as 139****0002.
		waitFor(() -> "139****0002".equals(mobile.getText().toString()));
		assertEquals("小明", nickname.getText().toString());
		assertEquals("139****0002", mobile.getText().toString());

		center.findViewById(R.id.changeloginpwdlayout).performClick();
		ChangeLoginPwdUI pwd = next(center, ChangeLoginPwdUI.class);
		type(pwd, R.id.oldpwd, "abc123");
		type(pwd, R.id.newpwd, "new789");
		type(pwd, R.id.renewpwd, "new789");
		tapUntilFinished(pwd, R.id.commitbtn);
		assertEquals("修改密码完成，请重新登录", ShadowToast.getTextOfLatestToast());
		// Changing the password logs the user out.
		assertEquals("", AppConfig.sid);
		// The login succeeds only if the server took both the new mobile and the new password.
		assertTrue(login("13900000002", "new789").isFinishing());
	}

	@Test
	public void qqIdentityBindsToMobileThenLogsInAndUnbinds() throws Exception {
		LoginUI login = Robolectric.buildActivity(LoginUI.class).setup().get();
		login.findViewById(R.id.qq_login_tv).performClick();
		// No member has this QQ identity yet, so the tap leads to the binding screen.
		BindPhoneNumUI bind = next(login, BindPhoneNumUI.class);
		assertEquals("QQ用户", ((TextView) bind.findViewById(R.id.bind_nikename_tv)).getText().toString());
		type(bind, R.id.username, "13800000000");
		tapForToast(bind, R.id.tv_resend_authcode, "验证码已发出，请等待获取。");
		// With the code still empty, the submit is refused on the device.
		tapForToast(bind, R.id.commitbtn, "验证码不能为空");
		type(bind, R.id.et_input_authcode, server.smsCode("13800000000"));
		tapUntilFinished(bind, R.id.commitbtn);
		// Binding also logs the user in.
		assertFalse(AppConfig.sid.isEmpty());

		// Clears the session so the next tap takes the third-party login path again.
		AppConfig.sid = "";
		LoginUI again = Robolectric.buildActivity(LoginUI.class).setup().get();
		tapUntilFinished(again, R.id.qq_login_tv); // bound now: logged in at once
		assertEquals("13800000000", AppState.user.member.mobile);

		UserinfocenterUI center = Robolectric.buildActivity(UserinfocenterUI.class).setup().get();
		// The centre fetches the bind state after it is built. Until bindInfo.qq is true, a tap on
		// bindqqlayout opens binding (as in the next test) instead of the unbind dialog.
		waitFor(() -> AppState.user.bindInfo.qq);
		center.findViewById(R.id.bindqqlayout).performClick();
		// The dialog's right button confirms the unbind.
		ShadowDialog.getLatestDialog().findViewById(R.id.diaBtnRight).performClick();
		waitFor(() -> "解绑成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("解绑成功！", ShadowToast.getTextOfLatestToast());
	}

	/** A logged-in member binding QQ with a wrong code is told so and stays logged in as himself. */
	@Test
	public void refusedBindKeepsTheLoggedInMember() throws Exception {
		login("13800000000", "abc123");
		UserinfocenterUI center = Robolectric.buildActivity(UserinfocenterUI.class).setup().get();
		center.findViewById(R.id.bindqqlayout).performClick();
		BindPhoneNumUI bind = next(center, BindPhoneNumUI.class);
		tapForToast(bind, R.id.tv_resend_authcode, "验证码已发出，请等待获取。");
		// One extra digit makes the code differ from the one the stub issued.
		type(bind, R.id.et_input_authcode, server.smsCode("13800000000") + "0");
		tapForToast(bind, R.id.commitbtn, "验证码错误");
		assertFalse(bind.isFinishing());
		// The refused bind leaves AppState.user the same member who logged in.
		assertEquals("13800000000", AppState.user.member.mobile);
	}

	@Test
	public void refusedThirdPartyLoginShowsServerMessage() throws Exception {
		// Every request now goes under a path the stub refuses, and the toast carries the server's
		// refusal text.
		AppConfig.baseUrl = server.url() + "/elsewhere"; // a path the server refuses
		LoginUI login = Robolectric.buildActivity(LoginUI.class).setup().get();
		tapForToast(login, R.id.weibo_login_tv, "请先登录");
		assertFalse(login.isFinishing());
	}

	/** The gallery's content provider: a picked image's row names its file. */
	public static class Gallery extends android.content.ContentProvider {
		/**
		 * Static because Robolectric creates the provider instance itself; the test sets this
		 * before it delivers a pick result.
		 */
		static String file;
		@Override public boolean onCreate() { return true; }
		@Override public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) {
			android.database.MatrixCursor c = new android.database.MatrixCursor(p);
			c.addRow(new Object[] { file });
			return c;
		}
		@Override public String getType(android.net.Uri u) { return "image/png"; }
		@Override public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
		@Override public int delete(android.net.Uri u, String s, String[] a) { return 0; }
		@Override public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void pickedAvatarIsUploadedAndComesBackInFullInfo() throws Exception {
		login("13800000000", "abc123");
		UserinfocenterUI center = Robolectric.buildActivity(UserinfocenterUI.class).setup().get();
		// Still null here, as the upload later fills it in.
		assertNull(AppState.user.member.avatarPath); // no avatar yet: the screen loads no address
		center.findViewById(R.id.user_icon_layout).performClick();
		// The second entry of the chooser dialog starts the pick whose intent is read next.
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(center).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

		// An OK result with no data URI shows a toast and uploads nothing.
		shadowOf(center).receiveResult(pick.intent, Activity.RESULT_OK, new Intent()); // nothing picked
		assertEquals("没有获取数据", ShadowToast.getTextOfLatestToast());

		// Resolved against the working directory the tests run in.
		Gallery.file = new java.io.File("stubs/server/data/placeholder.png").getAbsolutePath();
		Robolectric.setupContentProvider(Gallery.class, "media");
		shadowOf(center).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("7").build()));
		// The preview is set at once, while the upload runs afterwards.
		assertNotNull(((TextView) center.findViewById(R.id.user_img_tv)).getBackground());
		// String.valueOf copes with avatarPath staying null until the upload answers.
		waitFor(() -> String.valueOf(AppState.user.member.avatarPath).contains("/member/avatar/"));
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		// The stored avatar is a full address on the stub.
		assertTrue(AppState.user.member.avatarPath.startsWith(server.url()));
	}

	@Test
	public void idPhotosAreUploadedForTheMemberAndARefusalShowsItsReason() throws Exception {
		login("13800000000", "abc123");
		UploadImgUI ui = Robolectric.buildActivity(UploadImgUI.class).setup().get();
		// The review result stays hidden while no review exists.
		assertEquals(View.GONE, ui.findViewById(R.id.result_tv).getVisibility());
		Gallery.file = new java.io.File("stubs/server/data/placeholder.png").getAbsolutePath();
		Robolectric.setupContentProvider(Gallery.class, "media");
		int[][] slots = { { R.id.front_btn, R.id.front_preview, R.id.front_hint }, { R.id.back_btn, R.id.back_preview, R.id.back_hint },
				{ R.id.hand_btn, R.id.hand_preview, R.id.hand_hint } };
		String[] missing = { "请选择正面照", "请选择反面照", "请选择手持身份证照" };
		// Slots are filled in order, so each commit is refused with the message for the first
		// empty slot; at i = 1 the front is set, and the toast asks for the back.
		for (int i = 0; i < 3; i++) {
			tapForToast(ui, R.id.commitbtn, missing[i]);
			ui.findViewById(slots[i][0]).performClick();
			org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
			org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(ui).getNextStartedActivityForResult();
			assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
			shadowOf(ui).receiveResult(pick.intent, Activity.RESULT_OK,
					new Intent().setData(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("" + i).build()));
			assertTrue(ui.findViewById(slots[i][1]).getBackground() instanceof android.graphics.drawable.BitmapDrawable);
			// A filled slot shows its image as a bitmap background and hides its hint.
			assertEquals(View.GONE, ui.findViewById(slots[i][2]).getVisibility());
		}
		tapUntilFinished(ui, R.id.commitbtn);
		assertEquals("身份证信息上传成功", ShadowToast.getTextOfLatestToast());
		byte[][] kept = server.certImages("13800000000");
		assertEquals(3, kept.length);
		for (byte[] img : kept)
			assertNotNull(android.graphics.BitmapFactory.decodeByteArray(img, 0, img.length));

		// The stub stores a review of this member's upload, with the given reason.
		server.reviewCert("13800000000", "3", "手持照片不清晰");
		login("13800000000", "abc123");
		TextView result = (TextView) Robolectric.buildActivity(UploadImgUI.class).setup().get().findViewById(R.id.result_tv);
		// A fresh screen loads the review after it is built and then shows the reason.
		waitFor(() -> result.getVisibility() == View.VISIBLE);
		assertEquals("手持照片不清晰", result.getText().toString());
	}

	@Test
	public void userCentreTab() throws Exception {
		PrefsHelper.putTrackString(RuntimeEnvironment.getApplication(), "GPJYfirstuser", "1");
		// Cleared so that the wait further down sees the config MainUI fetches in this test.
		AppState.appConfig = null;
		ActivityController<MainUI> controller = Robolectric.buildActivity(MainUI.class,
				new Intent(RuntimeEnvironment.getApplication(), MainUI.class).putExtra("index", 4)).setup();
		MainUI main = controller.get();
		View centre = main.getSupportFragmentManager().findFragmentById(R.id.mainLayout).getView();
		TextView account = (TextView) centre.findViewById(R.id.user_account);
		assertEquals("立即登录", account.getText().toString());
		assertEquals("1.0", ((TextView) centre.findViewById(R.id.about_version)).getText().toString());

		login("13800000000", "abc123");
		// Pausing and resuming makes the tab read the login again and show the stub member's name.
		controller.pause().resume();
		assertEquals("演示用户", account.getText().toString());
		account.performClick();
		UserinfocenterUI info = next(main, UserinfocenterUI.class);
		info.findViewById(R.id.loginoutbtn).performClick();
		// Back from the logout, the label returns to the login prompt.
		controller.pause().resume();
		assertEquals("立即登录", account.getText().toString());

		centre.findViewById(R.id.aboutlayout).performClick();
		assertEquals("1.0", ((TextView) next(main, AboutUI.class).findViewById(R.id.version_info)).getText().toString());

		centre.findViewById(R.id.feedbacklayout).performClick();
		FeedbackUI feedback = next(main, FeedbackUI.class);
		tapForToast(feedback, R.id.commitbtn, "反馈内容不能为空");
		type(feedback, R.id.feedinfo, "行情刷新很快");
		assertEquals("294", ((TextView) feedback.findViewById(R.id.content_num_tv)).getText().toString());
		tapUntilFinished(feedback, R.id.commitbtn);
		assertEquals("行情刷新很快", server.feedback.get(0)[0]);

		File cached = new File(LogUtils.getStorageRootPath(main) + OptionallistFragment.path, "ZXGstockBeans.json");
		cached.getParentFile().mkdirs();
		// createNewFile returning true proves the file did not exist, so the check after clearing
		// shows that the clear removed it.
		assertTrue(cached.createNewFile());
		centre.findViewById(R.id.clearcache_layout).performClick();
		// The cache is cleared only after the dialog's right button confirms.
		ShadowDialog.getLatestDialog().findViewById(R.id.diaBtnRight).performClick();
		assertFalse(cached.exists());

		// The simulation link's address comes from the fetched config.
		waitFor(() -> AppState.appConfig != null);
		centre.findViewById(R.id.simulation_contest_layout).performClick();
		WebviewUI simulation = next(main, WebviewUI.class);
		assertEquals(server.url() + "/page/simulation", simulation.getIntent().getStringExtra("url"));
		String loaded = shadowOf((WebView) simulation.findViewById(R.id.uservipwebView)).getLastLoadedUrl();
		// The intent carries the bare address, and the web view loads it with a query string
		// added.
		assertTrue(loaded, loaded.startsWith(server.url() + "/page/simulation?"));
		try (java.util.Scanner page = new java.util.Scanner(new java.net.URL(loaded).openStream(), "UTF-8")) {
			// Fetches the loaded address from the stub; the "\\A" delimiter reads the whole page
			// as a single token.
			assertTrue(page.useDelimiter("\\A").next().contains("<h3>simulation</h3>"));
		}
	}
}
