/*
 * Hosts a ViewPager whose pages come from subclass-supplied footer items, kept in step with a tab
 * control. The tab control is set up first, giving each item's fragment the uiServer. Then the
 * pager adapter reads the same SparseArray. Picking a tab records currentPosition and moves the
 * pager. Swiping the pager updates the selected tab.
 */
package com.cyrivex.main.stocksale.customviews;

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

public abstract class ViewPageFragment extends MainBaseFragment {
	
	/**
	 * Holds whichever page fragment the adapter created most recently, which is not necessarily
	 * the visible one.
	 */
	protected BaseFragment fragment;
	protected ViewPager myViewPager;
	protected LimitTabFooterControl tabControl;
	/**
	 * Written only in the tab-selection callback.
	 */
	protected int currentPosition; 		// viewPager滚动的索引

	
	private SparseArray<FooterItem> fragmentSparseArray;
	
	private ClickListener clickListener;
	public void setClickListener(ClickListener clickListener) {
		this.clickListener = clickListener;
	}
	public interface ClickListener{
		public void onClick();
	}
	
	public ViewPageFragment(UiServer uiServer) {
		super(uiServer);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return initView(inflater, container);
	}

	/**
	 * setTabControl must run before initViewPager because the adapter's getCount dereferences
	 * fragmentSparseArray. getItemBeans therefore must not return null.
	 */
	public View initView(LayoutInflater inflater, ViewGroup container) {
		View mainView = inflater.inflate(R.layout.fragment_scroll_viewpager,	container, false);
		myViewPager = (ViewPager) mainView.findViewById(R.id.scroll_viewPager);
		tabControl = (LimitTabFooterControl) mainView.findViewById(R.id.scroll_tabControl);
		setTabControl();
		initViewPager();
		return mainView;
	}

	// tab选中时切换到对应的页面
	private OnFooterSelectListener callback = new OnFooterSelectListener(){
		@Override
		public void onSelected(int position) {
			currentPosition = position;
			myViewPager.setCurrentItem(position);
		}
	};
	
	/**
	 * Pages follow valueAt order, which is ascending key order. Page i is the i-th smallest key,
	 * not the item stored under key i.
	 */
	protected abstract SparseArray<FooterItem> getItemBeans();

	private void setTabControl(){
		fragmentSparseArray = getItemBeans();
		if(fragmentSparseArray!=null){
			int size = fragmentSparseArray.size();
			for(int i=0; i<size; i++){
				fragmentSparseArray.valueAt(i).fragment.setUiServer(uiServer);
			}
			tabControl.setData(callback, fragmentSparseArray);
		}
	}

	// viewpager加载
	private void initViewPager() {
		// 设置适配器
		myViewPager.setAdapter(new ContentPagerAdapter(getChildFragmentManager()));
		// ViewPager raises any limit below 1 up to 1, so this keeps one page preloaded on each
		// side.
		myViewPager.setOffscreenPageLimit(0); // 默认取预加载的页面个数为1 ，当viewpager比较多的时候，注意设置数量
		// 设置viewpager的切换事件
		myViewPager.setOnPageChangeListener(new PageChangeListener());
		tabControl.setSelected(0); // 加载时默认是第一个页面对应的tab被选中
	}

	/**
	 * ContentPagerAdapter 的作用是加载viewpager需要的fragment
	 *
	 */
	private class ContentPagerAdapter extends FragmentPagerAdapter {

		public ContentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return fragmentSparseArray.size();
		}

		@Override
		public Fragment getItem(int pos){
            // FragmentPagerAdapter calls this only for pages not yet in the child FragmentManager.
            // It returns the array's own instance, so each page needs a distinct fragment.
            fragment = ViewPageFragment.this.fragmentSparseArray.valueAt(pos).fragment;
            fragment.setUiServer(uiServer);
			return fragment;
		}

	}
	
	/**
	 * 页面切换时选中对应的tab
	 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int pos) {
			// Keeps the tab highlight in step with swipes.
			tabControl.setSelected(pos);
		}
	}

	public int getCurrentPosition() {
		return currentPosition;
	}


	public Fragment getFragment(){
		// currentPosition is a valueAt index, not a SparseArray key.
		return fragmentSparseArray.valueAt(currentPosition).fragment;
	}

}
