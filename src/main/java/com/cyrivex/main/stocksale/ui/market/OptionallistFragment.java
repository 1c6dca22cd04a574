/*
 * Shows the user's own stock list, kept in the "addstock" preferences as comma-separated
 * "code:name" entries, and fetches quotes for those codes, with sorting, tap-through, drag
 * reordering and deletion. onResume runs initStation to build the request URL from the stored
 * codes and each code's dataType looked up in stockList. initStatus then either shows the
 * add-stock view or calls getDatelist. Each response is parsed into stockBeans (the shown rows),
 * mTemp (an unsorted copy) and mScroll (rows whose dataType is below 2); a failed request falls
 * back to a cached response file or to zero-valued rows. Edit mode swaps in a DragSortListView
 * over the same stockBeans and writes every reorder back to the preferences.
 */
package com.cyrivex.main.stocksale.ui.market;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velteren.common.config.AppConfig;
import com.velteren.common.ui.UiServer;
import com.velteren.common.util.ActivityUtils;
import com.velteren.common.util.FileUtils;
import com.velteren.common.util.StringUtil;
import com.velteren.common.util.UiUtil;
import com.velteren.common.util.net.NetManager;
import com.alibaba.fastjson.JSON;
import com.sydedor.widget.xlistview.XListView;
import com.sydedor.widget.xlistview.callback.NoDataCallback;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.common.NetRequest;
import com.cyrivex.main.stocksale.common.PreferenceStore;
import com.cyrivex.main.stocksale.common.StockStyles;
import com.cyrivex.main.stocksale.common.StringResultHandler;
import com.cyrivex.main.stocksale.core.AppState;
import com.cyrivex.main.stocksale.bean.StockEntity;
import com.cyrivex.main.stocksale.bean.StockInfoBean;
import com.cyrivex.main.stocksale.bean.ZiXuanBean;
import com.cyrivex.main.stocksale.customviews.basecontrols.BaseRefreshFragment;
import com.cyrivex.main.stocksale.ui.market.api.MarketApi;
import com.cyrivex.main.stocksale.ui.market.draglistview.DragSortController;
import com.cyrivex.main.stocksale.ui.market.draglistview.DragSortListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Timed refresh comes from the base class: init picks refreshtime from a preference index into
 * time and calls startTimer, onPause calls stopTimer, and refreshData overrides the base hook that
 * refetches quotes.
 */
public class OptionallistFragment extends BaseRefreshFragment {

	private RelativeLayout main;
	private ListView noDataListView;
	private LinearLayout search;
	private RelativeLayout mPrice;
	private RelativeLayout mChange;
	private ImageView mLatestPrice;
	private ImageView mNetChange;
	private RelativeLayout mAddStock;
	private XListView mListView;
	/**
	 * Request URL built from the stored codes by initStation, refreshData and the pull-to-refresh
	 * listener. getDatelist and getRefreshData send whatever value it holds at that moment, so one
	 * of those builders must run first.
	 */
	private String mUrl;
	/**
	 * Visible only in edit mode; startEditMode gives it an EditAdapter and stopEditMode hides it
	 * again.
	 */
	public DragSortListView mDragListView;
	private ImageView mEdit;
	/**
	 * Created by startEditMode. setChecked, delete and the drop listener all use it, so they need
	 * edit mode to have started.
	 */
	private EditAdapter mEditAdapter;
	/**
	 * Rows in display order. Sorting reorders this list in place, and EditAdapter is built over
	 * this same list, so drag moves and removals made through that adapter change it directly.
	 */
	public ArrayList<StockEntity> stockBeans = new ArrayList<StockEntity>();;
	private String stockBeanJson; // zixuangu 数据

	public OptionallistFragment(UiServer uiServer) {
		super(uiServer);
	}

	private StockListAdapter mAdapter;
	/**
	 * Snapshot of the unsorted row order, refilled after every load and every drop; orderList
	 * copies it back into stockBeans when sorting is turned off.
	 */
	private ArrayList<StockEntity> mTemp = new ArrayList<StockEntity>();
	/**
	 * Rows whose dataType is below 2, in load order. When a row of type 0 or 1 is opened, this
	 * list is copied into AppState.stockEntityList and the row's index in it is sent as
	 * "position".
	 */
	private ArrayList<StockEntity> mScroll = new ArrayList<StockEntity>();
	/**
	 * Lookup table for a code's dataType by windCode. When several entries match, the last one
	 * wins; a code with no match gets -1 in the row loaders.
	 */
	private ArrayList<StockInfoBean.StockBean> stockList = new ArrayList<StockInfoBean.StockBean>();
	/**
	 * Refresh values chosen in init by a stored index; a value of 0 means no timer is started.
	 */
	private int[] time = { 0, 3, 10, 15, 30, 60 };
	/**
	 * 0 when no codes are stored and the add-stock view is shown, 1 otherwise. Set by initStation,
	 * and reset to 0 by stopEditMode when every row has been deleted.
	 */
	public int station = -1;
	public int orderType = -1;// 0表示降序，1表示增序，2表示价格降序，3表示价格增序
	public int mode = -1;// 1表示编辑模式
	/**
	 * Recounted over all of stockBeans each time EditAdapter binds a row.
	 */
	public int checkedCount = 0;
	private RelativeLayout mEditTab;
	private LinearLayout mAddStockTv;
	public static String path = File.separator + "cache" + File.separator
			+ "zixuangu" + File.separator;
	/**
	 * Internal file holding the raw JSON of the last successful getDatelist response; failResult
	 * reads it back.
	 */
	private String fileName = "ZXGstockBeans.json";

	/**
	 * Inflates the layout and wires both lists. Click and refresh listeners are attached later, by
	 * initEvent on every resume.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = View.inflate(getTheActivity(),
				R.layout.activity_optional_list_ui, null);
		// Cleared before the copy so that recreating the view does not duplicate entries.
		stockList.clear();
		// A copy taken when the view is created; while it is empty, initStation takes it again.
		stockList.addAll(AppState.stockBeanList);
		main = (RelativeLayout) mainView.findViewById(R.id.main);
		mListView = (XListView) mainView.findViewById(R.id.mListView);
		mEdit = (ImageView) mainView.findViewById(R.id.edit);
		noDataListView = (ListView) mainView.findViewById(R.id.nodataListview);
		search = (LinearLayout) mainView.findViewById(R.id.search);
		mPrice = (RelativeLayout) mainView.findViewById(R.id.price);
		mChange = (RelativeLayout) mainView.findViewById(R.id.change);
		mLatestPrice = (ImageView) mainView.findViewById(R.id.latestPrice);
		mNetChange = (ImageView) mainView.findViewById(R.id.netChange);
		mListView.setFooterDividersEnabled(false);
		mListView.setHeaderDividersEnabled(false);
		mListView.setPullLoadEnable(false);
		mAdapter = new StockListAdapter();
		mListView.setAdapter(mAdapter);
		onLoad();
		mAddStock = (RelativeLayout) mainView.findViewById(R.id.addstock);
		mAddStockTv = (LinearLayout) mainView.findViewById(R.id.addstocktv);

		mDragListView = (DragSortListView) mainView
				.findViewById(R.id.draglistView);
		// The same controller is both the float view manager and the touch listener, so it can
		// start drags from the handle and draw the floating row.
		DragSortController mController = buildController(mDragListView);
		mDragListView.setFloatViewManager(mController);
		mDragListView.setOnTouchListener(mController);
		mDragListView.setFooterDividersEnabled(false);
		mDragListView.setHeaderDividersEnabled(false);
		mEditTab = (RelativeLayout) mainView.findViewById(R.id.edittab);

		return mainView;
	}
	
	/**
	 * initStation must run before initStatus, because initStatus reads station and its initData
	 * sends mUrl. init, which may start the timer, runs only while the parent pager shows page 0.
	 * initEvent reattaches every listener on each resume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		initStation();
		MarketFragment marketFragment = (MarketFragment) getParentFragment();
		int index = marketFragment.viewPager.getCurrentItem();
		if (index == 0) {
			init();
		}
		initView();
		initStatus();
		initEvent();
	}
	
	/**
	 * Rebuilds rows from a cached response. Unlike the network handlers it appends to stockBeans
	 * and mScroll without clearing them, so failResult clears both before calling it. Stored
	 * entries are walked from last to first, so the last stored entry becomes the first row.
	 */
	public void getStockBeans(String result){
		ZiXuanBean ziXuanBean = JSON.parseObject(result, ZiXuanBean.class);
		SharedPreferences sp1 = getTheActivity().getSharedPreferences("addstock", 0);
		String codeSp = sp1.getString(PreferenceStore.codeKey, "");
		String [] codes = codeSp.split(",");
		// Guard needed because "".split(",") returns one empty entry, and that entry has no name
		// part after ':' to read.
		if(!TextUtils.isEmpty(codeSp)){
			for(int a=codes.length-1;a>=0;a--){
				StockEntity stockBean = new StockEntity();
				String code = codes[a].split(":")[0];
				stockBean.setCode(code);
				// The code is looked up in the response data with a probe entity that carries only
				// the code; when it is not found, a placeholder row with "0.00" values and the
				// stored name is used instead.
				int index = ziXuanBean.data.indexOf(stockBean);
				if (index == -1) {
					stockBean = new StockEntity();
					stockBean.setZdf("0.00");
					stockBean.setZxj("0.00");
					stockBean.setName(codes[a].split(":")[1]);
					stockBean.setCode(codes[a].split(":")[0]);
				} else {
					stockBean = ziXuanBean.data.get(index);
				}
				int dataType = -1;
				for (int i = 0; i < stockList.size(); i++) {
					StockInfoBean.StockBean bean = stockList.get(i);
					if (bean.windCode.equals(stockBean.getCode())) {
						dataType = stockList.get(i).dataType;
					}
				}
				stockBean.setDataType(dataType);
				stockBeans.add(stockBean);
				// Types 0 and 1 go into mScroll, and so does -1 for a code missing from stockList;
				// types 2 and 3 stay out.
				if (dataType < 2) {
					mScroll.add(stockBean);
				}
			}
			// mTemp is taken before orderList runs, so it keeps the unsorted order that
			// orderList(-1) restores.
			mTemp.clear();
			mTemp.addAll(stockBeans);
			if(orderType!=-1){
				orderList(orderType);
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * When this page becomes visible and the parent is reachable, the parent's position is set to
	 * 0, the CSI index fragment's timer is stopped if it is running, and init starts this page's
	 * timer.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		MarketFragment marketFragment = (MarketFragment) getParentFragment();
		if (isVisibleToUser && marketFragment != null) {
			marketFragment.position = 0;
			if (marketFragment.mCsiIndexFragment.timer != null) {
				marketFragment.mCsiIndexFragment.stopTimer();
			}
			init();
		}
	}

	/**
	 * Example: on Wi-Fi with no stored "WIFI" index, the default 1 gives time[1] = 3, so a timer
	 * starts if none exists; on mobile data the default index 0 gives 0, so no timer starts. Other
	 * network types, and having no network, leave refreshtime unchanged.
	 */
	private void init() {
		SharedPreferences sp = getTheActivity().getSharedPreferences(
				PreferenceStore.refreshKey, 0);
		ConnectivityManager manger = (ConnectivityManager) getTheActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manger.getActiveNetworkInfo();
		if (networkInfo != null) {
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				int index = sp.getInt("WIFI", 1);
				refreshtime = time[index];
				// create the timer and timertask
				if (refreshtime != 0 && timer == null) {
					startTimer();
				}
			} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				int index = sp.getInt("流量", 0);
				refreshtime = time[index];
				if (refreshtime != 0 && timer == null) {
					startTimer();
				}
			}
		}
	}

	/**
	 * Example: with stored "X:Alpha,Y:Beta" and types 0 and 2 in stockList, buildStockListUrl
	 * receives codes "X,Y" and types "0,2". The two lists are built in the same order, so the nth
	 * type goes with the nth code. When nothing is stored, mUrl is left as it was.
	 */
	private void initStation() {
		// 个股列表由选股页(stockBeanList)或搜索页(stockInfoList)读入，用先读入的那个
		if (stockList.isEmpty()) {
			stockList.addAll(AppState.stockBeanList.isEmpty() ? AppState.stockInfoList : AppState.stockBeanList);
		}
		SharedPreferences sp = getTheActivity().getSharedPreferences(
				"addstock", 0);
		String codeSp = sp.getString(PreferenceStore.codeKey, "");
		String[] codes = codeSp.split(",");
		if (TextUtils.isEmpty(codeSp)) {
			station = 0;
		} else {
			station = 1;
			StringBuilder sb = new StringBuilder();
			StringBuilder sdd = new StringBuilder();
			int dataType = -1;
			for (int a = 0; a < codes.length; a++) {
				String code = codes[a].split(":")[0];
				for (int i = 0; i < stockList.size(); i++) {
					StockInfoBean.StockBean bean = stockList.get(i);
					if (bean.windCode.equals(code)) {
						dataType = stockList.get(i).dataType;
					}
				}
				if (a != codes.length - 1) {
					sb.append(code + ",");
					sdd.append(dataType + ",");
				} else {
					sb.append(code);
					sdd.append(dataType);
				}
			}
			mUrl = MarketApi.buildStockListUrl(AppConfig.baseUrl,
					sb.toString(), sdd.toString());
		}
	}

	/**
	 * 初始化自选股是为空还是显示列表
	 */
	private void initStatus() {
		if (station == 0) {
			main.setVisibility(View.GONE);
			mAddStock.setVisibility(View.VISIBLE);
			// With an empty list, the add-stock view is stretched to fill its parent.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			mAddStock.setLayoutParams(params);
		} else {
			main.setVisibility(View.VISIBLE);
			mAddStock.setVisibility(View.GONE);
			initData();
		}
	}

	/**
	 * Rebuilds mUrl from the current preferences each time, so codes added or removed elsewhere
	 * are included, then fetches through getRefreshData.
	 */
	@Override
	protected void refreshData() {
		SharedPreferences sp1 = getTheActivity().getSharedPreferences(
				"addstock", 0);
		String codeSp = sp1.getString(PreferenceStore.codeKey, "");
		String[] codes = codeSp.split(",");
		StringBuilder sb = new StringBuilder();
		StringBuilder sdd = new StringBuilder();
		int index = -1;
		for (int a = 0; a < codes.length; a++) {
			String code = codes[a].split(":")[0];
			for (int i = 0; i < stockList.size(); i++) {
				StockInfoBean.StockBean bean = stockList.get(i);
				if (bean.windCode.equals(code)) {
					index = stockList.get(i).dataType;
				}
			}
			if (a != codes.length - 1) {
				sb.append(code + ",");
				sdd.append(index + ",");
			} else {
				sb.append(code);
				sdd.append(index);
			}
		}
		mUrl = MarketApi.buildStockListUrl(AppConfig.baseUrl, sb.toString(),
				sdd.toString());
		getRefreshData();
	}

	/**
	 * Parses the response the same way getDatelist does, but passes false as the first execute
	 * argument and does not write the cache file. Both lists are cleared first, so repeated
	 * refreshes do not pile up rows.
	 */
	public void getRefreshData() {
		NetRequest req = new NetRequest();
		req.execute(false, getTheActivity(), mUrl, getNetConnect(),
				new StringResultHandler<ZiXuanBean>(getActivity()) {

					@Override
					public void onJson(String resultString) {
						stockBeans.clear();
						mScroll.clear();
						stockBeanJson = resultString;
						ZiXuanBean ziXuanBean = JSON.parseObject(stockBeanJson,
								ZiXuanBean.class);
						SharedPreferences sp1 = getTheActivity()
								.getSharedPreferences("addstock", 0);
						String codeSp = sp1
								.getString(PreferenceStore.codeKey, "");
						String[] codes = codeSp.split(",");
						for (int a = codes.length - 1; a >= 0; a--) {
							StockEntity stockBean = new StockEntity();
							String code = codes[a].split(":")[0];
							stockBean.setCode(code);
							int index = ziXuanBean.data.indexOf(stockBean);
							if (index == -1) {
								stockBean = new StockEntity();
								stockBean.setZdf("0.00");
								stockBean.setZxj("0.00");
								stockBean.setName(codes[a].split(":")[1]);
								stockBean.setCode(codes[a].split(":")[0]);
							} else {
								stockBean = ziXuanBean.data.get(index);
							}
							int dataType = -1;
							for (int i = 0; i < stockList.size(); i++) {
								StockInfoBean.StockBean bean = stockList.get(i);
								if (bean.windCode.equals(stockBean.getCode())) {
									dataType = stockList.get(i).dataType;
								}
							}
							stockBean.setDataType(dataType);
							stockBeans.add(stockBean);
							if (dataType < 2) {
								mScroll.add(stockBean);
							}
						}
						mTemp.clear();
						mTemp.addAll(stockBeans);
						if (orderType != -1) {
							orderList(orderType);
						}
						mAdapter.notifyDataSetChanged();
					}
					 // A failed request falls back to cached or zero-valued rows; onError does the
					 // same and also shows the message it receives.
					 @Override 
					 public void  onFail(String failInfo) {
						 failResult(true);
					 }
					 
					 @Override
					 public void onError(String code, String info) {
						 failResult(false);
						 showMessage(info);
					 }

				});
	}

	/**
	 * Stopping the timer here keeps quotes from refreshing while the page is paused; init restarts
	 * it on resume.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (timer != null) {
			stopTimer();
		}
	}

	/**
	 * Sets the two column arrows from orderType. Only the column being sorted shows a down or up
	 * arrow, and the other column shows the neutral icon.
	 */
	public void initView() {

		if (orderType == -1) {
			mLatestPrice.setImageResource(R.drawable.selection_strategycontent_connor);
			mNetChange
					.setImageResource(R.drawable.selection_strategycontent_connor);
		} else if (orderType == 0) {
			mLatestPrice
					.setImageResource(R.drawable.selection_strategycontent_connor);
			mNetChange
					.setImageResource(R.drawable.selection_strategycontent_down);
		} else if (orderType == 1) {
			mLatestPrice
					.setImageResource(R.drawable.selection_strategycontent_connor);
			mNetChange.setImageResource(R.drawable.selection_strategycontent_up);
		} else if (orderType == 2) {
			mNetChange
					.setImageResource(R.drawable.selection_strategycontent_connor);
			mLatestPrice
					.setImageResource(R.drawable.selection_strategycontent_down);
		} else if (orderType == 3) {
			mNetChange
					.setImageResource(R.drawable.selection_strategycontent_connor);
			mLatestPrice.setImageResource(R.drawable.selection_strategycontent_up);
		}

	}

	private void initData() {
		getDatelist();
	}

	/**
	 * 注册事件监听
	 */
	private void initEvent() {
		// Enters edit mode and asks the parent to show its popup; EditAdapter later updates the
		// parent's mDelete and mAllselect controls.
		mEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MarketFragment marketFragment = (MarketFragment) getParentFragment();
				startEditMode();
				marketFragment.showPopupwindow();
			}
		});

		// 最新价
		mPrice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sort taps are ignored when there are no rows to sort.
				if (station == 0 || stockBeans.size() == 0) {
					return;
				}
				// The price column cycles unsorted or change-sorted → 2 → 3 → unsorted.
				if (orderType == -1) {
					orderType = 2;
				} else if (orderType == 0) {
					orderType = 2;
				} else if (orderType == 1) {
					orderType = 2;
				} else if (orderType == 2) {
					orderType = 3;
				} else if (orderType == 3) {
					orderType = -1;
				}
				initView();
				orderList(orderType);
			}

		});

		// 涨跌幅
		mChange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (station == 0 || stockBeans.size() == 0) {
					return;
				}
				// The change column cycles unsorted → 0 → 1 → unsorted, and goes straight to 0
				// from either price sort.
				if (orderType == -1) {
					orderType = 0;
				} else if (orderType == 0) {
					orderType = 1;
				} else if (orderType == 1) {
					orderType = -1;
				} else if (orderType == 2) {
					orderType = 0;
					initView();
				} else if (orderType == 3) {
					orderType = 0;
				}
				initView();
				orderList(orderType);
			}
		});

		mDragListView.setDropListener(new DragSortListView.DropListener() {
			@Override
			public void onDrop(int from, int to) {
				// Because mEditAdapter wraps stockBeans, the remove and insert move the row inside
				// stockBeans itself. initOrder then saves the new order, and mTemp is refreshed so
				// that turning sorting off later keeps the dragged order.
				StockEntity item = (StockEntity) mEditAdapter.getItem(from);
				mEditAdapter.remove(item);
				mEditAdapter.insert(item, to);
				Boolean fromIsChecked = item.isChecked;
				StockEntity toItem = (StockEntity) mEditAdapter.getItem(to);
				Boolean toIsChecked = toItem.isChecked;
				if (fromIsChecked != null && toIsChecked != null) {
					item.setIsChecked(toIsChecked);
					toItem.setIsChecked(fromIsChecked);
				}
				initOrder();
				mTemp.clear();
				mTemp.addAll(stockBeans);
			}
		});

		mListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				SharedPreferences sp1 = getTheActivity()
						.getSharedPreferences("addstock", 0);
				String codeSp = sp1.getString(PreferenceStore.codeKey, "");
				String[] codes = codeSp.split(",");
				StringBuilder sb = new StringBuilder();
				StringBuilder sdd = new StringBuilder();
				int index = -1;
				for (int a = 0; a < codes.length; a++) {
					String code = codes[a].split(":")[0];
					for (int i = 0; i < stockList.size(); i++) {
						StockInfoBean.StockBean bean = stockList.get(i);
						if (bean.windCode.equals(code)) {
							index = stockList.get(i).dataType;
						}
					}
					if (a != codes.length - 1) {
						sb.append(code + ",");
						sdd.append(index + ",");
					} else {
						sb.append(code);
						sdd.append(index);
					}
				}
				mUrl = MarketApi.buildStockListUrl(AppConfig.baseUrl,
						sb.toString(), sdd.toString());
				getDatelist();
				onLoad();
			}

			@Override
			public void onLoadMore() {
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is not a stock row, so list position p maps to stockBeans index p -
				// 1.
				if (position <= 0 || stockBeans.size() == 0) {
					return;
				}
				StockEntity stockEntity = stockBeans.get(position - 1);
				String code = stockEntity.getCode();
				String stockName = stockEntity.getName();
				int index = -1;
				for (int i = 0; i < stockList.size(); i++) {
					StockInfoBean.StockBean bean = stockList.get(i);
					if (bean.windCode.equals(code)) {
						index = stockList.get(i).dataType;
					}
				}
				int listindex =mScroll.indexOf(stockEntity);
				Log.d("jorin", listindex + "index");
				Log.d("jorin", index + "dataType");
				Log.d("jorin", code + "code");
				Log.d("jorin", stockName);
				// Types 0 and 1 open ScrollStockUI, sharing mScroll through
				// AppState.stockEntityList; "position" is the row's index within mScroll. For
				// example, if mScroll holds [A, C] and C is tapped, position is 1. Types 2 and 3
				// open BkBdUI with the code and name, and -1 opens nothing.
				if (index == 0) {
					AppState.stockEntityList.clear();
					AppState.stockEntityList.addAll(mScroll);
					Intent intent = new Intent();
					intent.putExtra("position", listindex);
					intent.putExtra("bdType", AppState.zxCode);
					intent.putExtra("code", code);
					intent.putExtra("stockName", stockName);
					intent.putExtra("dataType", index);

					ActivityUtils.startActivityWithIntent(getTheActivity(), ScrollStockUI.class, intent);
				} else if (index == 1) {
					AppState.stockEntityList.clear();
					AppState.stockEntityList.addAll(mScroll);
					Intent intent = new Intent();
					intent.putExtra("position", listindex);
					intent.putExtra("bdType", AppState.zxCode);
					intent.putExtra("code", code);
					intent.putExtra("stockName", stockName);
					intent.putExtra("dataType", index);

					ActivityUtils.startActivityWithIntent(getTheActivity(), ScrollStockUI.class, intent);
				} else if (index == 2) {
					ActivityUtils.startActivityWithTwoExtras(getTheActivity(),code,"code",stockName,"hyName",BkBdUI.class);
				} else if (index == 3) {
					ActivityUtils.startActivityWithTwoExtras(getTheActivity(),code,"code",stockName,"hyName",BkBdUI.class);
				}
			}
		});
		
		mAddStockTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				ActivityUtils.startActivity(getTheActivity(), SearchStockUI.class);
			}
			
		});
		
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityUtils.startActivity(getTheActivity(), SearchStockUI.class);
			}
		});
	}

	/**
	 * Saves the adapter order in reverse, because the loaders read entries from last to first.
	 * Example: rows [A, B, C] are stored as "C:c,B:b,A:a", and reading back from the end gives A,
	 * B, C again. An empty list stores "", which initStation treats as no stocks.
	 */
	private void initOrder() {
		List<StockEntity> list = mEditAdapter.items;
		StringBuilder sb = new StringBuilder();
		for (int i = list.size() - 1; i >= 0; i--) {
			StockEntity stockBean = list.get(i);
			String stockCode = stockBean.getCode();
			if (i != 0) {
				sb.append(stockCode + ":" + stockBean.getName() + ",");
			} else {
				sb.append(stockCode + ":" + stockBean.getName());
			}
		}

		SharedPreferences preferences = getTheActivity().getSharedPreferences(
				"addstock", 0);
		preferences.edit().putString(PreferenceStore.codeKey, sb.toString())
				.commit();
	}

	/**
	 * Stops both header and footer animations and stamps the current time, to the minute, as the
	 * last refresh time.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
		String date = sf.format(new Date());
		mListView.setRefreshTime(date);
	}

	/**
	 * Rows can be dragged only by their R.id.find view. A drag starts on a drag gesture, and fling
	 * removal is the chosen remove mode.
	 */
	public DragSortController buildController(DragSortListView dslv) {
		DragSortController controller = new DragSortController(dslv);
		controller.setDragHandleId(R.id.find);
		controller.setBackgroundColor(getResources().getColor(
				R.color.cfwb_list_bg));
		controller.setSortEnabled(true);
		controller.setDragInitMode(DragSortController.ON_DRAG);
		controller.setRemoveMode(DragSortController.FLING_REMOVE);
		return controller;
	}

	/**
	 * Checks or unchecks every row. It needs mEditAdapter, so startEditMode must come first; the
	 * redraw recounts the delete label and the select-all state.
	 */
	public void setChecked(boolean isChecked) {
		StockEntity stockEntity;
		for (int i = 0; i < stockBeans.size(); i++) {
			stockEntity = stockBeans.get(i);
			stockEntity.setIsChecked(isChecked);
		}
		mEditAdapter.notifyDataSetChanged();
	}

	/**
	 * A new EditAdapter is built over stockBeans each time, so edits apply to the shown rows.
	 * orderList hides the edit button while a sort is active, so edit mode starts from the
	 * unsorted order.
	 */
	public void startEditMode() {
		mode = 1;
		main.setVisibility(View.GONE);
		mDragListView.setVisibility(View.VISIBLE);
		mEditTab.setVisibility(View.VISIBLE);
		mAddStock.setVisibility(View.GONE);
		mEditAdapter = new EditAdapter(getTheActivity(),
				R.layout.listitem_market_editoptionlist, R.id.tv, stockBeans);
		mDragListView.setAdapter(mEditAdapter);
	}

	/**
	 * When every row was deleted, station becomes 0 and initStatus shows the add-stock view;
	 * otherwise the main list comes back and mAdapter is reattached so it redraws. Check flags are
	 * cleared so the next edit session starts with nothing checked.
	 */
	public void stopEditMode() {
		mode = 0;
		mEditTab.setVisibility(View.GONE);
		if (stockBeans.size() == 0) {
			station = 0;
			initStatus();
		} else {
			mDragListView.setVisibility(View.GONE);
			main.setVisibility(View.VISIBLE);
			mListView.setAdapter(mAdapter);
		}
		MarketFragment marketFragment = (MarketFragment) getParentFragment();
		marketFragment.disPopupwindow();
		for (int i = 0; i < stockBeans.size(); i++) {
			StockEntity stockEntity = stockBeans.get(i);
			stockEntity.setIsChecked(false);
		}
	}

	/**
	 * Passes true as the first execute argument, and writes the raw response to fileName before
	 * parsing it so that failResult can reuse it later.
	 */
	public void getDatelist() {
		Log.d("jorin", mUrl);
		NetRequest req = new NetRequest();
		req.execute(true, getTheActivity(), mUrl, getNetConnect(),
				new StringResultHandler<ZiXuanBean>(getActivity()) {

					@Override
					public void onJson(String resultString) {
						stockBeans.clear();
						mScroll.clear();
						stockBeanJson = resultString;
						FileUtils.writeInternalFile(getTheActivity(), fileName,
								stockBeanJson);
						ZiXuanBean ziXuanBean = JSON.parseObject(stockBeanJson,
								ZiXuanBean.class);
						SharedPreferences sp1 = getTheActivity()
								.getSharedPreferences("addstock", 0);
						String codeSp = sp1
								.getString(PreferenceStore.codeKey, "");
						String[] codes = codeSp.split(",");
						for (int a = codes.length - 1; a >= 0; a--) {
							StockEntity stockBean = new StockEntity();
							String code = codes[a].split(":")[0];
							stockBean.setCode(code);
							int index = ziXuanBean.data.indexOf(stockBean);
							if (index == -1) {
								stockBean = new StockEntity();
								stockBean.setZdf("0.00");
								stockBean.setZxj("0.00");
								stockBean.setName(codes[a].split(":")[1]);
								stockBean.setCode(codes[a].split(":")[0]);
							} else {
								stockBean = ziXuanBean.data.get(index);
							}
							int dataType = -1;
							for (int i = 0; i < stockList.size(); i++) {
								StockInfoBean.StockBean bean = stockList.get(i);
								if (bean.windCode.equals(stockBean.getCode())) {
									dataType = stockList.get(i).dataType;
								}
							}
							stockBean.setDataType(dataType);
							stockBeans.add(stockBean);
							if (dataType < 2) {
								mScroll.add(stockBean);
							}
						}
						mTemp.clear();
						mTemp.addAll(stockBeans);
						if (orderType != -1) {
							orderList(orderType);
						}
						mAdapter.notifyDataSetChanged();
					}

				@Override 
				public void onFail(String failInfo) {
					failResult(true);
				}
					 
				@Override
				public void onError(String code, String info) {
					failResult(false);
					showMessage(info);
				}
				});

	}

	/**
	 * Reads stockBeans directly. getItem returns null and getItemId returns 0, so the click
	 * handler indexes stockBeans itself.
	 */
	class StockListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return stockBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_marketcontent_cell, null);
				viewHolder = new ViewHolder();
				viewHolder.nameView = (TextView) convertView.findViewById(R.id.stockNameTV);
				viewHolder.codeView = (TextView) convertView.findViewById(R.id.stockCodeTV);
				viewHolder.priceView = (TextView) convertView.findViewById(R.id.lastPriceTV);
				viewHolder.increaseView = (TextView) convertView.findViewById(R.id.increaseTV);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			StockEntity netStockBean = stockBeans.get(position);
			if (netStockBean != null) {
				viewHolder.nameView.setText(netStockBean.getName());
				viewHolder.codeView.setText(netStockBean.getCode());
				viewHolder.priceView.setText(netStockBean.getZxj());
				viewHolder.priceView.getPaint().setFakeBoldText(true);
				Log.d("jorin", netStockBean.getName()+netStockBean.getStatus());
				// Status 1 and status 3 each replace the change text with a fixed label and the
				// price with "-.-", and use a "0.00" change to pick the badge drawable.
				if (netStockBean.getStatus() == 1) {
					viewHolder.increaseView.setText("停牌");
					viewHolder.priceView.setText("-.-");
					Drawable mDrawable = StockStyles.getShapeDrawableByChange(getActivity(), "0.00");
					viewHolder.increaseView.setBackground(mDrawable);
				}else if(netStockBean.getStatus() == 3){
					viewHolder.increaseView.setText("退市");
					viewHolder.priceView.setText("-.-");
					Drawable mDrawable = StockStyles.getShapeDrawableByChange(getActivity(), "0.00");
					viewHolder.increaseView.setBackground(mDrawable);
				}else{
					// Any other status shows zdf as a signed percentage, with the badge chosen
					// from that same value.
					viewHolder.increaseView.setText(StringUtil.formatSignedPercent(netStockBean.getZdf()));
					Drawable mDrawable = StockStyles.getShapeDrawableByChange(getActivity(), netStockBean.getZdf());
					viewHolder.increaseView.setBackground(mDrawable);
				}
			}
			return convertView;
		}
	}

	static class ViewHolder {
		public TextView nameView;
		public TextView codeView;
		public TextView priceView;
		public TextView increaseView;
	}

	/**
	 * Keeps the list it was given in items so that initOrder can read the current row order after
	 * drags and moves.
	 */
	private class EditAdapter extends ArrayAdapter {
		public List items;
		public int layoutResId;

		public EditAdapter(Context context, int layoutResourceId,
				int textViewResourceId, List objects) {
			super(context, layoutResourceId, textViewResourceId, objects);
			layoutResId = layoutResourceId;
			items = objects;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			EditViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						layoutResId, null);
				holder = new EditViewHolder();
				holder.downButton = (RelativeLayout) convertView
						.findViewById(R.id.down);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.stockNameTV);
				holder.codeView = (TextView) convertView
						.findViewById(R.id.stockCodeTV);
				convertView.setTag(holder);
			} else {
				holder = (EditViewHolder) convertView.getTag();
			}
			// A new listener is made on each bind and captures this row's entity at that moment. A
			// tap moves the entity to index 0, the top row, and saves the new order.
			holder.downButton.setOnClickListener(new View.OnClickListener() {
				StockEntity stockEntityDate = (StockEntity) mEditAdapter.getItem(position);

				@Override
				public void onClick(View v) {
					mEditAdapter.remove(stockEntityDate);
					mEditAdapter.insert(stockEntityDate, 0);
					initOrder();
				}
			});
			// The listener is replaced before setChecked below, so setting a recycled checkbox's
			// state writes into this position's entity and not into the row the view showed
			// before.
			holder.checkBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(
								CompoundButton buttonView, boolean isChecked) {
							StockEntity stockEntity = (StockEntity) mEditAdapter
									.getItem(position);
							stockEntity.setIsChecked(isChecked);
							mEditAdapter.notifyDataSetChanged();
						}
					});
			// Recounted over all rows on every bind. Example: with 2 rows checked the parent's
			// delete button reads "删除(2)" in blue; select-all is checked only when every row is
			// checked.
			MarketFragment marketFragment = (MarketFragment) getParentFragment();
			checkedCount = 0;
			for (int i = 0; i < stockBeans.size(); i++) {
				StockEntity stockEntity = stockBeans.get(i);
				if (stockEntity.isChecked) {
					checkedCount++;
				}
			}
			if (checkedCount == 0) {
				marketFragment.mDelete.setText("删除");
				marketFragment.mDelete.setTextColor(getResources().getColor(
						R.color.cfwb_tab_gray));
			} else {
				marketFragment.mDelete.setText("删除" + "(" + checkedCount + ")");
				marketFragment.mDelete.setTextColor(getResources().getColor(
						R.color.cfwb_tab_blue));
			}
			if (checkedCount != stockBeans.size()) {
				marketFragment.mAllselect.setChecked(false);
			} else {
				marketFragment.mAllselect.setChecked(true);
			}
			StockEntity stockEntity = (StockEntity) mEditAdapter.getItem(position);
			Boolean isChecked = stockEntity.isChecked;
			// isChecked is a Boolean that may be null, and then the checkbox keeps whatever state
			// it had.
			if (isChecked != null) {
				holder.checkBox.setChecked(isChecked);
			}
			holder.nameView.setText(stockEntity.getName());
			holder.codeView.setText(stockEntity.getCode());
			// Each edit row is given a fixed height of 60dp.
			convertView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, UiUtil.dpToPx(60)));
			return convertView;
		}
	}

	static class EditViewHolder {
		public RelativeLayout downButton;
		public CheckBox checkBox;
		public TextView nameView;
		public TextView codeView;
	}
	
	/**
	 * Prefers the cached response. When there is no cache file, or it is empty, zero-valued rows
	 * are built from the stored entries in the same last-to-first order. Otherwise the cache is
	 * parsed through getStockBeans, but only when it starts with "{".
	 */
	protected void failResult(boolean isNet) {
		String codesp = FileUtils.readInternalFile(getTheActivity(), fileName);//获取缓存数据
		if(codesp == null || codesp.equals("")){
			stockBeans.clear();
			mScroll.clear();
			SharedPreferences sp1 = getTheActivity().getSharedPreferences("addstock", 0);
			String codeSp = sp1.getString(PreferenceStore.codeKey, "");
			
			String [] codes = codeSp.split(",");
			// Same guard as in getStockBeans: an empty stored string would split into one entry
			// with no name part.
			if(!TextUtils.isEmpty(codeSp)){
				for(int a=codes.length-1;a>=0;a--){
					StockEntity stockBean = new StockEntity();
					stockBean.setZdf("0.00");
					stockBean.setZxj("0.00");
					stockBean.setName(codes[a].split(":")[1]);
					stockBean.setCode(codes[a].split(":")[0]);
					int index = -1;
					for (int i = 0; i < stockList.size(); i++) {
						StockInfoBean.StockBean bean = stockList.get(i);
						if (bean.windCode.equals(stockBean.getCode())) {
							index = stockList.get(i).dataType;
						}
					}
					stockBean.setDataType(index);
					stockBeans.add(stockBean);
					if (index < 2) {
						mScroll.add(stockBean);
					}
				}
				mTemp.clear();
				mTemp.addAll(stockBeans);
				if(orderType!=-1){
					orderList(orderType);
				}
				mAdapter.notifyDataSetChanged();
			}
		}else{
			if (codesp.startsWith("{")) {
				stockBeans.clear();
				mScroll.clear();
				Log.i("lp", "*****tamsin****" + codesp);
				getStockBeans(codesp);
			}
		}
	}
	
	/**
	 * Fixed message for the no-data case.
	 */
	protected String getFailInfo() {
		return "暂时没有数据";
	}

	/**
	 * Callback that shows the main list again, hides the no-data list and refetches.
	 */
	private NoDataCallback getCallbackOnCreateView() {
		NoDataCallback noDateLayoutClickCallback = new NoDataCallback() {
			@Override
			public void onNoDataClick() {
				mListView.setVisibility(View.VISIBLE);
				noDataListView.setVisibility(View.GONE);
				mAddStock.setVisibility(View.VISIBLE);
				getDatelist();
			}
		};
		return noDateLayoutClickCallback;
	}

	/**
	 * Stores orderType and hides the edit button whenever a sort is active. Rows with status 1 are
	 * taken out before sorting and added back at the end. For example, [A(1), B, C(1), D] becomes
	 * B and D in sorted order, followed by A, C. With -1, the rows are replaced by mTemp.
	 */
	public void orderList(int i) {
		orderType = i;
		if (orderType == -1) {
			mEdit.setVisibility(View.VISIBLE);
		} else {
			mEdit.setVisibility(View.GONE);
		}
		Comparator<StockEntity> comparator = null;
		switch (i) {
		case 0: { // 降序
			comparator = new Comparator<StockEntity>() {
				@Override
				public int compare(StockEntity lhs, StockEntity rhs) {
					// A value that fails to parse counts as 0. Example: "2.50" against "-1.20"
					// returns -1, so the 2.50 row comes first.
					float lczf = 0f;
					float rczf = 0f;
					try {
						lczf = Float.parseFloat(lhs.getZdf());
					} catch (Exception e) {
					}
					try {
						rczf = Float.parseFloat(rhs.getZdf());
					} catch (Exception e) {
					}
					return rczf > lczf ? 1 : (rczf == lczf ? 0 : -1);
				}
			};

		}
			break;
		// Ascending by zdf, with unparsable values counted as 0. Example: "abc" against "-0.5"
		// returns 1, so the -0.5 row comes first.
		case 1: {// 升序
			comparator = new Comparator<StockEntity>() {
				@Override
				public int compare(StockEntity lhs, StockEntity rhs) {
					float lczf1 = 0f;
					float rczf1 = 0f;
					try {
						lczf1 = Float.parseFloat(lhs.getZdf());
					} catch (Exception e) {
					}
					try {
						rczf1 = Float.parseFloat(rhs.getZdf());
					} catch (Exception e) {
					}
					return rczf1 > lczf1 ? -1 : (rczf1 == lczf1 ? 0 : 1);
				}
			};
		}
			break;
		// Descending by zxj; for example, "12.3" sorts before "8.1". Unparsable prices count as 0.
		case 2: {
			comparator = new Comparator<StockEntity>() {
				@Override
				public int compare(StockEntity lhs, StockEntity rhs) {
					float lPrice = 0f;
					float rPrice = 0f;
					try {
						lPrice = Float.parseFloat(lhs.getZxj());
					} catch (Exception e) {
					}
					try {
						rPrice = Float.parseFloat(rhs.getZxj());
					} catch (Exception e) {
					}
					return rPrice > lPrice ? 1 : (rPrice == lPrice ? 0 : -1);
				}
			};

		}
			break;
		// Ascending by zxj, the reverse of case 2.
		case 3: {
			comparator = new Comparator<StockEntity>() {
				@Override
				public int compare(StockEntity lhs, StockEntity rhs) {
					float lPrice1 = 0f;
					float rPrice1 = 0f;
					try {
						lPrice1 = Float.parseFloat(lhs.getZxj());
					} catch (Exception e) {
					}
					try {
						rPrice1 = Float.parseFloat(rhs.getZxj());
					} catch (Exception e) {
					}
					return rPrice1 > lPrice1 ? -1
							: (rPrice1 == lPrice1 ? 0 : 1);
				}
			};
		}
			break;
		}
		ArrayList<StockEntity> temp = new ArrayList<StockEntity>();
		for(int index = 0 ;index < stockBeans.size(); index++){
			StockEntity stockBean = stockBeans.get(index);
			if (stockBean.getStatus() == 1) {
				// After a removal, the next element slides into the current slot, so stepping back
				// keeps the loop from skipping it.
				index--;
				temp.add(stockBean);
				stockBeans.remove(stockBean);
			}
		}
		// With no comparator (orderType -1) the taken-out rows are not added back here, but the -1
		// branch below restores every row from mTemp.
		if (comparator != null) {
			Collections.sort(stockBeans, comparator);
			stockBeans.addAll(temp);
		}

		if (orderType == -1) {
			stockBeans.clear();
			stockBeans.addAll(mTemp);
		}
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Walks backwards so that removing by index does not shift rows not yet visited. Each checked
	 * row is removed from stockBeans, mTemp and mScroll, and every stored entry whose text
	 * contains its code is passed to PreferenceStore.putCodeApply. Once no rows remain,
	 * stopEditMode runs; otherwise the edit list redraws.
	 */
	public void delete(){
		SharedPreferences sp1 = getTheActivity().getSharedPreferences("addstock", 0);
		String codeSp = sp1.getString(PreferenceStore.codeKey, "");
		String [] codes = codeSp.split(",");
		StockEntity stockEntity;
		for(int index = stockBeans.size()-1;index >= 0;index--){
			stockEntity = stockBeans.get(index);
			if(stockEntity.isChecked){
				stockBeans.remove(index);
				mTemp.remove(stockEntity);
				mScroll.remove(stockEntity);
				for (int a = codes.length - 1; a >= 0; a--) {
					if (codes[a].contains(stockEntity.getCode())) {
						PreferenceStore.putCodeApply(getTheActivity(), String.valueOf(codes[a]));
					}
				}
			}
		}
		if(stockBeans.size()==0){
			stopEditMode();
		}else{
			mEditAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * A fresh NetManager is made for each request.
	 */
	private NetManager getNetConnect() {
		NetManager netConnect = new NetManager();
		return netConnect;
	}

}
