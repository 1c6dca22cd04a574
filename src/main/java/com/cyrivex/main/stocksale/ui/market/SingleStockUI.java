/*
 * Shows the live quote page for one stock, plus its chart, news and company data. The stock code
 * and name come from the launching intent and are copied into AppState globals. The K-line
 * fragment's ChartListener delivers JSON quote updates. updateQuote and updateGrids turn them into
 * colored price text and two grids: red for up, green for down, gray for flat or status 1.
 * Failures swap the content for a retry list or a no-data view. loadDetailData sends three
 * background requests whose results go into AppState. Pull-to-refresh and tapping the retry list
 * both run refreshData, which repeats every load. The watchlist button edits a comma-separated
 * "code:name" string kept in PreferenceStore.
 */
package com.cyrivex.main.stocksale.ui.market;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velteren.common.ui.BaseUI;
import com.velteren.common.util.ActivityUtils;
import com.velteren.common.util.BroadcastHelper;
import com.velteren.common.util.StringUtil;
import com.velteren.common.util.UiUtil;
import com.alibaba.fastjson.JSON;
import com.sydedor.chart.entity.basebean.FreshDataBean;
import com.sydedor.chart.entity.basebean.MinsDataBean;
import com.sydedor.chart.entity.basebean.ZsZjDataBean;
import com.sydedor.chart.server.ChartListener;
import com.sydedor.widget.xlistview.NoDataAdapter;
import com.sydedor.widget.xlistview.callback.NoDataCallback;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.bean.FinanceBean;
import com.cyrivex.main.stocksale.bean.ProfileBean;
import com.cyrivex.main.stocksale.bean.StcokHolderBean;
import com.cyrivex.main.stocksale.common.DialogNetTask;
import com.cyrivex.main.stocksale.common.JsonResultHandler;
import com.cyrivex.main.stocksale.common.PreferenceStore;
import com.cyrivex.main.stocksale.core.ApiUrls;
import com.cyrivex.main.stocksale.core.AppState;
import com.cyrivex.main.stocksale.customviews.DropLayout;
import com.cyrivex.main.stocksale.customviews.DropLayout.RefreshListener;
import com.cyrivex.main.stocksale.customviews.MyGridView;
import com.cyrivex.main.stocksale.customviews.MyScrollView;
import com.cyrivex.main.stocksale.customviews.RefreshHeaderView;
import com.cyrivex.main.stocksale.ui.market.api.MarketApi;
import com.cyrivex.main.stocksale.ui.market.fragments.ConsultFragment;
import com.cyrivex.main.stocksale.ui.market.fragments.consultfragments.NewsFragment;
import com.cyrivex.main.stocksale.ui.market.fragments.consultfragments.NoticeFragment;
import com.cyrivex.main.stocksale.ui.market.fragments.detailfragments.CapitalFragment;
import com.cyrivex.main.stocksale.ui.market.fragments.detailfragments.DetailFragment;
import com.cyrivex.main.stocksale.ui.market.fragments.detailfragments.FinanceFragment;
import com.cyrivex.main.stocksale.ui.market.fragments.detailfragments.ProfileFragment;
import com.cyrivex.main.stocksale.ui.market.fragments.detailfragments.StockHolderFragment;
import com.cyrivex.main.stocksale.ui.market.fragments.klinefragments.KFragment;
import com.cyrivex.main.stocksale.ui.webview.WebviewUI;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The details page for a single stock
 */
public class SingleStockUI extends BaseUI implements OnClickListener,RefreshListener{

	/*************************** Widgets *****************************/
	private TextView latestPriceTv,//最新价
			 changeTv,//涨跌
			 changePercentTv;//涨幅
	/**
	 * gridView shows the four topTitles cells and gridViewCp the nine bottomTitles cells.
	 */
	private MyGridView gridView,gridViewCp;
	/**
	 * Pull-down container; its RefreshListener callback is onRefresh below.
	 */
	private DropLayout refreshLayout;//刷新
	private TextView addStockTv;
	/**
	 * Shown by showNoDataView when the chart reports a failure other than "netError".
	 */
	private View noDataView;
	
	
	/*************************Strings*************************/
	private String stockCode;
	/**
	 * May be empty when the intent has no name; updateQuote then fills it from the first quote.
	 */
	private String stockName;
	/**
	 * Watchlist as stored in PreferenceStore: comma-separated "code:name" entries, re-read before
	 * each use.
	 */
	private String selfSelectList;
	/**
	 * Previous-close reference that every up/down color compares against; updateQuote skips the
	 * grid update while it is empty.
	 */
	private String prevClose;
	/**
	 * Last failure text from the chart listener, reused as the toast in showError and refreshData.
	 */
	private String errorMessage;

	/*************************Colors***************************/
	private int redColor,greenColor,grayColor;

	/**
	 * Both adapters are replaced with new instances on every updateGrids call rather than having
	 * their arrays updated.
	 */
	private SingleStockUI.GridAdapter leftGridAdapter;
	private SingleStockUI.GridAdapter rightGridAdapter;
	private ConsultFragment consultFragment;//资讯
	private KFragment kLineFragment;//K线
	private DetailFragment detailFragment;//个股
	/**
	 * Last quote received; updateGrids and both grid binders read its status, so real values must
	 * not be bound before it is set.
	 */
	private FreshDataBean freshData;//接收的新数据
	/**
	 * Text for the price, the change and the change rate. An empty price becomes "0.00" in
	 * updateQuote.
	 */
	private String latestPrice, changeAmount, changeRate;
	private MyScrollView scrollView ;

	
	//跟noData相关---数据加载错误后显示noData
	private View footerView;
	private ListView noDataList;
	private NoDataAdapter noDataAdapter;
	
	/***************************** Fragments ********************************/
	private CapitalFragment capitalFragment;
	private ProfileFragment profileFragment;
	private FinanceFragment financeFragment;
	private StockHolderFragment stockHolderFragment;
	private NewsFragment newsFragment;
	private NoticeFragment noticeFragment;

	/**
	 * 要展示的title
	 */
	private String[] topTitles = new String[] {
			"今开", "昨收","成交额", "成交量"};

	/**
	 * Order must match the bottomData array built in updateQuote. The padded labels are also
	 * compared literally in bindNameItem, so their spacing must stay exactly as written.
	 */
	private String[] bottomTitles = new String[] {
			 "最    高","最    低", "振    幅",  "委托买","委托卖",
			 "总市值",  "市盈率",  "换手率",  "流通市值"};

	/**两组标签的初始值*/
	private String[] topPlaceholders = { "--", "--", "--", "--" };

	/**
	 * One "--" per bottom title; the binders show "--" as is without reading freshData, which lets
	 * the grids bind before any quote exists.
	 */
	private String[] bottomPlaceholders = { "--", "--", "--", "--", "--", "--",
			 "--", "--","--" };

	/**
	 * Passed to the K-line fragment as the "type" argument.
	 */
	private int klineType = 1;// 走势图的类型
	/**
	 * Reused buffer for building the new watchlist string; it is cleared before each use.
	 */
	private StringBuilder watchlistBuilder = new StringBuilder();
	/**
	 * Set by refreshData and cleared by the next chart callback. After the first load, failures
	 * are shown only while it is true.
	 */
	private boolean refreshing = false;// 判断是否进行了刷新操作
	/**
	 * Stays 0 until the first non-null quote arrives and then becomes 1. It separates first-load
	 * failures, which are always shown, from later ones.
	 */
	private int loadedCount = 0;
	/**
	 * Latest four capital-flow values, kept only when at least one is not "0.00".
	 */
	private String[] capitalFlow = null;// 实时的四项数据

	/**
	 * Created in initViews, shown again by refreshData and dismissed by both chart callbacks.
	 */
	private ProgressDialog progressDialog = null;

	/**
	 * The call order below matters. Both stockCode and stockName must be read before the fragments
	 * receive them. addStockTv must be found by initViews before updateWatchlistButton sets its
	 * label, and that method is also what loads the colors.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_stock);
		readIntent();
		initialize();
		setupFragments();// 初始化Fragment
		initViews();// Initialize fixed UI Widgets
		updateWatchlistButton();
		loadDetailData();//Load stock details
	}
	

	/**
	 * Read the intent extras
	 */
	public void readIntent() {
		// AppState.currentCode is set even when the extra is missing, so it always reflects this
		// page.
		Intent intent = getIntent();
		stockCode = intent.getStringExtra("code");
		AppState.currentCode = stockCode;
		stockName = intent.getStringExtra("stockName");
		// The shared name is overwritten only when a name was passed; otherwise updateQuote sets
		// it from the quote.
		if(!TextUtils.isEmpty(stockName)){
			AppState.currentName = stockName;
		}
	}
	
	/**
	 * Loading font color
	 */
	public void loadColors() {
		// Read once here, through updateWatchlistButton. Until then the three color fields are 0.
		redColor = getResources().getColor(R.color.stock_red);
		greenColor = getResources().getColor(R.color.stock_green);
		grayColor = getResources().getColor(R.color.cfwb_tab_gray);
	}
	
	/***************************** Fragment Processing ******************************/

	private void setupFragments() {
		// Arguments for the K-line fragment: the stock code and the chart type.
		Bundle bundle = new Bundle();//捆绑传输到fragment中
		bundle.putString("code", stockCode);
		bundle.putInt("type", klineType);
		// Construct a number of fragments
		createFragments();
		// K line
		kLineFragment = KFragment.newInstance(this,new ChartListener() {
			// Passed to showError, which toasts only when the value is 0; nothing in this listener
			// changes it.
			int toastCount = 0;  //是否弹出吐司
			/**MinsDataBean封装了当前行情信息*/
			@Override
			public void onItemSelected(String minsDataBean) {
				// Marks the chart as loaded for refreshData, which otherwise toasts the stored
				// error.
				AppState.isLoaded = true;
				// One callback can carry a quote, capital-flow data, or both; each part is handled
				// independently.
				MinsDataBean mData = JSON.parseObject(minsDataBean,MinsDataBean.class);
				//股票行情
				FreshDataBean freshPoint = mData.data.freshData;
				// A quote brings the page back from any error state, then fills the text views and
				// grids.
				if (freshPoint != null) {
					progressDialog.dismiss();
					scrollView.setVisibility(View.VISIBLE);
					footerView.setVisibility(View.VISIBLE);
					noDataList.setVisibility(View.GONE);
					noDataView.setVisibility(View.GONE);
					updateQuote(freshPoint);
					requestGridFocus();
					// The first successful quote moves loadedCount from 0 to 1; later quotes leave
					// it at 1.
					if (loadedCount == 0)
							loadedCount++;
					refreshing = false;
				}
				//资金流向数据
				ZsZjDataBean zjData = mData.data.zj;
				if (zjData != null) {
					// If all four values are "0.00", capitalFlow and AppState.holdingCodes keep
					// their previous contents. The array order is shlr, shlc, zllc, zllr.
					if(!zjData.zllc.equals("0.00") || !zjData.zllr.equals("0.00") || !zjData.shlr.equals("0.00") || !zjData.shlc.equals("0.00") ){
						capitalFlow = new String[] { zjData.shlr,zjData.shlc,zjData.zllc,zjData.zllr};
						AppState.holdingCodes = capitalFlow;
					} 
					requestGridFocus();
					refreshing = false;
				}

			}

			@Override
			public void onItemChanged(String respCode, String failMsg) {
				// A "netError" code shows the tappable retry list; any other code shows
				// noDataView. Before the first quote, both paths toast through showError. After
				// it, they react only to a user refresh, so background failures leave the shown
				// data in place. respCode must not be null.
				AppState.isLoaded = false;
				progressDialog.dismiss();
				errorMessage = failMsg;
				if (respCode.equals("netError")) {
					if (loadedCount == 0) {
						clearErrorState();
						showNetError(true);
						showError(toastCount);	
					} else if (refreshing) {
						clearErrorState();
						showNetError(true);
						UiUtil.showToast(getActivity(), failMsg);
						refreshing = false;
					}
				} else {
					if (loadedCount == 0) {
						clearErrorState();
						showNoDataView();
						showError(toastCount);
					} else if (refreshing) {
						clearErrorState();
						showNoDataView();
						UiUtil.showToast(getActivity(), failMsg);
						refreshing = false;
					}
				}
			}

		});

		// Places the chart in its tab container; the bundle built above is attached right after.
		replaceChildFragment(R.id.tablayoutK, kLineFragment, null, false);
		kLineFragment.setArguments(bundle);
		// Consult (news and notices)
		consultFragment = new ConsultFragment(SingleStockUI.this,newsFragment, noticeFragment);
		replaceChildFragment(R.id.tablayout_consult, consultFragment, null,false);
		// Bottom of the list (stock details)
		detailFragment = new DetailFragment(SingleStockUI.this, capitalFragment,profileFragment, financeFragment, stockHolderFragment);
		// Receives the four detail tab fragments built in createFragments.
		replaceChildFragment(R.id.tablayout_detail, detailFragment, null, false);
	}

	public void clearErrorState() {
	}
	/**
	 * Toasts errorMessage only when the passed count is 0.
	 */
	public void showError(int toastNum){
		if(toastNum == 0){
			UiUtil.showToast(getActivity(), errorMessage);
			toastNum++;
		}
	}

	/**
	 * Hides the content for a non-network failure. It does not touch noDataList, which
	 * showNetError controls.
	 */
	public void showNoDataView() {
		scrollView.setVisibility(View.GONE);
		footerView.setVisibility(View.GONE);
		noDataView.setVisibility(View.VISIBLE);
	}
	/**
	 * Create fragments
	 */
	public void createFragments() {
		// Each detail fragment receives stockCode, so this must follow readIntent.
		capitalFragment = new CapitalFragment(this, stockCode);
		profileFragment = new ProfileFragment(this, stockCode);
		financeFragment = new FinanceFragment(this, stockCode);
		stockHolderFragment = new StockHolderFragment(this, stockCode);
		newsFragment = new NewsFragment(this);
		noticeFragment = new NoticeFragment(this);
		newsFragment.setCode(stockCode, stockName);
		noticeFragment.setCode(stockCode, stockName);
	}

	/**
	 * Initialize the widgets
	 */
	private void initViews() {
		// Progress bar
		progressDialog = ProgressDialog.show(getActivity(), "", "连接中...", true,true);
		// Latest price
		latestPriceTv = (TextView) findViewById(R.id.stock_zxj);
		// Rise or fall
		changeTv = (TextView) findViewById(R.id.stock_zd);
		// Change percent
		changePercentTv = (TextView) findViewById(R.id.stock_zf);
		// Grid
		gridView = (MyGridView) findViewById(R.id.gridview);
		// Transparent selectors keep the grid cells from highlighting when touched.
		gridViewCp = (MyGridView) findViewById(R.id.gridviewcp);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridViewCp.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// refreshLayout
		refreshLayout = (DropLayout) findViewById(R.id.refresh_root);
		refreshLayout.setRefreshListener(this);
		refreshLayout.setPullDownElastic(new RefreshHeaderView(this));
		// The pull-down header shows the time the page opened as its first refresh time.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
		String date = sdf.format(new Date());
		refreshLayout.setFirstTime(date);

		addStockTv = (TextView) findViewById(R.id.single_addstock_tv);

		// Give the add button the initial focus
		addStockTv.setFocusable(true);
		// The add button takes focus at start; requestGridFocus later moves focus to the top grid.
		addStockTv.setFocusableInTouchMode(true);
		addStockTv.requestFocus();
		
		
		//添加自选
		findViewById(R.id.single_addstock).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the watchlist state, using the button label as the current state.
				setItemClick();
			}
		});
		// Click "Trading" to open the trade page in a web view
		findViewById(R.id.single_spjy).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The trade page opens only when the whole config chain is present and
						// tradeStock is non-empty; otherwise the click does nothing.
						if (AppState.appConfig != null
								&& AppState.appConfig.config != null && AppState.appConfig.config.hx != null
								&& StringUtil.isNotEmpty(AppState.appConfig.config.hx.tradeStock)) {
							//获取sh/sz前的代码
							String code = stockCode.substring(0, stockCode.lastIndexOf("."));
							ActivityUtils.startActivityWithExtra(getActivity(), WebviewUI.class,
									"url",ApiUrls.appendAuthCode(AppState.appConfig.config.hx.tradeStock,code));
						}
					}
				}
		);
		// These views are used by the chart callbacks and the error handlers, so initViews must
		// run before any of them.
		scrollView = (MyScrollView) findViewById(R.id.single_scrollview);
		noDataList = (ListView) findViewById(R.id.single_nodata_list);
		footerView = findViewById(R.id.single_footer);
		noDataView = findViewById(R.id.single_stock_nodata);
		
		// Needs both grids found above; binds the placeholder values until the first quote
		// arrives.
		bindAdapters();
	}

	/***************************** Grid Handler *************************/
	/**
	 * Binds both grids to adapters that hold the titles and the
	 * placeholder values
	 */
	public void bindAdapters() {
		// Binding adapter bind title
		leftGridAdapter = new SingleStockUI.GridAdapter(topTitles,topPlaceholders, 1);
		// The type argument picks the layout and binder in GridAdapter: 1 for the top grid, 2 for
		// the bottom grid.
		rightGridAdapter = new SingleStockUI.GridAdapter(bottomTitles, bottomPlaceholders, 2);
		gridView.setAdapter(leftGridAdapter);
		gridViewCp.setAdapter(rightGridAdapter);
		leftGridAdapter.notifyDataSetChanged();
		rightGridAdapter.notifyDataSetChanged();
	}

	/**
	 * Tapping the retry list from showNetError reloads everything through refreshData.
	 */
	protected NoDataCallback createNoDataCallback() {
		NoDataCallback noDateLayoutClickCallback = new NoDataCallback() {
			@Override
			public void onNoDataClick() {
				refreshData();
			}
		};
		return noDateLayoutClickCallback;
	}
	/**
	 * add to self-selected
	 */
	public void setItemClick() {
		// Re-reads the stored list so that changes made elsewhere are seen before editing.
		selfSelectList = PreferenceStore.getCode(asContext());
		// The label is the toggle state: "+ 加自选" means add and the other label means remove.
		if ("+ 加自选".equals(addStockTv.getText().toString())) {
			boolean flag = false;
			if (StringUtil.isNotEmpty(selfSelectList)) {
				String[] str = selfSelectList.split(",");
				if (str != null) {
					for (int i = 0; i < str.length; i++) {
						// An entry counts as present when its text contains stockCode anywhere.
						if (str[i].contains(stockCode)) {
							flag = true;
						}
					}
				}
				// When the code is already present, nothing is saved and the label stays
				// unchanged.
				if (!flag) {
					watchlistBuilder.delete(0, watchlistBuilder.length());
					// Appends one entry; for example "A:x" becomes "A:x,B:y" for code B and name
					// y.
					watchlistBuilder.append(selfSelectList).append(
							"," + stockCode + ":" + stockName);
					PreferenceStore.putCode(asContext(),
							watchlistBuilder.toString());
					addStockTv.setText("- 删自选");
				}
			} else {
				// With an empty list, the first entry is written without a leading comma.
				watchlistBuilder.delete(0, watchlistBuilder.length());
				watchlistBuilder.append(stockCode + ":" + stockName);
				PreferenceStore.putCode(asContext(),
						watchlistBuilder.toString());
				addStockTv.setText("- 删自选");
			}
		} else {
			// Removal of the code from the stored list is left to PreferenceStore.putCodeApply.
			PreferenceStore.putCodeApply(asContext(), stockCode);
			addStockTv.setText("+ 加自选");
		}

	}

	/**
	 * According to the PreferenceStore whether the current stock code to
	 * determine the selection in the user automatically shows the appropriate
	 * text
	 */
	public void updateWatchlistButton() {
		// The label is chosen from the stored state, so reopening the page shows the right action.
		selfSelectList = PreferenceStore.getCode(asContext());
		if (PreferenceStore.isSameCode(asContext(), stockCode)) {
			addStockTv.setText("- 删自选");
		} else {
			addStockTv.setText("+ 加自选");
		}
		// Colors are loaded here, before any quote can be colored.
		loadColors();
	}

	/************************* Data processing ******************************/

	/**
	 * Requests the finance, profile and shareholder data of the stock
	 */
	public void loadDetailData() {
		// Finance
		String cwurl = MarketApi.buildCwUrl(stockCode);
		// The three requests run independently, and their completion order is not fixed. Each
		// success stores its bean in AppState for the detail fragments and re-requests grid focus;
		// each failure shows a message.
		new DialogNetTask().execute(false, getActivity(), cwurl,getNetConnect(),new JsonResultHandler<FinanceBean>(FinanceBean.class,getActivity()) {
					@Override
					public void onData(FinanceBean financeBean) {
						if (financeBean != null) {
							AppState.finance = financeBean;
							requestGridFocus();
						}
					}
					@Override
					public void onError(String respCode, String failMsg) {
						showMessage("数据获取失败:" + failMsg);
					}
		});

		// Company profile
		String jkUrl = MarketApi.buildJkUrl(stockCode);
		new DialogNetTask().execute(false, getActivity(), jkUrl,getNetConnect(), new JsonResultHandler<ProfileBean>(ProfileBean.class,getActivity()) {
					@Override
					public void onData(ProfileBean profileBean) {
						if (profileBean != null) {
							// Eight profile fields, kept in this order in AppState.marketNames.
							String[] names = new String[] {profileBean.data.gsmz, profileBean.data.ssrq,profileBean.data.zcdz, profileBean.data.zczb,profileBean.data.fxjg, profileBean.data.fxs,profileBean.data.sshy, profileBean.data.zyyw };
							AppState.marketNames = names;
							AppState.profile = profileBean;
							requestGridFocus();
						}
					}
					@Override
					public void onError(String respCode, String failMsg) {
						showMessage("数据获取失败:" + failMsg);
					}
		});

		// 股本股东
		String gdUrl = MarketApi.buildGdUrl(stockCode);
		new DialogNetTask().execute(false, getActivity(), gdUrl,getNetConnect(), new JsonResultHandler<StcokHolderBean>(StcokHolderBean.class,getActivity()) {
					@Override
					public void onData(StcokHolderBean stokHolderBean) {
						if (stokHolderBean != null) {
							// Five share-capital fields from data.guben, kept in this order in
							// AppState.marketCodes.
							String[] codes = new String[] {stokHolderBean.data.guben.zgb, stokHolderBean.data.guben.ltgb,stokHolderBean.data.guben.gdrs,stokHolderBean.data.guben.sqgdrs, stokHolderBean.data.guben.rjcg };
							AppState.marketCodes = codes;
							AppState.holders = stokHolderBean;
							requestGridFocus();
						}
					}

					@Override
					public void onError(String respCode, String failMsg) {
						showMessage("数据获取失败:" + failMsg);
					}
		});

	}

	protected void showNetError(boolean isNetConnectFail){
		// A new adapter is built on each call, with the refreshData callback attached.
		noDataAdapter = new NoDataAdapter(getActivity(), createNoDataCallback());
		scrollView.setVisibility(View.GONE);
		footerView.setVisibility(View.GONE);
		// Shows the retry list in place of the scroll content. It does not touch noDataView.
		noDataList.setVisibility(View.VISIBLE);
		noDataList.setAdapter(noDataAdapter);
		noDataAdapter.showNoData(isNetConnectFail, getNoDataText());
	}
	/**
	 * Text given to the no-data adapter; subclasses can override it.
	 */
	protected String getNoDataText(){
		return  "暂时没有数据";
	}
	
	/**
	 * Update controls color, especially "now open" when its color is a special
	 * @param freshPointBean 
	 */
	public void updateQuote(FreshDataBean freshPointBean) {
		// To get value
		freshData = freshPointBean;
		
		// Fills the name from the quote only when none was passed in or set earlier.
		if(TextUtils.isEmpty(stockName)){
			stockName = freshPointBean.name;
			AppState.currentName = stockName;
		}
		
		// An empty price becomes "0.00", so the later float comparisons always get a number.
		if (!TextUtils.isEmpty(freshPointBean.zxj)) {
			latestPrice = freshPointBean.zxj;
		}else
			latestPrice = "0.00";
		
		changeAmount = freshPointBean.zd;
		changeRate = freshPointBean.zdf;
		prevClose = freshPointBean.zsj;
		// The order matches topTitles: open, previous close, turnover amount, volume.
		String[] titleData = new String[] { freshPointBean.jkj,freshPointBean.zsj, freshPointBean.cje, freshPointBean.cjl };
		String[] bottomData = new String[] { freshPointBean.zgj,freshPointBean.zdj, freshPointBean.zf, freshPointBean.np,freshPointBean.wp, freshPointBean.zsz, freshPointBean.syl,freshPointBean.hsl, freshPointBean.ltsz };
		// With no previous close nothing can be colored, so the text views and grids keep their
		// last values.
		if(!TextUtils.isEmpty(prevClose)){
		// Update gridView data
		updateGrids(titleData, bottomData);
		}
	}

	/**
	 * Shows the quote on the page; a suspended stock (status 1) is shown in gray
	 * 
	 * @param topData
	 * @param bottom
	 */
	public void updateGrids(String[] topData, String[] bottom) {
		// Change-amount rules: status 1 or a price equal to prevClose gives gray; a "-" in the
		// value gives green; otherwise a "+" is added and the text is red. For example, price
		// "10.50" with prevClose "10.00" and amount "0.50" shows "+0.50" in red.
		if (changeAmount != null && !changeAmount.isEmpty()&& !changeAmount.equals("")) {
			if (freshData.status == 1) {
				changeTv.setText(changeAmount);
				changeTv.setTextColor(grayColor);
			}else if (StringUtil.toFloat(latestPrice) == StringUtil.toFloat(prevClose)) {
				changeTv.setText(changeAmount);
				changeTv.setTextColor(grayColor);
			} else if (changeAmount.contains("-")) {
				// refresh layout data and color
				changeTv.setText(changeAmount);
				changeTv.setTextColor(greenColor);
			} else {
				// refresh layout data and color
				changeTv.setText("+" + changeAmount);
				changeTv.setTextColor(redColor);
			}
		}
		// Same color rules for the rate. Gray cases use formatPercentValue plus "%"; up and down
		// cases use formatSignedPercent.
		if (changeRate != null && !changeRate.isEmpty()&& !changeRate.equals("")) {
			if (freshData.status == 1) {
				changePercentTv.setText(StringUtil.formatPercentValue(changeRate)+ "%");
				changePercentTv.setTextColor(grayColor);
			}else if (StringUtil.toFloat(latestPrice) == StringUtil.toFloat(prevClose)) {
				changePercentTv.setText(StringUtil.formatPercentValue(changeRate)+ "%");
				changePercentTv.setTextColor(grayColor);
			} else if (changeRate.contains("-")) {
				// refresh layout data and color
				changePercentTv.setText(StringUtil.formatSignedPercent(changeRate));
				changePercentTv.setTextColor(greenColor);
			} else {
				// refresh layout data and color
				changePercentTv.setText(StringUtil.formatSignedPercent(changeRate));
				changePercentTv.setTextColor(redColor);
			}
		}
		// The price color compares floats: above prevClose gives red, below gives green, equal or
		// status 1 gives gray.
		latestPriceTv.setText(latestPrice);
		if (freshData.status == 1) {
			latestPriceTv.setTextColor(grayColor);
		} else if (StringUtil.toFloat(latestPrice) > StringUtil.toFloat(prevClose)) {
			latestPriceTv.setTextColor(redColor);
		} else if (StringUtil.toFloat(latestPrice) < StringUtil.toFloat(prevClose)) {
			latestPriceTv.setTextColor(greenColor);
		} else {
			latestPriceTv.setTextColor(grayColor);
		}
		// New adapters take the fresh arrays; the binders then color each cell against prevClose.
		leftGridAdapter = new SingleStockUI.GridAdapter(topTitles, topData, 1);
		rightGridAdapter = new SingleStockUI.GridAdapter(bottomTitles, bottom, 2);
		gridView.setAdapter(leftGridAdapter);
		gridViewCp.setAdapter(rightGridAdapter);
		leftGridAdapter.notifyDataSetChanged();
		rightGridAdapter.notifyDataSetChanged();
		requestGridFocus();
	}

	@Override
	public void onRefresh(DropLayout view) {
		// Runs refreshData after a 100 ms delay on this thread's looper. The pull-down header
		// closes right away, without waiting for data.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				refreshData();
				refreshLayout.finishRefresh("");
			}
		}, 100);
	}
	
	
	/**
	 * Refresh the data
	 */
	public void refreshData() {
		// Dismissed again by whichever chart callback arrives next.
		progressDialog.show();
		// When the last chart load failed, the previous error is toasted while the reload starts.
		if(AppState.isLoaded){
			scrollView.setVisibility(View.VISIBLE);
			footerView.setVisibility(View.VISIBLE);
			noDataList.setVisibility(View.GONE);
			if (freshData != null) {
			}
		}else{
			UiUtil.showToast(getActivity(), errorMessage);
		}
		// Set before the reload request so that the next chart failure is shown to the user.
		refreshing = true;
		// Chart data is requested again through this broadcast action, not by a direct call on
		// kLineFragment.
		BroadcastHelper.sendBroadcast(asContext(), "com.cyrivex.main.stocksale.refreshKData");
		// Reloads the news tab; notices are not reloaded here.
		newsFragment.getData();//Refresh 资讯
		// Re-load the stock details
		loadDetailData();
	}
	
	@Override
	protected void onResume() {
		// Focus goes to the top grid each time the page returns to the foreground.
		requestGridFocus();
		super.onResume();
	}
	/**
	 * Also called after each data arrival, so focus keeps landing on the top grid.
	 */
	public void requestGridFocus(){
		gridView.setFocusable(true);
		gridView.setFocusableInTouchMode(true);
		gridView.requestFocus();
	}
	
	/**
	 * Shows title/value pairs. Type 1 uses view_common_item and bindTitleItem; type 2 uses
	 * gridview_item and bindNameItem. Each value comes from the same index in values as its title
	 * in titles.
	 */
	private class GridAdapter extends BaseAdapter {

		private String[] titles;

		private String[] values;
		// 1: top grid, 2: bottom grid
		private int gridType;

		private GridAdapter(String[] title, String[] data, int type) {
			titles = title;
			values = data;
			gridType = type;
		}

		@Override
		public int getCount() {
			// Cell count follows the values array, so titles must be at least as long.
			return values.length == 0 || values.equals(null) ? 0 : values.length;
		}

		@Override
		public Object getItem(int position) {
			return values[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is reused as is; otherwise the layout is chosen by gridType.
			View convertView1 = null;
			if (convertView != null) {
				convertView1 = convertView;
			} else if (gridType == 1) {
				convertView1 = LayoutInflater.from(asContext()).inflate(R.layout.view_common_item, parent, false);
			} else if (gridType == 2) {
				convertView1 = LayoutInflater.from(getActivity()).inflate(R.layout.gridview_item, parent, false);
			}
			if (gridType == 1) {
				bindTitleItem(convertView1, values, position);
			} else if (gridType == 2) {
				bindNameItem(convertView1, values, position);
			}
			return convertView1;
		}
		/**
		 * Cached on each cell through setTag, so the lookups by id happen once per inflated view.
		 */
		private class ViewHolder {
			TextView titleView;
			TextView valueView;
		}

		public void bindTitleItem(View parent, String[] data, int position) {
			ViewHolder viewHolder = (ViewHolder) parent.getTag();
			if (viewHolder == null) {
				viewHolder = new ViewHolder();
				viewHolder.titleView = (TextView) parent.findViewById(R.id.gridview_title_tv);
				viewHolder.valueView = (TextView) parent.findViewById(R.id.gridview_data_tv);
				parent.setTag(viewHolder);
			}
			viewHolder.titleView.setText(titles[position]);
			// "--" is shown without reading freshData; an empty value also shows "--". Only the
			// open cell is colored against prevClose: equal gives gray, above gives red, below
			// gives green, and status 1 gives gray.
			if (!"--".equals(data[position])) {
				if (!TextUtils.isEmpty(data[position])) {
					if ("今开".equals(titles[position])) {
						viewHolder.valueView.setText(data[position]);
						if (freshData.status == 1) {
							viewHolder.valueView.setTextColor(grayColor);
						}else if (StringUtil.toFloat(data[position]) == StringUtil.toFloat(prevClose)) {
							viewHolder.valueView.setTextColor(grayColor);
						} else if (StringUtil.toFloat(data[position]) > StringUtil.toFloat(prevClose)) {
							viewHolder.valueView.setTextColor(redColor);
						} else {
							viewHolder.valueView.setTextColor(greenColor);
						}

					} else {
						// Other top cells turn gray only for status 1; otherwise their text color
						// is left as it was.
						if (freshData.status == 1) {
							viewHolder.valueView.setTextColor(grayColor);
						}
						viewHolder.valueView.setText(data[position]);
					}
				} else {
					viewHolder.valueView.setText("--");
				}
			} else {
				viewHolder.valueView.setText(data[position]);
			}
		}

		public void bindNameItem(View convertView, String[] data, int position) {
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			if (viewHolder == null) {
				viewHolder = new ViewHolder();
				viewHolder.titleView = (TextView) convertView.findViewById(R.id.gridview_name_tv);
				viewHolder.valueView = (TextView) convertView.findViewById(R.id.gridview_value_tv);
				convertView.setTag(viewHolder);
			}
			viewHolder.titleView.setText(titles[position]);
			if (!"--".equals(data[position])) {
				if (!TextUtils.isEmpty(data[position])) {
					// High and low are each colored against prevClose using the same rules as the
					// open cell.
					if ("最    高".equals(titles[position])) {
						viewHolder.valueView.setText(data[position]);
						if (freshData.status == 1) {
							viewHolder.valueView.setTextColor(grayColor);
						}else if (StringUtil.toFloat(data[position]) == StringUtil.toFloat(prevClose)) {
							viewHolder.valueView.setTextColor(grayColor);
						} else if (StringUtil.toFloat(data[position]) > StringUtil.toFloat(prevClose)) {
							viewHolder.valueView.setTextColor(redColor);
						} else {
							viewHolder.valueView.setTextColor(greenColor);
						}
					} else if ("最    低".equals(titles[position])) {
						viewHolder.valueView.setText(data[position]);
						if (freshData.status == 1) {
							viewHolder.valueView.setTextColor(grayColor);
						} else if (StringUtil.toFloat(data[position]) == StringUtil.toFloat(prevClose)) {
							viewHolder.valueView.setTextColor(grayColor);
						} else if (StringUtil.toFloat(data[position]) > StringUtil.toFloat(prevClose)) {
							viewHolder.valueView.setTextColor(redColor);
						}else {
							viewHolder.valueView.setTextColor(greenColor);
						}
					} else if ("换手率".equals(titles[position])|| "振    幅".equals(titles[position])) {
						if (freshData.status == 1) {
							viewHolder.valueView.setTextColor(grayColor);
						}
						String formatData = String.valueOf(Float
								.valueOf(data[position]) * 100);
						viewHolder.valueView.setText(StringUtil
								.formatTwoDecimals(formatData) + "%");
					} else {
						// Remaining bottom cells are shown unchanged; they turn gray only for
						// status 1.
						if (freshData.status == 1) {
							viewHolder.valueView.setTextColor(grayColor);
						}
						viewHolder.valueView.setText(data[position]);
					}
				} else {
					viewHolder.valueView.setText("--");
				}
			} else {
				viewHolder.valueView.setText(data[position]);
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Any view given this activity as its click listener closes the page.
		finish();
	}

}
