/*
 * Shows the real-time information list as pages of rows grouped by day, with a floating day label
 * (dayTV) over the list. succedResult appends each page to dataList. setSections then splits every
 * releasedDate into day and time and rebuilds the ordered list of distinct days. The adapter
 * serves that list as a SectionIndexer, so only the first row of each day prints its day. The
 * scroll listener reads the same indexes to set the floating label and push it up when the next
 * day begins, and offset, the loaded row count, feeds the next request URL.
 */
package com.cyrivex.main.stocksale.ui.information;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.velteren.common.ui.UiServer;
import com.velteren.common.util.StringUtil;
import com.sydedor.widget.xlistview.XListView;
import com.sydedor.widget.xlistview.callback.NoDataClickCallback;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.bean.RealTimeInfoListBean;
import com.cyrivex.main.stocksale.customviews.ExpandableTextView;
import com.cyrivex.main.stocksale.customviews.basecontrols.BaseListFragment;

import java.util.ArrayList;

/**
 * 信息-实时消息列表
 */
public class RealTimeInfoListFragment extends BaseListFragment<RealTimeInfoListBean, RealTimeInfoListBean.RealTimeInfoBean> {
	private RealTimeInfoAdapter listAdapter;
	private TextView dayTV;

	/**
	 * offset is the number of rows already loaded; count is the page size asked for in every
	 * request.
	 */
	private int offset = 0, count = 20;

	public RealTimeInfoListFragment(UiServer uiServer,
                                    Class<RealTimeInfoListBean> realTimeInfoListBeanClass) {
		super(uiServer, realTimeInfoListBeanClass);
	}

	@Override
	protected View getMainViewForOnCreateView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_info_realtime_xlistview_layout, null);
	}

	@Override
	protected XListView getListViewForOnCreateView(View mainView) {
		dayTV = (TextView) mainView.findViewById(R.id.dayTV);
		return (XListView) mainView.findViewById(R.id.listview);
	}

	@Override
	protected NoDataClickCallback getCallbackOnCreateView() {
		NoDataClickCallback noDateLayoutClickCallback = new NoDataClickCallback() {
			@Override
			public void onNoDataClick() {
				getData();
			}
		};
		return noDateLayoutClickCallback;
	}

	@Override
	protected void initViewsForOnCreateView() {
		listAdapter = new RealTimeInfoAdapter();
		listview.setAdapter(listAdapter);
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {

			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (firstVisibleItem == 0) {
					dayTV.setText(null);
					dayTV.setBackgroundColor(Color.TRANSPARENT);
				}
				if (sections == null || sections.isEmpty()) {
					return;
				}

				// The row at the top is taken as dataList index firstVisibleItem - 1.
				// getSectionForPosition clamps -1 to 0 and returns -1 for a row with no day, which
				// blanks the label below.
				int curSec = listAdapter.getSectionForPosition(firstVisibleItem - 1);
				int nextSecPosition = listAdapter
						.getPositionForSection(curSec + 1);
				// Text and margin are reset only when the top row changed since the last callback,
				// so scrolling within one row leaves the label alone.
				if (firstVisibleItem - 1 != lastFirstVisibleItem) {
					ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) dayTV.getLayoutParams();
					params.topMargin = 0;
					dayTV.setLayoutParams(params);
					dayTV.setText(curSec < 0 ? null : String.valueOf(sections.get(curSec)));
					dayTV.setBackgroundColor(curSec < 0 ? Color.TRANSPARENT : getResources().getColor(R.color.cfwb_list_bg));
				}
				// When the next day's first row sits right below the top row, the label slides up
				// with it. With a 40 px label and the top child's bottom at 25 px, topMargin
				// becomes -15.
				if (nextSecPosition == firstVisibleItem - 1 + 1) {
					View childView = absListView.getChildAt(0);
					if (childView != null) {
						int titleHeight = dayTV.getHeight();
						int bottom = childView.getBottom();
						ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) dayTV.getLayoutParams();
						if (bottom < titleHeight) {
							float pushedDistance = bottom - titleHeight;
							params.topMargin = (int) pushedDistance;
							dayTV.setLayoutParams(params);
						} else {
							if (params.topMargin != 0) {
								params.topMargin = 0;
								dayTV.setLayoutParams(params);
							}
						}
					}
				}
				lastFirstVisibleItem = firstVisibleItem - 1;

			}
		});
	}

	@Override
	protected String getUrlForGetData() {
		return InfoUrls.getRealTimeInfoListUrl(offset, count);
	}

	@Override
	protected void initVarOnRefresh() {
		offset = 0;
	}

	@Override
	protected void succedResult(RealTimeInfoListBean tBean, boolean isPull) {
		// A pull refresh replaces the list and any other load appends. A null or empty page goes
		// to failResult(false) and leaves dataList and offset as they were.
		if (tBean.contentList != null && !tBean.contentList.isEmpty()) {
			if (isPull)
				dataList.clear();
			if (dataList.isEmpty())
				listview.setAdapter(listAdapter);
			dataList.addAll(tBean.contentList);
			setSections();
			listAdapter.notifyDataSetChanged();
			// A short page stops paging: 13 rows give lastIndex 12, below 19, so setListNoMoreData
			// is called, while a full page of 20 gives 19 and keeps paging on.
			int lastIndex = tBean.contentList.size() - 1;
			offset = dataList.size();
			if (lastIndex < count - 1)
				setListNoMoreData();
		} else
			failResult(false);
	}

	private ArrayList<String> sections = new ArrayList<String>();

	/**
	 * Runs over the whole list after every page. It writes day and time into each bean with a
	 * non-empty releasedDate and keeps each distinct day once, in first-seen order.
	 */
	protected void setSections() {
		sections.clear();
		for (RealTimeInfoListBean.RealTimeInfoBean bean : dataList) {
			String date = bean.releasedDate;
			if (StringUtil.isNotEmpty(date)) {
				String[] dayTime = getDates(date);
				bean.day = dayTime[0];
				bean.time = dayTime[1];

				if (!sections.contains(bean.day)) {
					sections.add(bean.day);
				}
			}
		}

	}

	/**
	 * Characters 5 to 9 become the day and everything from index 11 the time; a string shorter
	 * than 11 characters throws StringIndexOutOfBoundsException.
	 */
	protected String[] getDates(String releasedDate) {
		String day = releasedDate.substring(5, 10);
		String time = releasedDate.substring(11);
		return new String[] { day, time };
	}

	@Override
	protected String getFailInfo() {
		return "暂时没有数据";
	}

	int lastFirstVisibleItem = 0;

	private class RealTimeInfoAdapter extends BaseAdapter implements
			SectionIndexer {

		@Override
		public int getCount() {
			return dataList.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = new ExpandableTextView(getTheActivity());
			RealTimeInfoListBean.RealTimeInfoBean bean = dataList.get(position);
			if (bean != null) {
				ExpandableTextView textView = (ExpandableTextView) view;
				// Importance "2" draws the text in orange-red, any other value in near-white.
				textView.setTextColor("2".equals(bean.importance) ? Color.rgb(0xff, 0x3d, 0x00)
						: Color.rgb(0xF0, 0xf0, 0xf0));
				textView.setText(bean.contentTxt);
				textView.setRealeaseDateTV(bean.time);

				// A row shows its day only if it is the first row in dataList carrying that day.
				if (position == getPositionForSection(getSectionForPosition(position))) {
					textView.setDayTV(bean.day);
				} else {
					textView.setDayTV(null);
				}

			}
			return view;
		}

		@Override
		public Object[] getSections() {
			return sections.toArray(new String[sections.size()]);
		}

		@Override
		public int getPositionForSection(int sectionIndex) {
			if (dataList == null || dataList.isEmpty()) {
				return 0;
			}

			if (sectionIndex >= sections.size()) {
				sectionIndex = sections.size() - 1;
			} else if (sectionIndex < 0) {
				sectionIndex = 0;
			}
			String section = sections.get(sectionIndex);
			for (int i = 0; i < dataList.size(); i++) {
				if (section.equals(dataList.get(i).day))
					return i;
			}
			return 0;
		}

		@Override
		public int getSectionForPosition(int position) {
			if (dataList == null || dataList.isEmpty()) {
				return 0;
			}
			if (position >= dataList.size()) {
				position = dataList.size() - 1;
			}
			if (position < 0) {
				position = 0;
			}
			RealTimeInfoListBean.RealTimeInfoBean bean = dataList.get(position);
			// A bean whose day was never set yields "" + null, the text "null". setSections never
			// stores it because its days are five characters long, so the result is -1.
			return bean == null ? 0 : sections.indexOf("" + bean.day);
		}

	}

}
