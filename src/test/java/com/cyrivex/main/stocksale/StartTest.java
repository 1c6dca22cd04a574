package com.cyrivex.main.stocksale;

import static com.cyrivex.main.stocksale.LooperWait.settle;
import static com.cyrivex.main.stocksale.LooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.velteren.common.config.AppConfig;
import com.velteren.common.config.NetConfig;
import com.velteren.common.util.PrefsHelper;
import com.cyrivex.main.stocksale.common.PreferenceStore;
import com.cyrivex.main.stocksale.core.AppState;
import com.cyrivex.main.stocksale.ui.information.InformationFragment;
import com.cyrivex.main.stocksale.ui.mainui.MainUI;
import com.cyrivex.main.stocksale.ui.market.MarketFragment;
import com.cyrivex.main.stocksale.ui.selection.SelectionFragment;
import com.cyrivex.main.stocksale.ui.transaction.TransactionFragment;
import com.cyrivex.main.stocksale.ui.usercenter.UserCenterFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import backendstub.StubServer;

/**
 * The start: the launcher named by the manifest, its splash, the guide on a first start and the
 * five tabs of MainUI. Where no server listens every request fails as the code handles it; the
 * stand-in server answers the stock list, the config, an update offer and the exit prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private Context context;

	@Before
	public void noServer() throws Exception {
		// Port 0 lets the system pick a free port; closing the socket at once leaves an address
		// that is known to be free yet refuses connections.
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		String root = "http://127.0.0.1:" + socket.getLocalPort();
		socket.close();
		// Each of the four roots gets the same dead address, so no request made from them reaches
		// a real server.
		AppConfig.baseUrl = root;
		AppConfig.serverUrl = root;
		AppConfig.URL_PRE_Buzz = root;
		NetConfig.serverUrl = root;
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		// Static state that the server test fills; cleared so that a later test's wait on it
		// cannot pass early.
		AppState.appConfig = null;
	}

	/** Starts the MAIN/LAUNCHER activity, runs out its 3-second splash, returns what it opens. */
	private Intent startLauncher() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		// Resolved through the package manager, so the test follows whatever activity the manifest
		// marks as launcher rather than a named class.
		ResolveInfo info = context.getPackageManager().resolveActivity(main, 0);
		Activity launcher = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), main)
				.setup().get();
		// Advances the main looper's clock by 3 s so the splash's delayed step runs; the
		// assertions after this rely on it having finished and started MainUI.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(launcher.isFinishing());
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertEquals(MainUI.class.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void launcherOpensMainUiWhoseFiveTabsMakeTheirFragments() throws Exception {
		// Marks the guide as already seen; without it MainUI finishes in onCreate and opens
		// GuideUI, as the next test checks.
		PrefsHelper.putTrackString(context, "GPJYfirstuser", "1");
		Intent next = startLauncher();
		// Clears the toasts shown so far, so the toast check below only counts ones raised after
		// this point.
		ShadowToast.reset();
		MainUI main = Robolectric.buildActivity(MainUI.class, next).setup().get();

		// The tab grid is the footer's second child; a different footer layout would make this
		// cast fail.
		GridView tabs = (GridView) ((ViewGroup) main.findViewById(R.id.footerControl)).getChildAt(1);
		String[] names = { "选股", "行情", "资讯", "交易", "我的" };
		Class<?>[] kinds = { SelectionFragment.class, MarketFragment.class, InformationFragment.class,
				TransactionFragment.class, UserCenterFragment.class };
		assertEquals(names.length, tabs.getAdapter().getCount());
		// Walking from the last tab down to tab 0 makes every click after the first leave the tab
		// that the previous click opened.
		for (int i = names.length - 1; i >= 0; i--) {
			View item = tabs.getAdapter().getView(i, null, tabs);
			assertEquals(names[i], ((TextView) item.findViewById(R.id.itemTV)).getText().toString());
			tabs.performItemClick(item, i, i);
			// Idling runs the fragment transaction that the click queued, so findFragmentById sees
			// the new fragment.
			shadowOf(Looper.getMainLooper()).idle();
			Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.mainLayout);
			assertTrue(names[i], kinds[i].isInstance(shown));
			// A non-null view shows the fragment got as far as creating its layout.
			assertNotNull(names[i], shown.getView());
		}

		// Requests to the dead address fail on worker threads and post back to the main looper, so
		// the loop idles it every 20 ms for up to 10 s until the error toast appears.
		long end = System.currentTimeMillis() + 10000;
		while (!ShadowToast.showedToast("网络连接错误,请稍候再试") && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(ShadowToast.showedToast("网络连接错误,请稍候再试"));
		// The failed requests must not close MainUI.
		assertTrue(!main.isFinishing());
	}

	@Test
	public void firstStartShowsTheGuideBeforeMainUi() throws Exception {
		// An activity that finishes in onCreate is not started or resumed.
		MainUI first = Robolectric.buildActivity(MainUI.class, startLauncher()).create().get();
		// Preferences are fresh in each test, so no first-start mark exists and MainUI hands over
		// to the guide at once.
		assertTrue(first.isFinishing());
		Intent guideIntent = shadowOf(first).getNextStartedActivity();
		assertEquals(GuideUI.class.getName(), guideIntent.getComponent().getClassName());

		GuideUI guide = Robolectric.buildActivity(GuideUI.class, guideIntent).setup().get();
		// Four pages; the start button sits on the last one, index 3.
		assertEquals(4, guide.pager.getAdapter().getCount());
		guide.pages.get(3).findViewById(R.id.tvLjty).performClick();
		assertEquals(MainUI.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
		// Leaving the guide records the same mark that the other tests set by hand.
		assertEquals("1", PrefsHelper.getTrackString(context, "GPJYfirstuser"));
	}

	@Test
	public void againstServerSplashSavesStockListVersionAndMainUiKeepsConfigAndAsksBeforeExit() throws Exception {
		StubServer server = StubServer.start(0);
		try {
			server.pointAppConfig();
			PrefsHelper.putTrackString(context, "GPJYfirstuser", "1");
			MainUI main = Robolectric.buildActivity(MainUI.class, startLauncher()).setup().get();
			// Config and stock list come from separate answers, so the wait needs both the static
			// config and a non-empty saved stock-list version.
			waitFor(() -> AppState.appConfig != null && !PreferenceStore.getStockCodeVersion(context).isEmpty());
			assertEquals(AppState.stockCode.config.stockList.version, PreferenceStore.getStockCodeVersion(context));
			assertEquals("400-000-0000", AppState.appConfig.config.customerServicePhone);
			assertNull(ShadowDialog.getLatestDialog()); // 1.0 is the latest version

			// true means MainUI consumed the back key instead of finishing at once.
			assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
			Dialog exit = ShadowDialog.getLatestDialog();
			assertEquals("您确定要退出吗?", ((TextView) exit.findViewById(R.id.dialogMsg)).getText().toString());
			// The left button cancels: the dialog closes and the activity stays open.
			exit.findViewById(R.id.diaBtnLeft).performClick();
			assertFalse(exit.isShowing());
			assertFalse(main.isFinishing());
		} finally {
			// In finally, so windows are removed and pending work is run even when an assertion
			// fails.
			settle();
			server.stop();
		}
	}

	@Test
	public void olderVersionGetsAForcedUpdate() throws Exception {
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = 0;
		StubServer server = StubServer.start(0);
		try {
			server.pointAppConfig();
			PrefsHelper.putTrackString(context, "GPJYfirstuser", "1");
			// MainUI is built directly, without the launcher; the update dialog still appears, so
			// the check runs from MainUI itself.
			Robolectric.buildActivity(MainUI.class).setup();
			waitFor(() -> ShadowDialog.getLatestDialog() != null);
			Dialog patch = ShadowDialog.getLatestDialog();
			assertEquals("发现新版本1.0", ((TextView) patch.findViewById(R.id.dialogTitle)).getText().toString());
			// With no left button and no cancel, the forced update offers no way to dismiss the
			// dialog.
			assertEquals(View.GONE, patch.findViewById(R.id.diaBtnLeft).getVisibility());
			assertFalse(shadowOf(patch).isCancelable());
		} finally {
			settle();
			server.stop();
		}
	}
}
