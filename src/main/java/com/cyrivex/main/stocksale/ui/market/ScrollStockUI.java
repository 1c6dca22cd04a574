/*
 * Shows a swipeable set of stock or index detail pages, one fragment per entry, chosen by the list
 * kind in the launching intent. onCreate reads the intent extras, then initViewPager picks a setup
 * method that builds the fragment list from a shared AppState list and wraps it in a
 * FragmentListAdapter. Only the starting page gets its flag set to true, and other pages are set
 * up the first time the pager scrolls over them, tracked in loadedPages. While the screen is
 * resumed, a broadcast receiver watches for the home key and starts a countdown thread that can
 * finish the screen after timeoutMillis.
 */
package com.cyrivex.main.stocksale.ui.market;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.animation.AccelerateInterpolator;

import com.velteren.common.ui.BaseUI;
import com.velteren.common.ui.UiServer;
import com.velteren.common.util.LogUtils;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.bean.StockEntity;
import com.cyrivex.main.stocksale.core.AppState;
import com.cyrivex.main.stocksale.customviews.DurationScroller;
import com.cyrivex.main.stocksale.customviews.MyApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ScrollStockUI extends BaseUI{
	private ViewPager pager;
	private SingleStockFinishListener singleListener;
	private IndexFinishListener indexListener;
	private FragmentListAdapter pagerAdapter;
	private String stockCode;
	private String stockName;
	private int position;
	private int startPosition;
	private String bizType;
	/**
	 * The activity itself is handed to every fragment as its UiServer.
	 */
	private UiServer uiContext = this;
	private ArrayList<Fragment> fragments = null;
	private int unusedCount = 0;
	/**
	 * Holds boxed Integer page indexes that are already set up, so contains(page) matches through
	 * autoboxing of the int index.
	 */
	private List loadedPages = new ArrayList();
	private int dataType;
	private int pageCount;
	private ArrayList<StockEntity> stockList;
	/**
	 * 5*60*1000 = 300000 ms; the countdown thread adds 1000 per second and compares its total
	 * against this.
	 */
	private final int timeoutMillis = 5*60*1000;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scroll_singlestock);
		// readIntent must run before initViewPager, because the setup methods read position,
		// bizType and dataType.
		readIntent();
		initialize();
		initViewPager();
	}
	
	/**
	 * Asks ActivityManager for the single most recent task and compares its top activity class
	 * name with clsName; a null context or empty name gives false.
	 */
	private boolean isClassOnTop(Context context,String clsName){
		boolean flag = false;
		if(context == null || TextUtils.isEmpty(clsName)){
			return false;
		}
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1); // 得到最近运行的一个Activity
		if (list != null && list.size() > 0) {
			ComponentName cpn = list.get(0).topActivity;
			if (clsName.equals(cpn.getClassName())) {
				flag = true;
			}
		}
		return flag;
		
	}
	/**
	 * Holds this class's own full name, so onResume can check whether this screen is the top
	 * activity.
	 */
	public static String className = "com.cyrivex.main.stocksale.ui.market.ScrollStockUI";
	public void readIntent(){
		Intent intent = getIntent();
		stockCode = intent.getStringExtra("code");
		stockName = intent.getStringExtra("stockName");
		position = intent.getIntExtra("position", 0);
		bizType = intent.getStringExtra("bdType");
		dataType = intent.getIntExtra("dataType", 0);
		startPosition = position;
	}
	
	private void initViewPager() {
		pager = (ViewPager) findViewById(R.id.scroll_singlestock_viewpager);

		// An empty or unmatched bizType, or a setup method that returns early on an empty list,
		// leaves pagerAdapter and fragments null.
		if (!TextUtils.isEmpty(bizType)) {
			if (bizType.equals(AppState.zfCode)) {
				setupZfbPager();
			} else if (bizType.equals(AppState.dfCode)) {
				setupDfbPager();
			} else if (bizType.equals(AppState.hsCode)) {
				setupHslPager();
			} else if (bizType.equals(AppState.zsCode)) {
				setupZsListPager();
			} else if (bizType.equals(AppState.zxCode)) {
				setupStockListPager();
			} else if (bizType.equals(AppState.noScrollGgKey)) {
				setupSingleStockPager();
			} else if (bizType.equals(AppState.noScrollZsKey)) {
				setupIndexPager();
			}
		}
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(position, true);// 设置当前页

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int page, float offset, int offsetPixels) {
				// 页面首次滑到时才初始化其中的 view
				if (!TextUtils.isEmpty(bizType)
						&& (bizType.equals(AppState.zfCode)
								|| bizType.equals(AppState.dfCode) || bizType
									.equals(AppState.hsCode))) {
					// onPageScrolled fires many times during a drag, so the loadedPages check
					// makes each page's setup and getData run once; raising the offscreen limit to
					// pageCount keeps every page built so far alive instead of letting ViewPager
					// destroy it.
					if (!loadedPages.contains(page)) {
						((SingleStockFragment) fragments.get(page)).initFragments();
						((SingleStockFragment) fragments.get(page)).getData();
						loadedPages.add(page);
						pager.setOffscreenPageLimit(pageCount);
					}
				} else if (!TextUtils.isEmpty(bizType)
						&& bizType.equals(AppState.zsCode)) {
					if (!loadedPages.contains(page)) {
						((IndexFragment) fragments.get(page)).initFragments();
						loadedPages.add(page);
						pager.setOffscreenPageLimit(pageCount);
					}
				} else if (!TextUtils.isEmpty(bizType)
						&& bizType.equals(AppState.zxCode)) {
					// In the mixed list the fragment's own type decides the setup: index pages
					// only build their views, single stock pages also fetch data.
					if (!loadedPages.contains(page)) {
						// Checks the type of the fragment built for this page, which already
						// reflects the dataType resolved when the pages were built.
						if(fragments.get(page) instanceof IndexFragment){
							((IndexFragment) fragments.get(page)).initFragments();
						}else if(fragments.get(page) instanceof SingleStockFragment){
							((SingleStockFragment) fragments.get(page)).initFragments();
							((SingleStockFragment) fragments.get(page)).getData();
						}
						loadedPages.add(page);
						pager.setOffscreenPageLimit(pageCount);
					}
				}
			}

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// 通过反射替换 ViewPager 的 Scroller 以调整滑动时长
		try {
			// Swaps ViewPager's private mScroller field by reflection; any failure is printed and
			// the default scroller stays.
			Field mField=ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			DurationScroller mScroller=new DurationScroller(pager.getContext(), new AccelerateInterpolator());
			// Page switches animate over 100 ms with an accelerating curve.
			mScroller.setScrollDuration(100);
			mField.set(pager, mScroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* *
	 * 单只个股
	 * */
	private void setupSingleStockPager() {
		// Builds a one-page pager whose only page is flagged true; pageCount stays 0 and no branch
		// of the scroll listener matches this bizType.
		singleListener = new SingleStockFinishListener();
		fragments = new ArrayList<Fragment>();
		SingleStockFragment sf = new SingleStockFragment(uiContext, singleListener);
		sf.setParameter(stockCode, stockName, true);
		fragments.add(sf);
		pagerAdapter = new FragmentListAdapter(fragmentManager, fragments);
	}
	// 单只指数
	private void setupIndexPager() {
		indexListener = new IndexFinishListener();
		fragments = new ArrayList<Fragment>();
		IndexFragment ifa = new IndexFragment(uiContext, indexListener);
		ifa.setParameter(stockCode, stockName, true);
		fragments.add(ifa);
		pagerAdapter = new FragmentListAdapter(fragmentManager, fragments);
	}
	// 指数列表
	private void setupZsListPager() {
		indexListener = new IndexFinishListener();
		// A null or empty shared list returns before fragments or the adapter are made.
		if (AppState.zsList == null || AppState.zsList.isEmpty()
				|| AppState.zsList.size() == 0) {
			return;
		}
		// Each entry's code and name go to addIndexFragment, which flags only the entry whose
		// index equals position.
		pageCount = AppState.zsList.size();
		fragments = new ArrayList<Fragment>();
		for (int i = 0; i < AppState.zsList.size(); i++) {
			String stockCode = AppState.zsList.get(i).getCode();
			String stockName = AppState.zsList.get(i).getName();
			addIndexFragment(i, stockCode, stockName);
		}
		pagerAdapter = new FragmentListAdapter(fragmentManager, fragments);
		// The starting page already has its flag set, so marking it loaded keeps the scroll
		// listener from setting it up again.
		loadedPages.add(position);
	}
	private void setupHslPager() {
		singleListener = new SingleStockFinishListener();
		if (AppState.hslList == null || AppState.hslList.isEmpty()
				|| AppState.hslList.size() == 0) {
			return;
		}
		pageCount = AppState.hslList.size();
		fragments = new ArrayList<Fragment>();
		for (int i = 0; i < AppState.hslList.size(); i++) {
			String stockCode = AppState.hslList.get(i).getCode();
			String stockName = AppState.hslList.get(i).getName();
			addSingleStockFragment(i, stockCode, stockName);
		}
		pagerAdapter = new FragmentListAdapter(fragmentManager, fragments);
		loadedPages.add(position);
	}
	private void setupDfbPager() {
		singleListener = new SingleStockFinishListener();
		if (AppState.dfbList == null || AppState.dfbList.isEmpty()
				|| AppState.dfbList.size() == 0) {
			return;
		}
		pageCount = AppState.dfbList.size();
		fragments = new ArrayList<Fragment>();
		for (int i = 0; i < AppState.dfbList.size(); i++) {
			String stockCode = AppState.dfbList.get(i).getCode();
			String stockName = AppState.dfbList.get(i).getName();
			addSingleStockFragment(i, stockCode, stockName);
		}
		pagerAdapter = new FragmentListAdapter(fragmentManager, fragments);
		loadedPages.add(position);
	}
	private void setupZfbPager() {
		singleListener = new SingleStockFinishListener();
		if (AppState.zfbList == null || AppState.zfbList.isEmpty()
				|| AppState.zfbList.size() == 0) {
			return;
		}
		pageCount = AppState.zfbList.size();
		fragments = new ArrayList<Fragment>();
		for (int i = 0; i < AppState.zfbList.size(); i++) {
			String stockCode = AppState.zfbList.get(i).getCode();
			String stockName = AppState.zfbList.get(i).getName();
			addSingleStockFragment(i, stockCode, stockName);
		}
		pagerAdapter = new FragmentListAdapter(fragmentManager, fragments);
		loadedPages.add(position);

	}
	// 混合列表，按 dataType 区分指数与个股
	private void setupStockListPager() {
		singleListener = new SingleStockFinishListener();
		indexListener = new IndexFinishListener();
		if (AppState.stockEntityList == null
				|| AppState.stockEntityList.isEmpty()
				|| AppState.stockEntityList.size() == 0) {
			return;
		}
		// The activity keeps its own reference to the shared AppState list.
		this.stockList = AppState.stockEntityList;
		pageCount = AppState.stockEntityList.size();
		fragments = new ArrayList<Fragment>();
		for (int i = 0; i < stockList.size(); i++) {
			String stockCode = stockList.get(i).getCode();
			String stockName = stockList.get(i).getName();
			int itemDataType = stockList.get(i).dataType;
			// A negative per-item dataType falls back to the intent's dataType; 0 builds an index
			// page and 1 a single stock page, and any other value adds no page, so later fragments
			// sit one index lower than their stockList entry while i is still compared against
			// position.
			if(itemDataType <0){
				itemDataType = dataType;
			}
			if(itemDataType == 0){
				addIndexFragment(i, stockCode, stockName);
			}else if(itemDataType ==1){
				addSingleStockFragment(i, stockCode, stockName);
			}
		}
		pagerAdapter = new FragmentListAdapter(fragmentManager, fragments);
		loadedPages.add(position);
	}

	/**
	 * The third setParameter argument is true only for i == position; with position 2, entries 0,
	 * 1 and 3 get false.
	 */
	private void addSingleStockFragment(int i, String stockCode, String stockName) {
		SingleStockFragment sf = new SingleStockFragment(uiContext, singleListener);
		if (i == position) {
			sf.setParameter(stockCode, stockName, true);
		} else {
			sf.setParameter(stockCode, stockName, false);
		}
		fragments.add(sf);

	}
	private void addIndexFragment(int i, String stockCode, String stockName) {
		IndexFragment ifa = new IndexFragment(uiContext,indexListener);
		if (i == position) {
			ifa.setParameter(stockCode, stockName, true);
		} else {
			ifa.setParameter(stockCode, stockName, false);
		}
		fragments.add(ifa);
		
	}
	

	// 单只个股
	public class SingleStockFinishListener implements SingleStockFragment.OnBackCallback {

		/**
		 * Called by the fragment's back callback and closes the whole activity.
		 */
		@Override
		public void onBack() {
			ScrollStockUI.this.finish();
		}
	}
	
	public class IndexFinishListener implements IndexFragment.BackCallback {

		/**
		 * Same as the single stock listener, for index pages.
		 */
		@Override
		public void onBack() {
			ScrollStockUI.this.finish();
		}
	}
	/**
	 * Serves pages straight from the list it is given, which is the same list object the activity
	 * fills.
	 */
	private class FragmentListAdapter extends FragmentPagerAdapter {

		private List<Fragment> fragments;

		public FragmentListAdapter(FragmentManager fragmentManager,
				List<Fragment> fragments) {
			super(fragmentManager);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			// A null list gives a pager with no pages instead of an exception.
			return fragments == null ? 0 : fragments.size();
		}

	}
	
	private boolean isTopActivity;
	/**
	 * ACTION_CLOSE_SYSTEM_DIALOGS carries a "reason" extra; "homekey" may start the countdown, and
	 * "recentapps" is matched but does nothing.
	 */
	private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_RECENT_APPS = "recentapps";
        @Override
        public void onReceive(Context context, Intent intent) {
        	 String action = intent.getAction();
             if(action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)){
                 String reason = intent.getStringExtra(SYSTEM_REASON);
                 if(TextUtils.equals(reason,SYSTEM_HOME_KEY)){
                     //表示按了home键,程序到了后台
                	 if(timerIdle){
                    	 // Counts up 1000 per second and finishes the activity once the total
                    	 // passes 300000, that is after about 301 seconds; it stops sooner when
                    	 // isTopActivity becomes true and then sets timerIdle back to true.
                    	 Thread mThead = new Thread(new Runnable() {
     						boolean running = true;
     						int i = 0;

     						@Override
     						public void run() {
     							while (running) {
     								try {
     									Thread.sleep(1000);
     									i = i + 1000;
     								} catch (InterruptedException e1) {
     									e1.printStackTrace();
     								}
     								LogUtils.printLog("ScrollStockUI i: "+(i/1000));
     								if (i > timeoutMillis) {
     									ScrollStockUI.this.finish();
     									running = false;
     								}
     								if (isTopActivity){
     									running = false;
     									timerIdle = true;
     								}
     							}
     						}
     					});
     					// As a daemon the countdown does not keep the process alive on its own.
     					mThead.setDaemon(true);
     					mThead.start();
     					// Clearing timerIdle keeps further home key presses from starting a second
     					// countdown while one is running.
     					timerIdle = false;
                	 }
                 }else if(TextUtils.equals(reason,SYSTEM_RECENT_APPS)){
                     //表示长按home键,显示最近使用的程序列表
                 }
             }
        }
    };
    private boolean timerIdle = true;
	@Override
	protected void onResume() {
		// Recomputed on each resume; a true value is what lets a running countdown stop.
		isTopActivity = isClassOnTop(getActivity(), className);
		MyApplication.addActivity(this);
		// Registered in onResume and unregistered in onPause, so home key broadcasts are only
		// handled between these two calls.
		registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		super.onResume();
	}
	@Override
	protected void onPause() {
		// Cleared on pause so a countdown started later does not stop straight away.
		isTopActivity = false;
		unregisterReceiver(homeKeyReceiver);
		super.onPause();
	}
}
