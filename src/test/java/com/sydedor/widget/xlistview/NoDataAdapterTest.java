/*
 * Checks that NoDataAdapter shows one row whose look follows showNoData. With false, the given
 * text shows and the network error layout is gone. With true, the text is hidden, the error layout
 * is shown, and tapping the row reaches the NoDataClickCallback.
 */
package com.sydedor.widget.xlistview;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sydedor.widget.R;
import com.sydedor.widget.xlistview.callback.NoDataClickCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoDataAdapterTest {

    /**
     * This is a field so the anonymous callback can count taps.
     */
    private int clicks;

    @Test
    public void failureRowShowsNetErrorAndItsTapCallsBack() {
        NoDataAdapter adapter = new NoDataAdapter(RuntimeEnvironment.getApplication(), new NoDataClickCallback() {
            @Override
            public void onNoDataClick() {
                clicks++;
            }
        });
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        adapter.showNoData(false, "暂时没有数据");
        // A null convertView makes the adapter build a new row.
        View row = adapter.getView(0, null, parent);
        assertEquals("暂时没有数据", ((TextView) row.findViewById(R.id.infoTV)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.netErrorLayout).getVisibility());

        adapter.showNoData(true, "暂时没有数据");
        // Passing the earlier row back as convertView checks that a reused row is updated for the
        // failure state.
        row = adapter.getView(0, row, parent);
        assertEquals(View.GONE, row.findViewById(R.id.infoTV).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.netErrorLayout).getVisibility());
        // The tap must reach onNoDataClick exactly once.
        row.performClick();
        assertEquals(1, adapter.getCount());
        assertEquals(1, clicks);
    }
}
