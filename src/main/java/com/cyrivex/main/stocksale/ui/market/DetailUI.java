/*
 * Displays the activity_detail_ui layout as a plain activity with no further behavior.
 */
package com.cyrivex.main.stocksale.ui.market;

import android.app.Activity;
import android.os.Bundle;

import com.cyrivex.main.stocksale.R;

public class DetailUI extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_detail_ui);
    }

}
