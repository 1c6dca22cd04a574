/*
 * Shows a quote screen for one security code: a header with price, change and change percent, a
 * twelve-cell statistics grid, a chart child fragment and a ranking child fragment. The caller
 * sets the code and name through setParameter before the view is created, and onCreateView then
 * binds views, loads colors and replays the last cached quote JSON. Live data arrives through the
 * ChartListener handed to KFragment, which stores the raw JSON, feeds succedResult and updates the
 * grid and header. Pull-to-refresh and the no-data layout both go through refreshData, onPause
 * writes the latest JSON back to the cache, and the star button adds or removes the code in the
 * stored watchlist string.
 */
package com.cyrivex.main.stocksale.ui.market;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.velteren.common.ui.UiServer;
import com.velteren.common.util.BroadcastHelper;
import com.velteren.common.util.FileUtils;
import com.velteren.common.util.StringUtil;
import com.velteren.common.util.UiUtil;
import com.alibaba.fastjson.JSON;
import com.sydedor.chart.entity.basebean.FreshDataBean;
import com.sydedor.chart.entity.basebean.MinsDataBean;
import com.sydedor.chart.server.ChartListener;
import com.sydedor.widget.xlistview.NoDataAdapter;
import com.sydedor.widget.xlistview.callback.NoDataLayoutClickCallback;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.common.PreferenceStore;
import com.cyrivex.main.stocksale.core.AppState;
import com.cyrivex.main.stocksale.customviews.DropLayout;
import com.cyrivex.main.stocksale.customviews.HeaderView;
import com.cyrivex.main.stocksale.customviews.MyGridView;
import com.cyrivex.main.stocksale.customviews.MyScrollView;
import com.cyrivex.main.stocksale.customviews.RefreshHeaderView;
import com.cyrivex.main.stocksale.customviews.basecontrols.MainBaseFragment;
import com.cyrivex.main.stocksale.ui.market.api.NetworkChecker;
import com.cyrivex.main.stocksale.ui.market.fragments.RankFragment;
import com.cyrivex.main.stocksale.ui.market.fragments.klinefragments.KFragment;
import com.cyrivex.main.stocksale.ui.market.fragments.rankfragments.DropFragment;
import com.cyrivex.main.stocksale.ui.market.fragments.rankfragments.HuanshouFragment;
import com.cyrivex.main.stocksale.ui.market.fragments.rankfragments.RiseRankFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class IndexFragment extends MainBaseFragment implements
		DropLayout.RefreshListener {

	/**
	 * Broadcast action sent by refreshData on every manual refresh.
	 */
	public static final String REFRESH_NOTIFY = "com.cyrivex.main.stocksale.refreshKData";

	private MyGridView gridView;
	/**
	 * Grid labels; position i of this array is paired with position i of the value array handed to
	 * IndexAdapter, so the order here must match the nums array built in succedResult.
	 */
	private String[] titles = { "今开", "最高", "成交量", "5日", "昨收", "最低", "成交额",
			"20日", "涨家数", "平家数", "跌家数", "振幅" };
	/**
	 * Placeholder values, one per label, shown before any quote has arrived; every entry is "--",
	 * so bindView never reads freshData while these are displayed.
	 */
	private String[] nodata = { "--", "--", "--", "--", "--", "--", "--", "--",
			"--", "--", "--", "--" };

	private IndexAdapter adapter;

	private View view;
	private HeaderView header;

	private String code;
	private String name;
	private View vLayout;
	private View hLayout;

	private TextView fake_zxj, fake_zd, fake_zf;
	private TextView fake_zxjcp, fake_zdcp, fake_zfcp;
	private String zxj, zd, zdf;
	private String zsjValue;

	private KFragment kFragment;
	/**
	 * Passed to KFragment in its argument bundle together with the code.
	 */
	private int type = 2;

	private RankFragment rank;
	private DropFragment dropFragment;
	private HuanshouFragment huanshouFragment;

	private RiseRankFragment riseRankFragment;

	private MyScrollView myScrollView;
	private ListView nodataList;
	private View nodataView;
	private NoDataAdapter noDateAdapter;
	private View globleLayout;

	private int red, green, gray, white;
	
	private DropLayout dropLayout;

	private View bottomLayout;

	private ImageButton stockbtn;

	private String addStock;

	/**
	 * Reused buffer for building the new watchlist string; it is cleared before each use.
	 */
	private StringBuilder sb = new StringBuilder();
	/**
	 * Invoked by the back button; may be null, in which case the button does nothing.
	 */
	private BackCallback onBackCallback;
	/**
	 * Set by refreshData and cleared once a chart callback has answered, so failures after the
	 * first success are only reported when the user asked for a refresh.
	 */
	private boolean toRrefresh = false;
	/**
	 * Stays 0 until the first successful chart callback, then becomes 1 and never grows further;
	 * the failure handler uses it to tell an initial load from a later one.
	 */
	private int count = 0;

	// 缓存数据相关
	private String fileName;
	/**
	 * Cache directory for this code, built in setParameter; readCacheDataToFile and
	 * writeCacheDataToFile both use it.
	 */
	private String path;
	/**
	 * Raw JSON of the latest chart response; written to the cache in onPause only when non-null.
	 */
	private String minsDataBeanJsonData;

	/**
	 * Copied from setParameter; when false no child fragments, dialog or chart listener are
	 * created.
	 */
	private boolean flag = false;

	public IndexFragment(UiServer serverObj, BackCallback callback) {
		super(serverObj);
		this.onBackCallback = callback;
	}

	public interface BackCallback {
		public void onBack();
	}

	/**
	 * Message of the last chart failure; shown again by refreshData while AppState.loggedIn is
	 * false.
	 */
	private String failMessage;
	/**
	 * Created at the end of initFragments; stays null if flag was false, which is why refreshData
	 * checks it.
	 */
	private ProgressDialog netDialog = null;
	/**
	 * Latest quote; set by succedResult before the grid is rebuilt, so the adapter and the header
	 * colors can read its status.
	 */
	private FreshDataBean freshData;

	/**
	 * The steps run in a fixed order: views must be bound before the cache replay because
	 * succedResult writes into the header and grid, and colors must be loaded first because
	 * setGridViewAdapter colors the header text.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_index_stock, container, false);
		initview();
		setColor();
		readCacheDataToFile();
		// Only when flag was set through setParameter are the chart and rank child fragments
		// built. netDialog, riseRankFragment and the KFragment callbacks all exist only after
		// initFragments, and refreshData skips the dialog and the rank reload until then.
		if (flag) {
			initFragments();
		}
		return view;
	}

	/**
	 * Reads "code" and "stockName" from the arguments and publishes them to AppState; currentName
	 * is only replaced when a non-empty name was passed, so an earlier name survives an empty one.
	 */
	public void setParameter() {
		Bundle bundle = getArguments();
		code = bundle.getString("code");
		AppState.currentCode = code;
		name = bundle.getString("stockName");
		if (!TextUtils.isEmpty(name)) {
			AppState.currentName = name;
		}

	}

	public void setParameter(String stockCode, String stockName, boolean flag) {
		this.code = stockCode;
		this.name = stockName;
		// Per-code cache directory, e.g. code "000001.SZ" gives "/cache/zixuangu/000001.SZ/" with
		// a slash separator.
		path = File.separator + "cache" + File.separator + "zixuangu"
				+ File.separator + code + File.separator;
		// Drops the last three characters of the code, e.g. "000001.SZ" becomes
		// "MinsDataBean000001.json"; a code shorter than three characters makes substring throw.
		fileName = "MinsDataBean" + code.substring(0, code.length() - 3)
				+ ".json";
		this.flag = flag;
	}

	public void setColor() {
		red = getResources().getColor(R.color.stocksale_red);
		green = getResources().getColor(R.color.stock_green);
		gray = getResources().getColor(R.color.cfwb_n_exitinput);
		white = getResources().getColor(R.color.cfwb_white);
	}

	/**
	 * Builds the chart and rank children and opens the progress dialog; the chart listener below
	 * is the only path by which live quotes reach this fragment.
	 */
	public void initFragments() {
		// 初始化K线图部分
		Bundle bundle = new Bundle();
		bundle.putString("code", code);
		bundle.putInt("type", type);

		// Must run before RankFragment is constructed below, since that constructor receives the
		// three rank children created here.
		initChileFragment();

		kFragment = KFragment.newInstance(uiServer, new ChartListener() {
			// Counts toasts for this listener only, so the first-load network error toast is shown
			// at most once.
			private int toastShown = 0;

			@Override
			public void onItemSelected(String res) {
				// Kept raw so onPause can write exactly what the server sent into the cache.
				minsDataBeanJsonData = res;
				MinsDataBean minsDataBean = JSON.parseObject(minsDataBeanJsonData,
						MinsDataBean.class);
				FreshDataBean fd = minsDataBean.data.freshData;
				AppState.loggedIn = true;
				if (fd != null) {
					netDialog.dismiss();
					succedResult(fd);
					// Marks that at least one quote has arrived; later failures are then handled
					// as refresh failures.
					if (count == 0) {
						count++;
					}
					toRrefresh = false;
				}
			}

			@Override
			public void onItemChanged(String status, String messg) {
				AppState.loggedIn = false;
				netDialog.dismiss();
				failMessage = messg;
				// A "netError" on the first load shows the toast once; after a success it is only
				// reported while a refresh is pending, after which toRrefresh is cleared so the
				// next spontaneous failure stays silent.
				if (status.equals("netError")) {
					if (count == 0) {
						failResult(true);
						if (toastShown == 0) {
							setHeaderwithNetError();
							UiUtil.showToast(getActivity(), messg);
							++toastShown;
						}
					} else {
						if (toRrefresh) {
							setHeaderwithNetError();
							failResult(true);
							UiUtil.showToast(getActivity(), messg);
							toRrefresh = false;
						}
					}
				} else {// 其他失败原因
					netDialog.dismiss();
					// For any other status the first load switches to the no-data layout through
					// otherError; refreshData can switch it back once AppState.loggedIn is true
					// again.
					if (count == 0) {
						setHeaderwithNetError();
						otherError();
						setToastNum(toastShown);
					} else {
						if (toRrefresh) {
							setHeaderwithNetError();
							otherError();
							UiUtil.showToast(getActivity(), messg);
							toRrefresh = false;
						}

					}
				}

			}
		});

		replaceChildFragment(R.id.index_tablayoutK, kFragment, null, false);
		kFragment.setArguments(bundle);

		// Receives the three rank children built in initChileFragment.
		rank = new RankFragment(uiServer, riseRankFragment, dropFragment,
				huanshouFragment);
		replaceChildFragment(R.id.index_tablayout_detail, rank, null, false);

		// Shown immediately and dismissed by either chart callback; it is cancelable, so the user
		// can also close it.
		netDialog = ProgressDialog.show(getActivity(), "", "连接中...", true, true);
	}

	public void setHeaderwithNetError() {
	}

	public void setToastNum(int toastShown) {
		if (toastShown == 0) {
			UiUtil.showToast(getActivity(), failMessage);
			++toastShown;
		}
	}

	/**
	 * Replaces the quote content with the no-data view and a dark background.
	 */
	public void otherError() {
		myScrollView.setVisibility(View.GONE);
		globleLayout.setBackgroundColor(getResources().getColor(
				R.color.cfwb_txtblack));
		nodataView.setVisibility(View.VISIBLE);
	}

	/**
	 * Each rank child is given the current code before being handed to RankFragment.
	 */
	public void initChileFragment() {
		riseRankFragment = new RiseRankFragment(uiServer);
		dropFragment = new DropFragment(uiServer);
		huanshouFragment = new HuanshouFragment(uiServer);

		riseRankFragment.setCode(code);
		dropFragment.setCode(code);
		huanshouFragment.setCode(code);
	}

	private void initview() {
		header = (HeaderView) view.findViewById(R.id.index_header);

		vLayout = view.findViewById(R.id.index_vlayout);
		hLayout = view.findViewById(R.id.index_hlayout);

		fake_zxj = (TextView) view.findViewById(R.id.fake_zxj);
		fake_zd = (TextView) view.findViewById(R.id.fake_zd);
		fake_zf = (TextView) view.findViewById(R.id.fake_zf);
		fake_zxjcp = (TextView) view.findViewById(R.id.fake_zxjcp);
		fake_zdcp = (TextView) view.findViewById(R.id.fake_zdcp);
		fake_zfcp = (TextView) view.findViewById(R.id.fake_zfcp);
		header.setStockName(name);
		header.setStockCode(code);
		gridView = (MyGridView) view.findViewById(R.id.index_gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		initGridView();

		dropLayout = (DropLayout) view.findViewById(R.id.refresh_root);
		dropLayout.setRefreshListener(this);
		dropLayout.setPullDownElastic(new RefreshHeaderView(getTheActivity()));
		// The pull-down header shows the time the view was created, formatted as year, month, day,
		// hour and minute.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
		Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间
		String str = formatter.format(curDate);
		dropLayout.setFirstTime(str);

		bottomLayout = view.findViewById(R.id.index_stock_bottom);
		// Returning true consumes every touch on the bottom bar so it does not fall through to
		// views beneath it.
		bottomLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		myScrollView = (MyScrollView) view.findViewById(R.id.index_scrollView);
		myScrollView
				.setOnScrollListener(new MyScrollView.OnScrollListener() {

					boolean scrolled = false;

					@Override
					public void onScrollUp() {
						hLayout.setVisibility(View.GONE);
					}

					@Override
					public void onScrollDown() {
						hLayout.setVisibility(View.VISIBLE);
					}

					@Override
					public void onScrolled() {

						// Each scroll event replays the slide-out animation on the bottom bar;
						// onResume sets the bar visible again.
						Animation anm = AnimationUtils.loadAnimation(
								getTheActivity(),
								R.anim.translate_footer_invisile);
						bottomLayout.startAnimation(anm);
					}

					@Override
					public void onScrollIdle() {
					}
				});

		// 设置nodata文件相关的控件
		nodataList = (ListView) view.findViewById(R.id.index_nodata_list);
		nodataView = view.findViewById(R.id.index_stock_nodata);

		// 设置主题布局部分
		globleLayout = view.findViewById(R.id.index_globleLayout);

		// 设置 返回 按钮

		view.findViewById(R.id.index_toback).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (onBackCallback != null) {
							onBackCallback.onBack();
						}
					}
				});

		// 设置自选股的添加按钮
		stockbtn = (ImageButton) view.findViewById(R.id.index_stockbtn);
		// The stored watchlist string is read now and again before every click, so setItemClick
		// always appends to the current value.
		addStock = PreferenceStore.getCode(getTheActivity());
		// The button shows the delete image when the code is already in the watchlist and the add
		// image otherwise.
		if (PreferenceStore.isSameCode(getTheActivity(), code)) {
			stockbtn.setBackgroundResource(R.drawable.delete_btn);
		} else {
			stockbtn.setBackgroundResource(R.drawable.add_btn);
		}
		stockbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addStock = PreferenceStore.getCode(getTheActivity());
				setItemClick();
			}
		});
	}

	/**
	 * Toggles this code in the stored watchlist. Adding appends ",code:name" to the existing
	 * string, e.g. "600000.SH:A" plus code "000001.SZ" and name "B" gives
	 * "600000.SH:A,000001.SZ:B", or just "code:name" when the list is empty.
	 */
	public void setItemClick() {

		// Set after an add so the removal check below does not immediately undo the code that was
		// just stored.
		boolean isComplete = false;
		if (!PreferenceStore.isSameCode(getTheActivity(), code)) {
			if (StringUtil.isNotEmpty(addStock)) {
				sb.delete(0, sb.length());
				sb.append(addStock).append("," + code + ":" + name);
				PreferenceStore.putCode(getTheActivity(), sb.toString());
				stockbtn.setBackgroundResource(R.drawable.delete_btn);
			} else {
				sb.delete(0, sb.length());
				sb.append(code + ":" + name);
				PreferenceStore.putCode(getTheActivity(), sb.toString());
				stockbtn.setBackgroundResource(R.drawable.delete_btn);
			}
			isComplete = true;
		}
		if (!isComplete && PreferenceStore.isSameCode(getTheActivity(), code)) {
			PreferenceStore.putCodeApply(getTheActivity(), code);
			stockbtn.setBackgroundResource(R.drawable.add_btn);
		}
	}

	/**
	 * Shows the twelve labels with "--" placeholders until a quote arrives.
	 */
	public void initGridView() {

		adapter = new IndexAdapter(titles, nodata);
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

	}

	/**
	 * Grid adapter over two parallel arrays: labels and values of equal length, indexed by grid
	 * position.
	 */
	private class IndexAdapter extends BaseAdapter {

		private IndexAdapter(String[] tit, String[] st) {
			this.titles = tit;
			this.values = st;
		}

		private String[] titles;
		private String[] values;

		@Override
		public int getCount() {
			return values.length == 0 || values.equals(null) ? 0
					: values.length;
		}

		@Override
		public Object getItem(int position) {
			return values[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when the grid supplies one, so bindView must set every text it shows
		 * on each call.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			if (convertView != null) {
				view = convertView;
			} else {
				view = LayoutInflater.from(getActivity()).inflate(
						R.layout.view_common_item, parent, false);
			}
			bindView(view, position);
			return view;
		}

		/**
		 * Looks up the two TextViews once per cell and keeps them in a ViewHolder tag. A value of
		 * "--" is shown as is and an empty value becomes "--"; any other value is formatted and
		 * colored by its label, and every branch turns gray when freshData.status is 1.
		 */
		public void bindView(View ret, int position) {
			ViewHolder holder = null;
			holder = (ViewHolder) ret.getTag();
			if (holder == null) {
				holder = new ViewHolder();
				holder.titleView = (TextView) ret
						.findViewById(R.id.gridview_title_tv);
				holder.valueView = (TextView) ret
						.findViewById(R.id.gridview_data_tv);
				ret.setTag(holder);
			}
			holder.titleView.setText(titles[position]);
			if ("--".equals(values[position])) {
				holder.valueView.setText(values[position]);
			} else {
				if (!TextUtils.isEmpty(values[position])) {
					if ("今开".equals(titles[position])
							|| "最高".equals(titles[position])
							|| "最低".equals(titles[position])) {
						holder.valueView.setText(values[position]);
						// Open, high and low are compared with zsjValue: above is red, below is
						// green, equal leaves whatever color the view already had.
						if (freshData.status == 1) {
							holder.valueView.setTextColor(gray);
						} else if (StringUtil.toFloat(values[position]) > StringUtil
								.toFloat(zsjValue)) {
							holder.valueView.setTextColor(red);
						} else if (StringUtil.toFloat(values[position]) < StringUtil
								.toFloat(zsjValue)) {
							holder.valueView.setTextColor(green);
						}
					} else if ("振幅".equals(titles[position])) {
						if (freshData.status == 1) {
							holder.valueView.setTextColor(gray);
						}
						// The raw value is a fraction: "0.05" times 100 gives 5.0, which passes
						// through formatTwoDecimals before the "%" is appended.
						String str = String.valueOf(Float
								.valueOf(values[position]) * 100);
						holder.valueView.setText(StringUtil
								.formatTwoDecimals(str) + "%");
					} else if ("涨家数".equals(titles[position])) {
						holder.valueView.setText(values[position]);
						if (freshData.status == 1) {
							holder.valueView.setTextColor(gray);
						} else {
							holder.valueView.setTextColor(red);
						}
					} else if ("跌家数".equals(titles[position])) {
						holder.valueView.setText(values[position]);
						if (freshData.status == 1) {
							holder.valueView.setTextColor(gray);
						} else {
							holder.valueView.setTextColor(green);
						}
					} else if ("5日".equals(titles[position])
							|| "20日".equals(titles[position])) {
						// Sign decides the color: a value containing "-" is green, anything else
						// red.
						holder.valueView.setText(StringUtil
								.formatPercentValue(values[position]) + "%");
						if (freshData.status == 1) {
							holder.valueView.setTextColor(gray);
						} else if (values[position].contains("-")) {
							holder.valueView.setTextColor(green);
						} else {
							holder.valueView.setTextColor(red);
						}
					} else {
						if (freshData.status == 1) {
							holder.valueView.setTextColor(gray);
						}
						holder.valueView.setText(values[position]);
					}
				} else {
					// Empty or null values fall back to the same placeholder as the initial grid.
					holder.valueView.setText("--");
				}
			}
		}

		private class ViewHolder {
			TextView titleView;
			TextView valueView;

		}
	}

	// -----------ListView_驻留文字处理------------
	// 返回驻留在列表中的提示文字
	protected String getFailInfo() {
		return "暂时没有数据";
	}

	protected void failResult(boolean isNetConnectFail) {
	}

	// 加载失败时点击加载布局的回调接口
	protected NoDataLayoutClickCallback getCallbackOnCreateView() {
		// Tapping the no-data layout runs the same refresh as pulling down.
		NoDataLayoutClickCallback callback = new NoDataLayoutClickCallback() {
			@Override
			public void onNoDataClick() {
				refreshData();
			}
		};
		return callback;
	}

	// 加载成功时返回到显示列表的回调接口
	public void succedResult(FreshDataBean zsj) {

		// Stored first because the adapter and setGridViewAdapter read its status.
		freshData = zsj;

		if (TextUtils.isEmpty(code)) {
			header.setStockCode(zsj.code);
		}
		if (TextUtils.isEmpty(name)) {
			header.setStockName(zsj.name);
		}

		// A missing latest price becomes "0.00" so the comparisons with zsjValue in
		// setGridViewAdapter still have a number.
		if (!TextUtils.isEmpty(zsj.zxj)) {
			this.zxj = zsj.zxj;
		} else {
			this.zxj = "0.00";
		}
		zd = zsj.zd;
		zdf = zsj.zdf;
		zsjValue = zsj.zsj;
		// Built in the same order as the titles array; the fifth slot, under 昨收, holds zsj.
		String[] nums = { zsj.jkj, zsj.zgj, zsj.cjl, zsj.zdf5, zsj.zsj,
				zsj.zdj, zsj.cje, zsj.zdf20, zsj.zjs, zsj.pjs, zsj.djs, zsj.zf };
		// The grid and header are only updated when zsj is present, since every color choice
		// compares against it.
		if (!TextUtils.isEmpty(zsjValue)) {
			setGridViewAdapter(nums);
		}

	}

	/**
	 * Silently skips a null TextView, so a header field may be left out of the layout.
	 */
	public void setFakeHeader(TextView v, String s, int color) {
		if (v != null) {
			v.setText(s);
			v.setTextColor(color);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		writeCacheDataToFile();
	}

	/**
	 * Colors the header from zd, zdf and zxj against zsjValue, then swaps in a new adapter over
	 * nums. Each header value is written to two TextViews, the plain and the "cp" copy.
	 */
	public void setGridViewAdapter(String[] nums) {

		// 此处设置 fake部分
		if (!TextUtils.isEmpty(zd)) {

			if (freshData.status == 1) {
				setFakeHeader(fake_zd, zd, gray);
				setFakeHeader(fake_zdcp, zd, gray);
			} else {
				// An unchanged price is white; otherwise zd is green when it contains "-" or red
				// with a "+" added, e.g. zxj "10.20" and zsj "10.05" with zd "0.15" shows "+0.15"
				// in red.
				if (StringUtil.toFloat(zxj) == StringUtil.toFloat(zsjValue)) {
					setFakeHeader(fake_zd, zd, white);
					setFakeHeader(fake_zdcp, zd, white);
				} else if (zd.contains("-")) {
					setFakeHeader(fake_zd, zd, green);
					setFakeHeader(fake_zdcp, zd, green);
				} else {
					setFakeHeader(fake_zd, "+" + zd, red);
					setFakeHeader(fake_zdcp, "+" + zd, red);
				}
			}

		}

		if (!TextUtils.isEmpty(zdf)) {

			if (freshData.status == 1) {
				setFakeHeader(fake_zf,
						StringUtil.formatPercentValue(zdf) + "%", gray);
				setFakeHeader(fake_zfcp,
						StringUtil.formatPercentValue(zdf) + "%", gray);
			} else {
				if (StringUtil.toFloat(zxj) == StringUtil.toFloat(zsjValue)) {
					setFakeHeader(fake_zf, StringUtil.formatPercentValue(zdf)
							+ "%", white);
					setFakeHeader(fake_zfcp,
							StringUtil.formatPercentValue(zdf) + "%", white);
				} else if (zdf.contains("-")) {
					setFakeHeader(fake_zf,
							StringUtil.formatSignedPercent(zdf), green);
					setFakeHeader(fake_zfcp,
							StringUtil.formatSignedPercent(zdf), green);
				} else {
					setFakeHeader(fake_zf,
							StringUtil.formatSignedPercent(zdf), red);
					setFakeHeader(fake_zfcp,
							StringUtil.formatSignedPercent(zdf), red);
				}
			}

		}

		// The latest price is red above zsjValue, green below it and white when equal.
		if (freshData.status == 1) {
			setFakeHeader(fake_zxj, zxj, gray);
			setFakeHeader(fake_zxjcp, zxj, gray);
		} else {
			if (StringUtil.toFloat(zxj) > StringUtil.toFloat(zsjValue)) {
				setFakeHeader(fake_zxj, zxj, red);
				setFakeHeader(fake_zxjcp, zxj, red);
			} else if (StringUtil.toFloat(zxj) < StringUtil.toFloat(zsjValue)) {
				setFakeHeader(fake_zxj, zxj, green);
				setFakeHeader(fake_zxjcp, zxj, green);
			} else {
				setFakeHeader(fake_zxj, zxj, white);
				setFakeHeader(fake_zxjcp, zxj, white);
			}
		}

		// A new adapter is created instead of updating the old one's arrays.
		adapter = new IndexAdapter(titles, nums);
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

	}

	@Override
	public void onRefresh(DropLayout view) {
		// The Handler is created on the thread that calls onRefresh, so the refresh runs there 100
		// ms later and then closes the pull-down header.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				refreshData();
				dropLayout.finishRefresh("");
			}
		}, 100);
	}

	/**
	 * Shared by pull-to-refresh and the no-data click; it does not fetch quotes itself but shows
	 * the dialog, reloads the rise ranking and sends REFRESH_NOTIFY.
	 */
	public void refreshData() {
		if (netDialog != null) {
			netDialog.show();
		}
		// When the last chart callback succeeded, the content view is shown again and the no-data
		// views are hidden; otherwise the last failure message is repeated.
		if (AppState.loggedIn) {
			myScrollView.setVisibility(View.VISIBLE);
			nodataList.setVisibility(View.GONE);
			nodataView.setVisibility(View.GONE);
			if (freshData != null) {
				header.setStockName(freshData.name);
				header.setStockCode(freshData.code);
			}
		} else {
			UiUtil.showToast(getActivity(), failMessage);
		}
		if (riseRankFragment != null) {
			riseRankFragment.getData();
		}
		// Arms the chart listener so the next failure is reported to the user.
		toRrefresh = true;
		BroadcastHelper.sendBroadcast(getTheActivity(), REFRESH_NOTIFY);
	}

	/**
	 * Restores the bottom bar, which the scroll animation may have moved away.
	 */
	@Override
	public void onResume() {
		// 此处获取焦点
		getFocuse();
		bottomLayout.setVisibility(View.VISIBLE);
		super.onResume();
	}

	/**
	 * Focusable-in-touch-mode is needed for requestFocus to succeed while the device is in touch
	 * mode.
	 */
	public void getFocuse() {
		vLayout.setFocusable(true);
		vLayout.setFocusableInTouchMode(true);
		vLayout.requestFocus();
	}

	// 写入文件缓存
	public void writeCacheDataToFile() {
		// Writes only when a network is available and a chart response has been received during
		// this view's life.
		if (NetworkChecker.isNetworkAvailable(getTheActivity())
				&& minsDataBeanJsonData != null) {
			// Uses a fixed file name inside the per-code directory, the same name
			// readCacheDataToFile reads.
			String fileName = "minsDataBean" + ".json";
			FileUtils
					.writeJsonFile(getTheActivity(), path, fileName,
							minsDataBeanJsonData);
		}
	}

	/**
	 * Replays the last saved chart JSON through succedResult, so the header and grid show cached
	 * values before live data arrives.
	 */
	public void readCacheDataToFile() {
		String jsonData = FileUtils.readJsonFile(getTheActivity(), path,
				"minsDataBean" + ".json");
		// A null or empty file is ignored and the grid keeps its "--" placeholders.
		if (jsonData != null && !jsonData.equals("")) {
			MinsDataBean minsDataBean = JSON.parseObject(jsonData,
					MinsDataBean.class);
			if (minsDataBean != null) {
				FreshDataBean freshDataBean = minsDataBean.data.freshData;
				if (freshDataBean != null)
					succedResult(freshDataBean);
			}
		}
	}
}
