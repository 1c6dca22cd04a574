/*
 * Robolectric tests of the refresh-interval screen: the radio button checked in each group is
 * stored as an interval index. NetworkRefresh.getIntervalMillis turns that index into milliseconds
 * for a network type, and BkBdUI creates its timer from it.
 */
package com.cyrivex.main.stocksale.ui.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cyrivex.main.stocksale.LooperWait;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.ui.market.BkBdUI;
import com.sydedor.chart.utils.netutils.NetworkRefresh;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MarketrefreshUITest {
	@After
	public void tearDown() {
		// Runs main-looper work left queued by the test before the next test starts.
		LooperWait.settle();
	}

	/** The chosen rows are the interval indexes that NetworkRefresh turns into milliseconds. */
	@Test
	public void choiceIsTheIntervalNetworkRefreshReads() {
		MarketrefreshUI ui = Robolectric.buildActivity(MarketrefreshUI.class).setup().get();
		RadioGroup wifi = (RadioGroup) ui.findViewById(R.id.wifi_group);
		RadioGroup mobile = (RadioGroup) ui.findViewById(R.id.mobile_group);
		// nothing stored yet: 3 s on Wi-Fi, no refresh on mobile data
		assertEquals(1, wifi.indexOfChild(wifi.findViewById(wifi.getCheckedRadioButtonId())));
		assertEquals(0, mobile.indexOfChild(mobile.findViewById(mobile.getCheckedRadioButtonId())));

		((RadioButton) wifi.getChildAt(4)).setChecked(true);
		((RadioButton) mobile.getChildAt(2)).setChecked(true);
		// Checking needs no wait before the read-back: Wi-Fi row 4 reads as 30000 ms and mobile
		// row 2 as 10000 ms.
		assertEquals(30000, NetworkRefresh.getIntervalMillis(ui, "WIFI"));
		assertEquals(10000, NetworkRefresh.getIntervalMillis(ui, "流量"));
	}

	/** The market screens start their refresh timer from the chosen interval; 0 leaves it off. */
	@Test
	public void choiceDrivesTheMarketScreensRefresh() {
		MarketrefreshUI ui = Robolectric.buildActivity(MarketrefreshUI.class).setup().get();
		RadioGroup wifi = (RadioGroup) ui.findViewById(R.id.wifi_group);
		RadioGroup mobile = (RadioGroup) ui.findViewById(R.id.mobile_group);
		// The extras BkBdUI reads to know which sector to show.
		Intent sector = new Intent().putExtra("code", "CI005475.WI").putExtra("hyName", "银行");
		((RadioButton) wifi.getChildAt(2)).setChecked(true);
		((RadioButton) mobile.getChildAt(2)).setChecked(true);
		BkBdUI on = Robolectric.buildActivity(BkBdUI.class, sector).setup().get();
		assertNotNull(on.timer);
		// Stops the timer so it does not keep firing after the test.
		on.stopTimer();

		((RadioButton) wifi.getChildAt(0)).setChecked(true);
		((RadioButton) mobile.getChildAt(0)).setChecked(true);
		// With row 0 on both networks, a new BkBdUI creates no timer.
		assertNull(Robolectric.buildActivity(BkBdUI.class, sector).setup().get().timer);
	}
}
