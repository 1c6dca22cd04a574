/*
 * Hosts a ViewPager with a tab footer, one page per FooterItem the subclass returns from
 * getItemBeans. Tab taps move the pager and page swipes move the tab selection, so both stay on
 * the same index. The pager adapter and the footer read the same SparseArray, giving pages and
 * tabs the same position order.
 */
package com.cyrivex.main.stocksale.customviews.basecontrols;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velteren.common.ui.BaseFragment;
import com.velteren.common.ui.UiServer;
import com.sydedor.widget.HeaderWidget;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.customviews.footercontrol.FooterItem;
import com.cyrivex.main.stocksale.customviews.footercontrol.OnFooterSelectListener;
import com.cyrivex.main.stocksale.customviews.footercontrol.TabFooterControl;

/**
 *   ViewPage及底部导航栏基类
 */
public abstract class BaseViewPageFragment extends MainBaseFragment {
	
    public BaseViewPageFragment(UiServer uiServer) {
		super(uiServer);
	}

	public ViewPager viewPager;
    protected HeaderWidget headerWidget;
    /**
     * Holds the page the adapter created last, which need not be the page on screen.
     */
    protected BaseFragment fragment;
    protected TabFooterControl tabControl;
	private SparseArray<FooterItem> fragmentSparseArray;

	private OnFooterSelectListener callback = new OnFooterSelectListener() {
		@Override
		public void onSelected(int index) {
			viewPager.setCurrentItem(index);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_viewpager, null);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		headerWidget = (HeaderWidget) view.findViewById(R.id.header);
		tabControl = (TabFooterControl) view.findViewById(R.id.tabControl);
		setHeaderWidget(headerWidget);
		// Must run before initViewPager, which builds the adapter over fragmentSparseArray and
		// selects tab 0.
		setTabControl();
		initViewPager();
		return view;
	}

	/**
	 * 给header设置数据
	*/
	protected void setHeaderWidget(HeaderWidget headerWidget) {
		
	}

	private void setTabControl() {
		fragmentSparseArray = getItemBeans();
		// With null, the footer is given no data and no page gets the uiServer here.
		if (fragmentSparseArray != null) {
			// valueAt walks by position in ascending key order, not by key: keys 3 and 7 become
			// positions 0 and 1.
			for (int i = 0,len = fragmentSparseArray.size(); i < len; i++) {
				fragmentSparseArray.valueAt(i).fragment.setUiServer(uiServer);
			}
			tabControl.setData(callback, fragmentSparseArray);
		}
	}

	private void initViewPager() {
		viewPager.setAdapter(new PagerAdapter(getChildFragmentManager()));
		viewPager.setOffscreenPageLimit(0);
		viewPager.setOnPageChangeListener(new PageChangeListener());
		// Starts with the first tab highlighted to match the pager's initial page.
		tabControl.setSelected(0);
	}

	protected abstract SparseArray<FooterItem> getItemBeans() ;

	/**
	 * ViewPage变化事件
	 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			tabControl.setSelected(position);
		}

	}

	/**
	 *  ViewPage 适配器
	 */
	private class PagerAdapter extends FragmentPagerAdapter {

		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return fragmentSparseArray.size();
		}

		@Override
		public Fragment getItem(int i) {
			// The position i is a SparseArray position, matching the tab order set in
			// setTabControl.
			fragment = fragmentSparseArray.valueAt(i).fragment;
			fragment.setUiServer(uiServer);
			return fragment;
		}

	}
}
