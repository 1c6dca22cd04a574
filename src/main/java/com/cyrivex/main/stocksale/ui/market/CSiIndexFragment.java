package com.cyrivex.main.stocksale.ui.market;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velteren.common.config.AppConfig;
import com.velteren.common.ui.UiServer;
import com.velteren.common.util.ActivityUtils;
import com.velteren.common.util.FileUtils;
import com.velteren.common.util.StringUtil;
import com.velteren.common.util.UiUtil;
import com.velteren.common.util.net.NetManager;
import com.alibaba.fastjson.JSON;
import com.sydedor.widget.xlistview.callback.NoDataClickCallback;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.bean.DfbEntity;
import com.cyrivex.main.stocksale.bean.HslEntity;
import com.cyrivex.main.stocksale.bean.MarketBean;
import com.cyrivex.main.stocksale.bean.RmgnEntity;
import com.cyrivex.main.stocksale.bean.RmhyEntity;
import com.cyrivex.main.stocksale.bean.ZfbEntity;
import com.cyrivex.main.stocksale.bean.ZsEntity;
import com.cyrivex.main.stocksale.common.NetRequest;
import com.cyrivex.main.stocksale.common.PreferenceStore;
import com.cyrivex.main.stocksale.common.StockStyles;
import com.cyrivex.main.stocksale.common.StringResultHandler;
import com.cyrivex.main.stocksale.core.AppState;
import com.cyrivex.main.stocksale.customviews.basecontrols.BaseRefreshFragment;
import com.cyrivex.main.stocksale.ui.market.api.MarketApi;
import com.cyrivex.main.stocksale.ui.market.api.NetworkChecker;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fragment that shows a three-column header grid built from mZsEntitys above an expandable list of
 * five groups. The data comes from one market JSON response that is fetched from the network,
 * cached to an internal file on pause, and shown again from that file on resume.
 */
public class CSiIndexFragment extends BaseRefreshFragment {
	private XExpandListView mListView;
	private NestedGridView mHeader;
	private ExpandAdapter mAdapter;
	private ListView noDataListView;
	private RmhyGridAdapter mRmhyAdapter;
	private ZsGridAdapter mZsAdapter;
	private RmgnGridAdapter mRmgnAdapter;
	/**
	 * The six entity lists are created once and only ever cleared and refilled. The list of groups
	 * and every adapter read these same instances, so new contents show up without handing over
	 * new references.
	 */
	private ArrayList<HslEntity> mHslEntitys = new ArrayList<HslEntity>();
	private ArrayList<DfbEntity> mDfbEntitys = new ArrayList<DfbEntity>();
	private ArrayList<ZfbEntity> mZfbEntitys = new ArrayList<ZfbEntity>();
	private ArrayList<ZsEntity> mZsEntitys = new ArrayList<ZsEntity>();
	private ArrayList<RmhyEntity> mRmhyEntitys = new ArrayList<RmhyEntity>();
	private ArrayList<RmgnEntity> mRmgnEntitys = new ArrayList<RmgnEntity>();
	/**
	 * Holds the group data in display order: 0 mRmhyEntitys, 1 mRmgnEntitys, 2 mZfbEntitys, 3
	 * mDfbEntitys, 4 mHslEntitys. ExpandAdapter takes its group count from list.size() and reads
	 * the child counts of groups 2 to 4 from it.
	 */
	private ArrayList<List> list = new ArrayList<List>();
	/**
	 * Static, so it is shared by every instance and outlives a recreated fragment. Entry i is 1
	 * when group i is expanded and 0 when collapsed. Group clicks toggle it, and writeDataToPage
	 * reads it back after rebuilding the adapter; its five entries match the five groups.
	 */
	private static int[] groupState = { 1, 1, 1, 1, 1 };
	/**
	 * Refresh intervals indexed by the position stored in the refresh preferences; 0 means no
	 * timer is started. A stored position must lie in 0..5, or the lookup in init throws.
	 */
	private int[] time = { 0, 3, 10, 15, 30, 60 };
	private String mUrl;
	/**
	 * Raw JSON of the latest successful response from either fetch; it stays null until one
	 * arrives and is written to fileName in onPause.
	 */
	private String marketBeanJsonData;
	private String path = File.separator+"cache"+File.separator+"hushen"+File.separator;
	/**
	 * Internal file name shared by onPause, which writes the cache, and onResume, which reads it.
	 */
	private String fileName="HSstockBeans.json";

	public CSiIndexFragment(UiServer uiServer) {
		super(uiServer);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = View.inflate(getTheActivity(),
				R.layout.activity_csi_index_ui, null);
		mListView = (XExpandListView) mainView.findViewById(R.id.listView);
		noDataListView=(ListView) mainView.findViewById(R.id.nodataListview);
		// Called before any fetch, so any refresh or load-more indicator is cleared and the
		// refresh label starts at the current time.
		onLoad();
		mListView.setFooterDividersEnabled(false);
		mListView.setPullLoadEnable(false);
		mHeader = new NestedGridView(getTheActivity());
		mHeader.setNumColumns(3);
		// The header grid is added before writeDataToPage sets any adapter, because ListView on
		// older platforms rejects addHeaderView once an adapter is set.
		mListView.addHeaderView(mHeader);
		initData();
		initEvent();
		return mainView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Shows the JSON cached at the last pause before the network answers, so the page is not
		// empty meanwhile. A malformed or partial cache that throws while parsing or filling the
		// lists is swallowed, and the page keeps what it had.
		String json=FileUtils.readInternalFile(getTheActivity(), fileName);
		if(json!=null&&!json.equals("")){
			try{
				MarketBean marketBean = JSON.parseObject(json,MarketBean.class);
				writeDataToPage(marketBean);
			}catch(Exception e){
				
			}
		}
		// Assumes the parent is a MarketFragment; the refresh timer is only armed when this page
		// is pager item 1.
		MarketFragment parentFragment=(MarketFragment)this.getParentFragment();
		if(parentFragment.viewPager.getCurrentItem()==1){
			init();
		}
		
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		
		// On becoming visible, the sibling list's timer is stopped before this page starts its
		// own. The data is then fetched at once. A page the pager marks before it is attached
		// has no parent yet; onCreateView loads it and onResume starts the timer.
		if (isVisibleToUser && getParentFragment() != null) {
			MarketFragment parentFragment=(MarketFragment)this.getParentFragment();
			// Tells the parent that page 1 is now the current one.
			parentFragment.position=1;
			if(parentFragment.mOptionallistFragment.timer!=null){
				parentFragment.mOptionallistFragment.stopTimer();
			}
			init();
			// The URL is rebuilt from the current channelId before every silent refresh.
			mUrl = MarketApi.buildSchqUrl(AppConfig.channelId);
			getRefreshData();
		}
	}
	
	/**
	 * Replaces all six lists with the bean's arrays, then rebuilds the group list in display
	 * order. A fresh ExpandAdapter starts with every group collapsed, so the loop re-expands the
	 * groups marked in groupState. The header also gets a fresh ZsGridAdapter. The bean's data and
	 * each of its six arrays must be non-null, since addAll throws on a null collection.
	 */
	private void writeDataToPage(MarketBean marketBean){
		mHslEntitys.clear();
		mHslEntitys.addAll(marketBean.data.hsl);

		mDfbEntitys.clear();
		mDfbEntitys.addAll(marketBean.data.dfb);

		mZfbEntitys.clear();
		mZfbEntitys.addAll(marketBean.data.zfb);

		mZsEntitys.clear();
		mZsEntitys.addAll(marketBean.data.zs);

		mRmhyEntitys.clear();
		mRmhyEntitys.addAll(marketBean.data.rmhy);

		mRmgnEntitys.clear();
		mRmgnEntitys.addAll(marketBean.data.rmgn);

		list.clear();
		list.add(mRmhyEntitys);
		list.add(mRmgnEntitys);
		list.add(mZfbEntitys);
		list.add(mDfbEntitys);
		list.add(mHslEntitys);
		mAdapter = new ExpandAdapter();
		mListView.setAdapter(mAdapter);

		// Example: with groupState {1,0,1,1,1}, groups 0, 2, 3 and 4 are expanded again and group
		// 1 stays collapsed.
		for (int i = 0; i < groupState.length; i++) {
			if (groupState[i] == 1) {
				mListView.expandGroup(i);
			}
		}
		mZsAdapter = new ZsGridAdapter();
		mHeader.setAdapter(mZsAdapter);
	}

	/**
	 * 刷新时间
	 */
	private void init() {
		// First ends the sibling list's edit mode when its mode is 1. Then it picks the interval
		// for the current connection type from the stored preference position. With no stored
		// value, WIFI uses position 1, giving time[1] = 3, and mobile uses position 0, giving 0
		// and no timer. With no active network, or a type other than these two, refreshtime is
		// left unchanged and no timer starts.
		MarketFragment parentFragment=(MarketFragment)this.getParentFragment();
		//如果是编辑状态，首先退出编辑
		if(parentFragment.mOptionallistFragment.mode==1){
			parentFragment.mOptionallistFragment.stopEditMode();
		}
		SharedPreferences refresh = getTheActivity().getSharedPreferences(
				PreferenceStore.refreshKey, Context.MODE_PRIVATE);
		ConnectivityManager connectMgr = (ConnectivityManager) getTheActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectMgr.getActiveNetworkInfo();

		if (info != null) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				int position = refresh.getInt("WIFI", 1);
				refreshtime = time[position]; // 设置刷新时间
				if (refreshtime == 0) {
				} else {
					// The null check keeps a second timer from starting, since init runs both from
					// onResume and from setUserVisibleHint.
					if (timer == null) {
						startTimer();
					}
				}
			} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				int position = refresh.getInt("流量", 0);
				refreshtime = time[position]; // 设置刷新时间
				if (refreshtime == 0) {
				} else {
					if (timer == null) {
						startTimer();
					}
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stopping the inherited timer here keeps refreshes from running while the page is paused;
		// init starts it again.
		if (timer != null) {
			stopTimer();
		}
		// The cache is only overwritten while a network is available.
		if(NetworkChecker.isNetworkAvailable(getTheActivity())){
			FileUtils.writeInternalFile(getTheActivity(), fileName, marketBeanJsonData);
		}
	}

	private void initEvent() {
		// A pull-to-refresh does a full reload through getDatelist, which rebuilds the adapters.
		// onLoad then clears the indicator right away rather than waiting for the response.
		mListView.setXListViewListener(new XExpandListView.RefreshLoadListener() {

			@Override
			public void onRefresh() {
				mUrl = MarketApi.buildSchqUrl(AppConfig.channelId);
				getDatelist();
				onLoad();
			}

			@Override
			public void onLoadMore() {
			}
		});
		mHeader.setOnItemClickListener(new ZsItemClickListener());
		mListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// Returning false lets ExpandableListView expand or collapse the group
						// itself, so groupState always mirrors what is on screen.
						if (groupState[groupPosition] == 0) {
							groupState[groupPosition] = 1;
						} else {
							groupState[groupPosition] = 0;
						}
						return false;
					}
				});
		mListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						// Only groups 2 to 4 have row children; the grid children of groups 0 and
						// 1 handle their own item clicks. The whole ranking list is copied into
						// the matching static AppState list so ScrollStockUI can page through it.
						// The tapped position, a type code from AppState, the stock code and the
						// stock name go along as extras. Returning true consumes the click.
						if (groupPosition == 2) { // 涨幅榜
							ZfbEntity zfbEntity = mZfbEntitys
									.get(childPosition);
							String code = zfbEntity.getCode();
							String stockName = zfbEntity.getName();
							AppState.zfbList.clear();
							AppState.zfbList.addAll(mZfbEntitys);
							ActivityUtils.startActivityWithFourExtras(
									getTheActivity(), childPosition, "position",
									AppState.zfCode, "bdType", code, "code",
									stockName, "stockName",
									ScrollStockUI.class);
						} else if (groupPosition == 3) { // 跌幅榜
							DfbEntity dfbEntity = mDfbEntitys.get(childPosition);
							String code = dfbEntity.getCode();
							String stockName = dfbEntity.getName();
							AppState.dfbList.clear();
							AppState.dfbList.addAll(mDfbEntitys);
							ActivityUtils.startActivityWithFourExtras(
									getTheActivity(), childPosition, "position",
									AppState.dfCode, "bdType", code, "code",
									stockName, "stockName",
									ScrollStockUI.class);
						} else if (groupPosition == 4) { // 换手率
							HslEntity hslEntity = mHslEntitys.get(childPosition);
							String code = hslEntity.getCode();
							String stockName = hslEntity.getName();
							AppState.hslList.clear();
							AppState.hslList.addAll(mHslEntitys);
							ActivityUtils.startActivityWithFourExtras(
									getTheActivity(), childPosition, "position",
									AppState.hsCode, "bdType", code, "code",
									stockName, "stockName",
									ScrollStockUI.class);
						}
						return true;
					}
				});
	}

	/**
	 * 停止刷新
	 */
	private void onLoad() {
		// Stops both indicators and stamps the refresh label with the current time in the pattern
		// shown.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
		String date = formatter.format(new Date());
		mListView.setRefreshTime(date);
	}

	private void initData() {
		// The first load uses getDatelist, the variant that rebuilds the page; timer and
		// visibility refreshes use getRefreshData instead.
		mUrl = MarketApi.buildSchqUrl(AppConfig.channelId);
		getDatelist();
	}

	/**
	 * Serves five groups from the group list. Groups 0 and 1 each have one child, a three-column
	 * grid, while groups 2 to 4 have one row per entity. getGroup and getChild return null because
	 * every view is bound straight from the fields.
	 */
	private class ExpandAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			return list.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Example: with 10 entries in mZfbEntitys, group 2 has 10 children, while groups 0 and
			// 1 always report 1 whatever their list size.
			return groupPosition == 0 || groupPosition == 1 ? 1 : list.get(
					groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(getTheActivity(),
						R.layout.listitem_markeths_tab, null);
				holder = new ViewHolder();
				holder.tabTitle = (TextView) convertView
						.findViewById(R.id.listviewtab);
				holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
				holder.nextButton = (LinearLayout) convertView
						.findViewById(R.id.btn_next);
				// A focusable button inside a list row would take the touch and stop the group
				// header from expanding, so focus is turned off.
				holder.nextButton.setFocusable(false);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The listener is set again on every bind because a recycled header view can be reused
			// for a different group position.
			holder.nextButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (groupPosition == 0) { // 热门行业
						ActivityUtils.startActivity(getTheActivity(),
								RmhyUI.class);
					} else if (groupPosition == 1) { // 热门概念
						ActivityUtils.startActivityWithValue(getTheActivity(),
								"0", "rankType", BkUI.class);
					} else if (groupPosition == 2) { // 涨幅榜
						ActivityUtils.startActivityWithValue(getTheActivity(),
								"0", "rankType", ZfbListUI.class);
					} else if (groupPosition == 3) { // 跌幅榜
						ActivityUtils.startActivityWithValue(getTheActivity(),
								"1", "rankType", DfbListUI.class);
					} else if (groupPosition == 4) { // 换手率榜
						ActivityUtils.startActivityWithValue(getTheActivity(),
								"2", "rankType", HslListUI.class);
					}
				}
			});
			if (groupPosition == 0) {
				holder.tabTitle.setText("热门行业");
			} else if (groupPosition == 1) {
				holder.tabTitle.setText("热门概念");
			} else if (groupPosition == 2) {
				holder.tabTitle.setText("涨幅榜");
			} else if (groupPosition == 3) {
				holder.tabTitle.setText("跌幅榜");
			} else if (groupPosition == 4) {
				holder.tabTitle.setText("换手率榜");
			}
			if (isExpanded) {
				holder.arrow.setBackgroundResource(R.drawable.arrow_on);
			} else {
				holder.arrow.setBackgroundResource(R.drawable.arrow_up);
			}
			// Group headers are fixed at 35dp high.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, UiUtil.dpToPx(35)));
			return convertView;
		}

		@Override
		public int getChildTypeCount() {
			// Two child types let the list recycle grid children only for groups 0 and 1 and row
			// layouts only for groups 2 to 4. getChildType must stay below this count.
			return 2;// 孩子视图类型个数，返回有多少种，通知系统 以便复用优化
		}

		@Override
		public int getChildType(int groupPosition, int childPosition) {
			return groupPosition == 0 || groupPosition == 1 ? 0 : 1;
		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			int childType = getChildType(groupPosition, childPosition);
			// Grid children get a fresh adapter on every bind. This is also where mRmhyAdapter and
			// mRmgnAdapter are first assigned, so they stay null until those groups have been
			// drawn.
			if (childType == 0) {
				NestedGridView gridView;
				if (convertView == null) {
					gridView = new NestedGridView(getTheActivity());
					convertView = gridView;
					gridView.setNumColumns(3);
				} else {
					gridView = (NestedGridView) convertView;
				}
				if (groupPosition == 0) {
					mRmhyAdapter = new RmhyGridAdapter();
					gridView.setAdapter(mRmhyAdapter);
					gridView.setOnItemClickListener(new RmhyItemClickListener());
				} else {
					mRmgnAdapter = new RmgnGridAdapter();
					gridView.setAdapter(mRmgnAdapter);
					gridView.setOnItemClickListener(new RmgnItemClickListener());
				}

			} else {
				ViewHolder holder;
				if (convertView == null) {
					convertView = View.inflate(getTheActivity(),
							R.layout.listitem_markeths_item, null);
					holder = new ViewHolder();
					holder.stockName = (TextView) convertView
							.findViewById(R.id.stockNameTV);
					holder.stockCode = (TextView) convertView
							.findViewById(R.id.stockCodeTV);
					holder.lastPrice = (TextView) convertView
							.findViewById(R.id.lastPriceTV);
					holder.increase = (TextView) convertView
							.findViewById(R.id.increaseTV);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// Each ranking row shows status 1 and status 3 the same way: a fixed label in
				// black and "-.-" in place of the price. Otherwise the price and change are shown.
				// In groups 2 and 3 the change is signed and coloured by its sign.
				if (groupPosition == 2) { // 涨幅榜
					ZfbEntity zfbEntity = mZfbEntitys.get(childPosition);
					String stockName = zfbEntity.getName();
					String stockCode = zfbEntity.getCode();
					String lastPrice=zfbEntity.getZxj();
					String increase=zfbEntity.getZdf();
					holder.stockName.setText(stockName);
					holder.stockCode.setText(stockCode);
					if(zfbEntity.getStatus()==1){
						holder.increase.setText("停牌");
						holder.lastPrice.setText("-.-");
						holder.increase.setTextColor(getResources().getColor(R.color.stock_black));
					}else if(zfbEntity.getStatus()==3){
						holder.increase.setText("退市");
						holder.lastPrice.setText("-.-");
						holder.increase.setTextColor(getResources().getColor(R.color.stock_black));
					}else{
						holder.lastPrice.setText(lastPrice);
						holder.increase.setText(StringUtil.formatSignedPercent(increase));
						holder.increase.setTextColor(StockStyles.getTextColorByChange(getTheActivity(), increase));
					}
				} else if (groupPosition == 3) { // 跌幅榜
					DfbEntity dfbEntity = mDfbEntitys.get(childPosition);
					String stockName = dfbEntity.getName();
					String stockCode = dfbEntity.getCode();
					String lastPrice=dfbEntity.getZxj();
					String increase=dfbEntity.getZdf();
					holder.stockName.setText(stockName);
					holder.stockCode.setText(stockCode);
					holder.lastPrice.setText(lastPrice);
					if(dfbEntity.getStatus()==1){
						holder.increase.setText("停牌");
						holder.lastPrice.setText("-.-");
						holder.increase.setTextColor(getResources().getColor(R.color.stock_black));
					}else if(dfbEntity.getStatus()==3){
						holder.increase.setText("退市");
						holder.lastPrice.setText("-.-");
						holder.increase.setTextColor(getResources().getColor(R.color.stock_black));
					}else{
						holder.lastPrice.setText(lastPrice);
						holder.increase.setText(StringUtil.formatSignedPercent(increase));
						holder.increase.setTextColor(StockStyles.getTextColorByChange(getTheActivity(), increase));
					}
				} else if (groupPosition == 4) { // 换手率榜
					// The change column of group 4 shows the entity's hsl value, unsigned and
					// always in black.
					HslEntity hslEntity = mHslEntitys.get(childPosition);
					String stockName = hslEntity.getName();
					String stockCode = hslEntity.getCode();
					String lastPrice=hslEntity.getZxj();
					String increase=hslEntity.getHsl();

					holder.stockName.setText(stockName);
					holder.stockCode.setText(stockCode);
					if(hslEntity.getStatus()==1){
						holder.increase.setText("停牌");
						holder.lastPrice.setText("-.-");
						holder.increase.setTextColor(getResources().getColor(R.color.stock_black));
					}else if(hslEntity.getStatus()==3){
						holder.increase.setText("退市");
						holder.lastPrice.setText("-.-");
						holder.increase.setTextColor(getResources().getColor(R.color.stock_black));
					}else{
						holder.lastPrice.setText(lastPrice);
						holder.increase.setText(StringUtil.formatPercent(increase));
						holder.increase.setTextColor(getResources().getColor(R.color.stock_black));
					}
				}
				// Ranking rows are fixed at 60dp high.
				convertView.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, UiUtil
								.dpToPx(60)));
				return convertView;
			}
			// Only grid children reach this return; row children return inside their branch.
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	/**
	 * Serves both view kinds. Group headers fill only tabTitle, arrow and nextButton, and ranking
	 * rows fill only the four text fields, so the other fields stay null.
	 */
	static class ViewHolder {
		public TextView stockName;
		public TextView stockCode;
		public TextView lastPrice;
		public TextView increase;
		public TextView tabTitle;
		public LinearLayout nextButton;
		public ImageView arrow;
	}

	/**
	 * Full reload: on success it keeps the raw JSON and rebuilds the page through writeDataToPage,
	 * which resets the adapters and reapplies groupState. A transport failure passes true to
	 * failResult and an error response passes false; onError also shows failMsg.
	 */
	public void getDatelist() {
		new NetRequest().execute(
				true,
				getTheActivity(),
				mUrl,
				getNetConnect(),
				new StringResultHandler(getActivity()) {

					@Override
					public void onJson(String json) {
						if (json != null) {
							marketBeanJsonData=json;
							MarketBean marketBean = JSON.parseObject(json,
									MarketBean.class);
							writeDataToPage(marketBean);
						}
					}

					@Override
					public void onFail(String failMsg) {
						failResult(true);
					}

					@Override
					public void onError(String respCode, String failMsg) {
						failResult(false);
						showMessage(failMsg);
					}
				});
	}

	/**
	 * Receives true from getDatelist's onFail and false from its onError; its body is empty in
	 * this class.
	 */
	protected void failResult(final boolean isNetConnectFail) {
	}
	
	protected String getFailInfo() {
		return "暂时没有数据";
	}
	
	private NoDataClickCallback getCallbackOnCreateView() {
		// On a tap of the no-data view, it shows the main list again, hides noDataListView and
		// reloads through getDatelist.
		NoDataClickCallback noDateLayoutClickCallback=new NoDataClickCallback() {
		    @Override
		    public void onNoDataClick() {
		    	mListView.setVisibility(View.VISIBLE);
		    	noDataListView.setVisibility(View.GONE);
		    	getDatelist();
		    }
		};
		return noDateLayoutClickCallback;
	}


	@Override
	public void onStop() {
		super.onStop();
	}

	private class ZsItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// An empty list makes the tap do nothing. Otherwise the whole index list goes into
			// AppState.zsList, and ScrollStockUI opens at the tapped position with AppState.zsCode
			// as its type.
			if (mZsEntitys != null && mZsEntitys.size() != 0) {
				ZsEntity zsEntity = mZsEntitys.get(position);
				String code = zsEntity.getCode();
				String stockName = zsEntity.getName();
				AppState.zsList.clear();
				AppState.zsList.addAll(mZsEntitys);
				ActivityUtils.startActivityWithFourExtras(getTheActivity(),
						position, "position", AppState.zsCode, "bdType",
						code, "code", stockName, "stockName",
						ScrollStockUI.class);
			} else {
				return;
			}
		}
	}

	private class RmhyItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Opens BkBdUI with the entity's code and name. RmgnItemClickListener passes its own
			// code and name under the same "code" and "hyName" keys.
			if (mRmhyEntitys != null && mRmhyEntitys.size() != 0) {
				RmhyEntity rmhyEntity = mRmhyEntitys.get(position);
				String code = rmhyEntity.getHyCode();
				String hyName = rmhyEntity.getHyName();
				ActivityUtils.startActivityWithTwoExtras(getTheActivity(),
						code, "code", hyName, "hyName", BkBdUI.class);
			} else {
				return;
			}
		}
	}

	private class RmgnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (mRmgnEntitys != null && mRmgnEntitys.size() != 0) {
				RmgnEntity rmgnEntity = mRmgnEntitys.get(position);
				String code = rmgnEntity.getGnCode();
				String hyName = rmgnEntity.getGnName();
				ActivityUtils.startActivityWithTwoExtras(getTheActivity(),
						code, "code", hyName, "hyName", BkBdUI.class);
			} else {
				return;
			}
		}
	}

	private class RmhyGridAdapter extends BaseAdapter {

		/**
		 * Always six cells, whatever the list size. With an empty list the cells keep the layout's
		 * own text; with a non-empty one, position indexes the list directly, so it needs at least
		 * six entries.
		 */
		@Override
		public int getCount() {
			return 6;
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
			if (convertView == null) {
				convertView = View.inflate(getTheActivity(),
						R.layout.listitem_markeths_gridview, null);
			}

			// The views are looked up again on every call, because this adapter keeps no holder.
			TextView hyname = (TextView) convertView
					.findViewById(R.id.grid_hyname);
			TextView hyzdf = (TextView) convertView
					.findViewById(R.id.grid_hyzdf);
			TextView nzgname = (TextView) convertView
					.findViewById(R.id.grid_nzgname);
			TextView zxj = (TextView) convertView.findViewById(R.id.grid_zxj);
			TextView nzgzdf = (TextView) convertView
					.findViewById(R.id.grid_nzgzdf);
			if (mRmhyEntitys != null && mRmhyEntitys.size() != 0) {
				RmhyEntity rmhyEntity = mRmhyEntitys.get(position);
				hyname.setText(rmhyEntity.getHyName());
				zxj.setText(StringUtil.formatTwoDecimals(rmhyEntity.getNzgZxj()));
				nzgname.setText(rmhyEntity.getNzgName());
				hyzdf.setText(StringUtil.formatSignedPercent(rmhyEntity.getHyZdf()));
				nzgzdf.setText(StringUtil.formatSignedPercent(rmhyEntity.getNzgZdf()));
				hyzdf.setTextColor(StockStyles.getTextColorByChange(
						getTheActivity(), rmhyEntity.getHyZdf()));
			}
			// Grid cells are fixed at 120 by 104 dp.
			convertView.setLayoutParams(new AbsListView.LayoutParams(UiUtil
					.dpToPx(120), UiUtil.dpToPx(104)));
			return convertView;
		}
	}

	private class ZsGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Always three cells, and getView indexes mZsEntitys without checking it. The header
			// only gets this adapter in writeDataToPage, after the lists are filled, so mZsEntitys
			// must hold at least three entries by then.
			return 3;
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
			// A new view is inflated on every call; convertView is never reused.
			View view = View.inflate(getTheActivity(),
					R.layout.listitem_markeths_tabzs, null);
			TextView zsName = (TextView) view.findViewById(R.id.zsname);
			TextView zsZxj = (TextView) view.findViewById(R.id.zszxj);
			TextView zd = (TextView) view.findViewById(R.id.zd);
			TextView zdf = (TextView) view.findViewById(R.id.zdf);
			ImageView imageview=(ImageView)view.findViewById(R.id.imageview);
			ZsEntity zsEntity = mZsEntitys.get(position);
			zsName.setText(zsEntity.getName());
			
			zsZxj.setText(StringUtil.formatTwoDecimals(zsEntity.getZxj()));
			String zdfValue=StringUtil.formatPercentValue(zsEntity.getZdf());
			// The formatted change may use a comma as decimal separator, and Float.parseFloat only
			// accepts a dot, so it is swapped first. Example: "-1,25" becomes -1.25, which shows
			// the fall icon. Zero leaves the icon invisible but still taking its space.
			float f=Float.parseFloat(zdfValue.replace(',', '.'));
			if(f<0){
				imageview.setVisibility(View.VISIBLE);
				imageview.setImageResource(R.drawable.fall);
			}else if(f>0){
				imageview.setVisibility(View.VISIBLE);
				imageview.setImageResource(R.drawable.rose);
			}else{
				imageview.setVisibility(View.INVISIBLE);
			}
			
			// The price is coloured by the sign of the change, not by the price itself.
			zsZxj.setTextColor(StockStyles.getTextColorByChange(getTheActivity(),
					zsEntity.getZdf()));
			zd.setText(StringUtil.formatTwoDecimals(zsEntity.getZd()));  // 设置用于显示小数点位数
			zdf.setText(StringUtil.formatSignedPercent(zsEntity.getZdf()));
			view.setLayoutParams(new AbsListView.LayoutParams(UiUtil
					.dpToPx(120), UiUtil.dpToPx(104)));
			return view;
		}
	}

	private class RmgnGridAdapter extends BaseAdapter {

		/**
		 * Same six-cell rule as RmhyGridAdapter: it needs at least six entries whenever the list
		 * is non-empty.
		 */
		@Override
		public int getCount() {
			return 6;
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
			if (convertView == null) {
				convertView = View.inflate(getTheActivity(),
						R.layout.listitem_markeths_gridview, null);
			}
			TextView hyname = (TextView) convertView
					.findViewById(R.id.grid_hyname);
			TextView hyzdf = (TextView) convertView
					.findViewById(R.id.grid_hyzdf);
			TextView nzgname = (TextView) convertView
					.findViewById(R.id.grid_nzgname);
			TextView zxj = (TextView) convertView.findViewById(R.id.grid_zxj);
			TextView nzgzdf = (TextView) convertView
					.findViewById(R.id.grid_nzgzdf);
			// Binds the entity's own name and change fields into the same cell layout that
			// RmhyGridAdapter uses.
			if (mRmgnEntitys != null && mRmgnEntitys.size() != 0) {
				RmgnEntity rmgnEntity = mRmgnEntitys.get(position);
				hyname.setText(rmgnEntity.getGnName());
				zxj.setText(StringUtil.formatTwoDecimals(rmgnEntity.getNzgZxj()));
				nzgname.setText(rmgnEntity.getNzgName());
				hyzdf.setText(StringUtil.formatSignedPercent(rmgnEntity.getGnZdf()));
				nzgzdf.setText(StringUtil.formatSignedPercent(rmgnEntity.getNzgZdf()));
				hyzdf.setTextColor(StockStyles.getTextColorByChange(
						getTheActivity(), rmgnEntity.getGnZdf()));
			}
			convertView.setLayoutParams(new AbsListView.LayoutParams(UiUtil
					.dpToPx(120), UiUtil.dpToPx(104)));
			return convertView;
		}
	}

	private NetManager getNetConnect() {
		// Each request gets its own new NetManager.
		NetManager netConnect = new NetManager();
		return netConnect;
	}

	@Override
	protected void refreshData() {
		// Overrides the base class hook; it rebuilds the URL and runs the silent refresh.
		mUrl = MarketApi.buildSchqUrl(AppConfig.channelId);
		getRefreshData();
	}

	/**
	 * Silent refresh: updates the six lists in place and notifies the adapters instead of
	 * rebuilding, so the expanded and collapsed state is kept. If writeDataToPage has not yet
	 * created mAdapter and mZsAdapter, the page is built from this response instead, and
	 * mRmhyAdapter is only notified once the group 0 grid has been drawn.
	 */
	private void getRefreshData(){
		// Passes false where getDatelist passes true, and its onError is empty, so a failed silent
		// refresh leaves the page as it was.
		new NetRequest().execute(
				false,
				getTheActivity(),
				mUrl,
				getNetConnect(),
				new StringResultHandler<MarketBean>(getActivity()) {

					@Override
					public void onJson(String json) {
						if (json != null) {
							marketBeanJsonData=json;
							MarketBean marketBean = JSON.parseObject(json,
									MarketBean.class);
							// The lists are refilled in place rather than replaced, because the
							// group list and the adapters hold these same instances; new list
							// objects would leave them showing the old data.
							mHslEntitys.clear();
							mHslEntitys.addAll(marketBean.data.hsl);

							mDfbEntitys.clear();
							mDfbEntitys.addAll(marketBean.data.dfb);

							mZfbEntitys.clear();
							mZfbEntitys.addAll(marketBean.data.zfb);

							mZsEntitys.clear();
							mZsEntitys.addAll(marketBean.data.zs);

							mRmhyEntitys.clear();
							mRmhyEntitys.addAll(marketBean.data.rmhy);

							mRmgnEntitys.clear();
							mRmgnEntitys.addAll(marketBean.data.rmgn);

							if (mAdapter == null) {
								writeDataToPage(marketBean);
								return;
							}
							mAdapter.notifyDataSetChanged();
							mZsAdapter.notifyDataSetChanged();
							if (mRmhyAdapter != null) {
								mRmhyAdapter.notifyDataSetChanged();
							}
						}
					}

					@Override
					public void onError(String respCode, String failMsg) {

					}
				});
	}
}
