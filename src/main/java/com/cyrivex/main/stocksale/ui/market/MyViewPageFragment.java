/*
 * Base for screens made of a header, a ViewPager and a MyTabFooterControl, with subclasses
 * supplying the pages through getItemBeans. onCreateView wires them in a fixed order: header hook,
 * tab bar data, then the pager, whose adapter reads the same FooterItem array. Tab clicks move the
 * pager through the callback, and page changes move the tab highlight back, so both stay in step.
 */
package com.cyrivex.main.stocksale.ui.market;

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
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.customviews.basecontrols.MainBaseFragment;
import com.cyrivex.main.stocksale.customviews.footercontrol.FooterItem;
import com.cyrivex.main.stocksale.customviews.footercontrol.OnFooterSelectListener;

/**
 * 带ViewPager滑动页和页间切换栏的自定义Fragment
 */
public abstract class MyViewPageFragment extends MainBaseFragment {

	protected MyHeaderWidget headerWidget;
	
	public ViewPager viewPager;
	protected MyTabFooterControl tabControl;
	private SparseArray<FooterItem> fragmentSparseArray;
	
	protected BaseFragment fragment;


	public MyViewPageFragment(UiServer uiServer) {
		super(uiServer);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.market_fragment_viewpager, null);
		viewPager = (ViewPager) mainView.findViewById(R.id.viewPager);
		headerWidget = (MyHeaderWidget) mainView.findViewById(R.id.header);
		tabControl = (MyTabFooterControl) mainView.findViewById(R.id.tabControl);
		// setTabControl must run before initViewPager, because the adapter's getCount reads
		// fragmentSparseArray without a null check.
		setHeaderWidget(headerWidget);
		setTabControl();
		initViewPager();	// 初始化ViewPager
		return mainView;
	}
	
	/**
	 * 设置HeaderWidget，子类需要根据不同样式进行设置，如文案，右侧按钮样式等
	 * @param lHeaderWidget	HeaderWidget
	 */
	protected void setHeaderWidget(MyHeaderWidget lHeaderWidget){};
	
	/**
	 * 初始化TabControl
	 */
	private void setTabControl(){
		fragmentSparseArray = getItemBeans();
		if(fragmentSparseArray != null){
			int size = fragmentSparseArray.size();
			for(int i = 0 ; i < size ; i++){
				// Each page fragment gets this fragment's UiServer before the items are handed to
				// the tab bar.
				fragmentSparseArray.valueAt(i).fragment.setUiServer(uiServer);
			}
			tabControl.setData(callback, fragmentSparseArray);
		}
	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		viewPager.setAdapter(new PageAdapter(getChildFragmentManager()));
		// ViewPager raises any limit below 1 to 1, so neighbouring pages are still kept alive.
		viewPager.setOffscreenPageLimit(0);
		viewPager.setOnPageChangeListener(new PageChangeListener());
		// Highlights the first tab at start; position 0 is also the pager's initial page.
		tabControl.setSelected(0);
	}
	
	/** 获取FooterItem集合，子类需要返回该信息 **/
	protected abstract SparseArray<FooterItem> getItemBeans();

	/** ViewPager的页面适配器 **/
	private class PageAdapter extends FragmentPagerAdapter {
		public PageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return fragmentSparseArray.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Pages are taken by index in key order, not by key, and fragment keeps the page
			// created most recently; FragmentPagerAdapter calls getItem only for a page not
			// already in the fragment manager, so this does not run on every switch.
			fragment = fragmentSparseArray.valueAt(position).fragment;
			fragment.setUiServer(uiServer);
			return fragment;
		}
	}
	
	/** Tab控制栏选中的时候调用到ViewPager里面滑动页 **/
	private OnFooterSelectListener callback = new OnFooterSelectListener() {
		@Override
		public void onSelected(int position) {
			// setCurrentItem fires onPageSelected, which then updates the tab highlight.
			viewPager.setCurrentItem(position);
		}
	};

	/** ViewPager页面切换监听 **/
	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {	// 选中时通知MyTabFooterControl
			tabControl.setSelected(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
		@Override
		public void onPageScrollStateChanged(int arg0) {}
	}

}
