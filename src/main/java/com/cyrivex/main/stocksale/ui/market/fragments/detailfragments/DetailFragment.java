/*
 * Builds the four-tab detail pager. The constructor stores the capital, profile, finance and
 * shareholder fragments, and getItemBeans wraps each one in a FooterItem with its tab label and
 * shared styling, keyed 0 to 3 in tab order.
 */
package com.cyrivex.main.stocksale.ui.market.fragments.detailfragments;

import android.annotation.SuppressLint;
import android.util.SparseArray;

import com.velteren.common.ui.UiServer;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.common.StockStyles;
import com.cyrivex.main.stocksale.customviews.TabFragment;
import com.cyrivex.main.stocksale.customviews.footercontrol.FooterItem;

/**sparse array with的使用**/
@SuppressLint("ValidFragment")
public class DetailFragment extends TabFragment
{
	private CapitalFragment capitalFragment;
	private ProfileFragment profileFragment;
	private FinanceFragment financeFragment;
	private StockHolderFragment stockHolderFragment;
	
	public DetailFragment(UiServer server,CapitalFragment capitalFragment,ProfileFragment profileFragment,
			FinanceFragment financeFragment, StockHolderFragment stockHolderFragment)
	{
		super(server, 2);
		this.capitalFragment = capitalFragment;
		this.profileFragment = profileFragment;
		this.financeFragment = financeFragment;
		this.stockHolderFragment = stockHolderFragment;
	}

	@Override
	protected SparseArray<FooterItem> getItemBeans()
	{
		// Capacity 4 matches the four tabs, and the keys 0 to 3 fix each tab's position.
		SparseArray<FooterItem> fragmentSparseArray = new SparseArray<FooterItem>(4);
		FooterItem footerItemBean0,footerItemBean1,footerItemBean2,footerItemBean3;
		
		// Text colors are resolved to color values here, while the background values below stay as
		// raw resource ids; FooterItem receives both forms.
		int textColor = StockStyles.getColorById(getTheActivity(), R.color.cfwb_tab_gray);
		int textColorCheck = StockStyles.getColorById(getTheActivity(), R.color.cfwb_tab_blue);
		int imgbg = R.color.cfwb_touming;
		int imgbgCheck = R.color.cfwb_tab_blue;  
		footerItemBean0 = new FooterItem(capitalFragment,"资金",imgbg,imgbgCheck,textColor,textColorCheck);  
		footerItemBean1 = new FooterItem(profileFragment,"简况",imgbg,imgbgCheck,textColor,textColorCheck);  
		footerItemBean2 = new FooterItem(financeFragment,"财务",imgbg,imgbgCheck,textColor,textColorCheck);  
		footerItemBean3 = new FooterItem(stockHolderFragment,"股东",imgbg,imgbgCheck,textColor,textColorCheck);  
		// SparseArray.append is cheapest when keys arrive in increasing order. Reordering tabs
		// means changing both the keys and which FooterItem each key gets.
		fragmentSparseArray.append(0, footerItemBean0);
		fragmentSparseArray.append(1, footerItemBean1);
		fragmentSparseArray.append(2, footerItemBean2);
		fragmentSparseArray.append(3, footerItemBean3);	
		return fragmentSparseArray;
	}
}
