package com.cyrivex.main.stocksale.ui.users;

import static org.junit.Assert.assertEquals;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cyrivex.main.stocksale.R;
import com.sydedor.chart.utils.netutils.NetworkRefresh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MarketrefreshUITest {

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
		assertEquals(30000, NetworkRefresh.getIntervalMillis(ui, "WIFI"));
		assertEquals(10000, NetworkRefresh.getIntervalMillis(ui, "流量"));
	}
}
