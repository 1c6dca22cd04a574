/*
 * Shows one strategy's details and its stocks in a pull-to-refresh list whose only row is a header
 * holding a non-scrolling stock list. Each resume or pull runs two requests: one fills the header
 * fields and the like state, the other replaces stockList and re-sorts it by the last chosen
 * order. The header views, including the sort and like controls, exist only after headerAdapter
 * inflates its row, and their listeners are bound at that point. A like toggle sends an update
 * request and then reloads the content, which also broadcasts the new like state together with the
 * position passed in.
 */
package com.cyrivex.main.stocksale.ui.selection;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velteren.common.domain.BaseBean;
import com.velteren.common.ui.BaseUI;
import com.velteren.common.util.ActivityUtils;
import com.velteren.common.util.BroadcastHelper;
import com.velteren.common.util.StringUtil;
import com.velteren.common.util.image.AsyncImageLoader;
import com.sydedor.widget.NoScrollListview;
import com.sydedor.widget.xlistview.XListView;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.common.InputValidator;
import com.cyrivex.main.stocksale.common.JsonResultHandler;
import com.cyrivex.main.stocksale.common.NetRequest;
import com.cyrivex.main.stocksale.common.StockStyles;
import com.cyrivex.main.stocksale.bean.StockBean;
import com.cyrivex.main.stocksale.bean.StrategyContentBean;
import com.cyrivex.main.stocksale.bean.StrategyListStockBean;
import com.cyrivex.main.stocksale.core.AppState;
import com.cyrivex.main.stocksale.ui.market.ScrollStockUI;
import com.cyrivex.main.stocksale.ui.users.LoginUI;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class StrategyContentUI extends BaseUI implements XListView.IXListViewListener {

	/**
	 * logo
	 */
	private ImageView titleImageView;
	/**
	 * 标题
	 */
	private TextView titleView;
	/**
	 * 发布时间
	 */
	private TextView releaseDateView;
	/**
	 * 点赞数
	 */
	private TextView likesView;
	/**
	 * 简介
	 */
	private TextView introduceView;
	/**
	 * 包含多少只股票
	 */
	private TextView countView;
	/**
	 * 是否点赞
	 */
	private ImageView isLikeIcon;
	/**
	 * 最新价
	 */
	private ImageView newPriceIcon;
	/**
	 * 涨幅
	 */
	private ImageView increaseIcon;

	/**
	 * 最新价
	 */
	private View newPriceLayout;
	/**
	 * 涨幅
	 */
	private View increaseLayout;
	/**
	 * listview
	 */
	private NoScrollListview listView;

	private AsyncImageLoader imageLoader;

	/**
	 * Both direction flags start true and are kept separately, so the price flag keeps its value
	 * while sorting by increase and flips from that value on the next price click.
	 */
	private boolean priceDescending = true;
	private boolean increaseDescending = true;
	/**
	 * Sort code: 0 is increase descending, 1 increase ascending, 2 price descending, 3 price
	 * ascending. It starts at 0, which matches the down icon that headerAdapter sets on
	 * increaseIcon.
	 */
	private int sortType = 0;
	private String strategyId;
	/**
	 * Backing list of stockAdapter. loadStockList replaces its contents in place and sortStocks
	 * reorders it in place.
	 */
	private ArrayList<StockBean> stockList = new ArrayList<StockBean>();
	/**
	 * True when the last content response had isLike == 1; onLikeClick uses it to choose between
	 * "2" and "1".
	 */
	private boolean isLiked = false;
	private int position;// 当前策略在列表中的位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_strategycontent_ui);
		initView();
	}

	/**
	 * Pull-to-refresh is on and load-more is off, so the empty onLoadMore is never needed. The
	 * list gets headerAdapter, whose single row holds the rest of the screen.
	 */
	protected void initView() {
		if (imageLoader == null) {
			imageLoader = new AsyncImageLoader(getApplicationContext());
		}
		readIntent();

		xListView = (XListView) findViewById(R.id.listview);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(false);
		xListView.setFootNomal("");
		xListView.setupFooter();
		xListView.setXListViewListener(this);
		xListView.setAdapter(headerAdapter);
	}

	private void readIntent() {
		Intent intent = getIntent();
		strategyId = intent.getStringExtra("id");
		// Defaults to -1 when the extra is missing; the value is sent back in the like broadcast.
		position = intent.getIntExtra("pos", -1);
	}

	@Override
	public void onRefresh() {
		// A Handler built without a looper uses the calling thread's looper, so both requests
		// start on a later pass of that loop rather than inside the caller.
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				loadStrategyContent();
				loadStockList();
			}
		});

	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * Only the content request's onFinish calls this, so the indicator stops when that request
	 * ends, not when the stock request ends. The stamp is the current local time in a
	 * year-month-day hour:minute pattern.
	 */
	public void finishRefresh() {
		xListView.stopRefresh();
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
		String date = format.format(new Date());
		xListView.setRefreshTime(date);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume reloads both the content and the stock list.
		onRefresh();
	}

	@Override
	protected void onDestroy() {
		if (imageLoader != null) {
			imageLoader.release();
		}
		super.onDestroy();
	}

	private void bindListeners() {
		newPriceLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On the first click the flag goes from true to false, the up icon is shown, the
				// increase icon is reset to neutral, and type 3 (ascending) is applied.
				priceDescending = !priceDescending;
				newPriceIcon
						.setImageResource(priceDescending ? R.drawable.selection_strategycontent_down
								: R.drawable.selection_strategycontent_up);
				increaseIcon
						.setImageResource(R.drawable.selection_strategycontent_connor);
				sortStocks(priceDescending ? 2 : 3);
			}
		});
		increaseLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				increaseDescending = !increaseDescending;
				increaseIcon
						.setImageResource(increaseDescending ? R.drawable.selection_strategycontent_down
								: R.drawable.selection_strategycontent_up);
				newPriceIcon
						.setImageResource(R.drawable.selection_strategycontent_connor);
				// Descending maps to 0 and ascending to 1. The first click turns the initial
				// descending state into ascending, which is type 1.
				sortStocks(!increaseDescending ? 1 : 0);
			}
		});
		isLikeIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onLikeClick();
			}
		});
	}

	private void onLikeClick() {
		// With no token set, the login screen opens and no request is sent.
		if (!InputValidator.isTokenSet()) {
			ActivityUtils.startActivity(getActivity(), LoginUI.class);
			return;
		}
		// Sends "2" when the strategy is already liked and "1" otherwise. On success the content
		// is reloaded instead of changing the count locally, so the icon, the count and the
		// broadcast all come from the server reply.
		String url = ContentApi.updateLikes(strategyId, isLiked ? "2" : "1");
		new NetRequest().execute(false, getActivity(), url, getNetConnect(),
				new JsonResultHandler<BaseBean>(BaseBean.class, getActivity()) {
					@Override
					public void onData(BaseBean baseBean) {
						loadStrategyContent();
					}

					@Override
					public void onError(String respCode, String failMsg) {
						this.showMessage(failMsg);
					}
				});
	}

	/**
	 * Broadcasts INTENT_ISLIKE with the position read from the intent, the isLike flag and the
	 * likes count exactly as received.
	 */
	private void sendLikeBroadcast(int isLike, int likes) {
		Intent intent = new Intent("INTENT_ISLIKE");
		intent.putExtra("pos", this.position);
		intent.putExtra("isLike", isLike);
		intent.putExtra("likes", likes);
		BroadcastHelper
				.sendBroadcast(this.getApplicationContext(), intent);
	}

	private void sortStocks(int type) {
		// The type is stored before sorting so that loadStockList can reapply it to freshly loaded
		// data.
		this.sortType = type;
		Comparator<StockBean> comparator = null;
		switch (type) {
			/**
			 * 最新价降序
			 */
			case 2:
				comparator = new Comparator<StockBean>() {
					@Override
					public int compare(StockBean lhs, StockBean rhs) {
						// A value that fails to parse, including a null field, stays 0f. Each
						// side is parsed on its own, so "--" against "12.5" compares as 0
						// against 12.5.
						float f1 = 0f;
						float f2 = 0f;
						try {
							f1 = Float.parseFloat(lhs.lastPrice
									.replace("%", ""));
						} catch (Exception e) {
						}
						try {
							f2 = Float.parseFloat(rhs.lastPrice
									.replace("%", ""));
						} catch (Exception e) {
						}
						// The arguments are swapped for descending order; for example, 12.5 and
						// 9.8 give Float.compare(9.8, 12.5) < 0, so 12.5 comes first.
						return Float.compare(f2, f1);
					}
				};
				break;
			case 3:
				/**
				 * 最新价升序
				 */
				comparator = new Comparator<StockBean>() {
					@Override
					public int compare(StockBean lhs, StockBean rhs) {
						float f1 = 0f;
						float f2 = 0f;
						try {
							f1 = Float.parseFloat(lhs.lastPrice
									.replace("%", ""));
						} catch (Exception e) {
						}
						try {
							f2 = Float.parseFloat(rhs.lastPrice
									.replace("%", ""));
						} catch (Exception e) {
						}
						// Natural order of the parsed prices gives ascending order.
						return Float.compare(f1, f2);
					}
				};
				break;
			/**
			 * 涨幅降序
			 */
			case 0:
				comparator = new Comparator<StockBean>() {
					@Override
					public int compare(StockBean lhs, StockBean rhs) {
						float f1 = 0f;
						float f2 = 0f;
						try {
							f1 = Float.parseFloat(lhs.increase
									.replace("%", ""));
						} catch (Exception e) {
						}
						try {
							f2 = Float.parseFloat(rhs.increase
									.replace("%", ""));
						} catch (Exception e) {
						}
						// A hand-written three-way result with the sides reversed gives descending
						// order; for example, "3.2%" and "-1.0%" parse to 3.2 and -1.0, and 3.2
						// sorts first.
						return f2 > f1 ? 1 : f2 < f1 ? -1 : 0;
					}
				};
				break;
			/**
			 * 涨幅升序
			 */
			case 1:
				comparator = new Comparator<StockBean>() {
					@Override
					public int compare(StockBean lhs, StockBean rhs) {
						float f1 = 0f;
						float f2 = 0f;
						try {
							f1 = Float.parseFloat(lhs.increase
									.replace("%", ""));
						} catch (Exception e) {
						}
						try {
							f2 = Float.parseFloat(rhs.increase
									.replace("%", ""));
						} catch (Exception e) {
						}
						// The same comparison in natural order gives ascending order.
						return f1 > f2 ? 1 : f1 < f2 ? -1 : 0;
					}
				};
				break;
		}
		// Any code other than 0 to 3 leaves the order unchanged, but the list is still redrawn.
		if (comparator != null) {
			Collections.sort(this.stockList, comparator);
		}
		stockAdapter.notifyDataSetChanged();
	}

	private void loadStrategyContent() {
		String URL = ContentApi.fetchContent(strategyId);
		new NetRequest().execute(true, this.getActivity(), URL,
				getNetConnect(),
				new JsonResultHandler<StrategyContentBean>(
						StrategyContentBean.class, getActivity()) {
					@Override
					public void onFinish() {
						finishRefresh();
						super.onFinish();
					}

					@Override
					public void onData(StrategyContentBean strategyContentBean) {
						StrategyContentBean.StrategyContent content = strategyContentBean.content;
						// The broadcast goes out before any view is updated, using the raw isLike
						// and likes values from the reply.
						sendLikeBroadcast(content.isLike, content.likes);
						isLiked = content.isLike == 1;
						titleView.setText(content.title);
						loadImage(titleImageView, content.titleImg);
						likesView.setText("" + content.likes);
						// The introduction is rendered as HTML.
						Spanned text = Html.fromHtml(content.introduce);
						introduceView.setText(text);
						releaseDateView.setText("最新更新时间:"
								+ content.releasedDate);
						isLikeIcon
								.setImageResource(content.isLike == 1 ? R.drawable.selection_strategycontent_islike_yes
										: R.drawable.selection_strategycontent_islike_no);
						countView.setText("(" + content.stockNum + ")");

					}

					@Override
					public void onError(String respCode, String failMsg) {
						this.showMessage(failMsg);
					}
				});
	}

	protected void loadImage(final ImageView mBgView, String picUrl) {
		// Returns early for empty text and for the literal string "null". The request uses the
		// view's current width and height, which are 0 before layout.
		if (!StringUtil.isNotEmpty(picUrl) || picUrl.equalsIgnoreCase("null")) {
			return;
		}
		imageLoader.loadImage(mBgView.getWidth(), mBgView.getHeight(), picUrl,
				new AsyncImageLoader.ImageLoadListener() {
					@Override
					public void onImageLoaded(Bitmap bitmap) {
						if (bitmap != null) {
							mBgView.setImageBitmap(bitmap);
						}
					}
				});
	}

	private void loadStockList() {
		String url = ContentApi.fetchStockList(strategyId);
		new NetRequest().execute(false, this.getActivity(), url,
				getNetConnect(),
				new JsonResultHandler<StrategyListStockBean>(
						StrategyListStockBean.class, getActivity()) {
					@Override
					public void onData(StrategyListStockBean data) {
						// After the list is replaced, sortStocks reapplies the saved order and
						// notifies the adapter again.
						stockList.clear();
						stockList.addAll(data.stockList);
						// 在股票列表变化后,重新绘制股票和整个下方的高度
						stockAdapter.notifyDataSetChanged();
						sortStocks(sortType);
					}

					@Override
					public void onError(String respCode, String failMsg) {
						this.showMessage(failMsg);
					}
				});
	}

	private XListView xListView;
	/**
	 * Has exactly one row, which holds the whole header. Views are looked up only when the row is
	 * first inflated, so the header fields stay null until this has run, and both onData and
	 * bindListeners write to them.
	 */
	private BaseAdapter headerAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.strategy_content_scroll, null);
				titleImageView = (ImageView) convertView
						.findViewById(R.id.iconIV);
				titleView = (TextView) convertView.findViewById(R.id.titleTV);
				releaseDateView = (TextView) convertView
						.findViewById(R.id.realeaseDateTV);
				likesView = (TextView) convertView.findViewById(R.id.likesTV);
				introduceView = (TextView) convertView
						.findViewById(R.id.introduceTV);
				countView = (TextView) convertView.findViewById(R.id.countTV);
				isLikeIcon = (ImageView) convertView.findViewById(R.id.isLikeIV);
				newPriceIcon = (ImageView) convertView
						.findViewById(R.id.newPriceIV);
				increaseIcon = (ImageView) convertView
						.findViewById(R.id.increaseIV);
				newPriceLayout = convertView
						.findViewById(R.id.newPriceLayout);
				increaseLayout = convertView.findViewById(R.id.increaseLayout);
				listView = (NoScrollListview) convertView
						.findViewById(R.id.listview);
				// The embedded list is driven by stockAdapter, so notifyDataSetChanged on that
				// adapter redraws the stocks inside this row.
				listView.setAdapter(stockAdapter);
				newPriceIcon
						.setImageResource(R.drawable.selection_strategycontent_connor);
				increaseIcon
						.setImageResource(R.drawable.selection_strategycontent_down);
				// Listeners are bound here because the sort and like layouts exist only after
				// inflation, and this runs only when a new row is created.
				bindListeners();
			}
			return convertView;
		}
	};
	private BaseAdapter stockAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return stockList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A new row stores its four text views in a ViewHolder tag; a recycled row reads them
			// back from that tag.
			if (convertView == null) {
				convertView = LayoutInflater
						.from(getActivity())
						.inflate(
								R.layout.listitem_strategycontent_cell,
								null);
				viewHolder = new ViewHolder();
				viewHolder.stockNameView = (TextView) convertView
						.findViewById(R.id.stockNameTV);
				viewHolder.stockCodeView = (TextView) convertView
						.findViewById(R.id.stockCodeTV);
				viewHolder.lastPriceView = (TextView) convertView
						.findViewById(R.id.lastPriceTV);
				viewHolder.increaseView = (TextView) convertView
						.findViewById(R.id.increaseTV);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			final StockBean bean = stockList.get(position);
			if (bean != null) {
				viewHolder.stockNameView.setText(bean.stockName);
				viewHolder.stockCodeView.setText(bean.stockCode);
				// A status of 1 shows placeholder text and uses the background chosen for an empty
				// change string.
				if (bean.status == 1) {
					// 停牌
					viewHolder.lastPriceView.setText("-.-");
					viewHolder.increaseView.setText("停牌");
					Drawable color = StockStyles.getIncreaseDrawableByChange(
						getActivity(), "");
					viewHolder.increaseView.setBackground(color);
				} else {
					viewHolder.lastPriceView.setText(bean.lastPrice);
					viewHolder.increaseView.setText(bean.increase);
					Drawable color = StockStyles.getIncreaseDrawableByChange(
						getActivity(), bean.increase);
					viewHolder.increaseView.setBackground(color);
				}
				// The listener is replaced on every bind, so a recycled row opens the stock it
				// currently shows. The code and name are passed to ScrollStockUI along with 0 and
				// AppState.noScrollGgKey.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String code = bean.stockCode;
						String name = bean.stockName;
						// 窗口跳转
						ActivityUtils.startActivityWithFourExtras(getActivity(),
							0, "position", AppState.noScrollGgKey,
							"bdType", code, "code",
							name, "stockName",
							ScrollStockUI.class);
					}
				});
			}
			return convertView;
		}
	};

	/**
	 * Holds the four text views of one stock row and is stored as the row's tag.
	 */
	static class ViewHolder {
		public TextView stockNameView;
		public TextView stockCodeView;
		public TextView lastPriceView;
		public TextView increaseView;
	}

}
