/*
 * Three-tab ranking page built on TabFragment. The caller supplies the rise, drop and turnover
 * fragments, which are wrapped as FooterItem entries keyed 1, 2 and 3. All tabs share one scheme:
 * gray text on a transparent background when unselected, blue when selected.
 */
package com.cyrivex.main.stocksale.ui.market.fragments;

import android.util.SparseArray;

import com.velteren.common.ui.UiServer;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.common.StockStyles;
import com.cyrivex.main.stocksale.customviews.TabFragment;
import com.cyrivex.main.stocksale.customviews.footercontrol.FooterItem;
import com.cyrivex.main.stocksale.ui.market.fragments.rankfragments.DropFragment;
import com.cyrivex.main.stocksale.ui.market.fragments.rankfragments.HuanshouFragment;
import com.cyrivex.main.stocksale.ui.market.fragments.rankfragments.RiseRankFragment;

public class RankFragment extends TabFragment {

	private RiseRankFragment riseRankFragment;
	private DropFragment dropFragment;
	private HuanshouFragment huanshouFragment;

	public RankFragment(UiServer frm, RiseRankFragment riseRankFragment,
	                    DropFragment dropFragment, HuanshouFragment huanshouFragment) {
		//默认显示第几个 对应getItemBeans()方法里的append方法的int值
		super(frm,3);
		this.riseRankFragment = riseRankFragment;
		this.dropFragment = dropFragment;
		this.huanshouFragment = huanshouFragment;
	}

	@Override
	protected SparseArray<FooterItem> getItemBeans() {
		//重写这个方法，定义三个切换按钮
		SparseArray<FooterItem> fragmentSparseArray = new SparseArray<FooterItem>(4);
		// Text colors are resolved to actual color values here, while the two background entries
		// are passed to FooterItem as resource ids.
		int textColor = StockStyles.getColorById(getTheActivity(), R.color.cfwb_tab_gray);
		int textColorCheck = StockStyles.getColorById(getTheActivity(), R.color.cfwb_tab_blue);
		int imgbg = R.color.cfwb_touming;
		int imgbgCheck = R.color.cfwb_tab_blue;

		//这里的实例化直接在构造器中传入
		FooterItem footerItemBean1 = new FooterItem(riseRankFragment, "涨幅榜", imgbg, imgbgCheck,
		                                             textColor, textColorCheck);
		FooterItem footerItemBean2 = new FooterItem(dropFragment, "跌幅榜", imgbg, imgbgCheck,
		                                            textColor, textColorCheck);
		FooterItem footerItemBean3 = new FooterItem(huanshouFragment, "换手率榜", imgbg, imgbgCheck,
		                                            textColor, textColorCheck);

		// Keys start at 1, not 0. According to the constructor's comment, its argument 3 refers to
		// one of these keys, so renumbering them here means updating that value too.
		fragmentSparseArray.append(1, footerItemBean1);
		fragmentSparseArray.append(2, footerItemBean2);
		fragmentSparseArray.append(3, footerItemBean3);

		return fragmentSparseArray;
	}


}
