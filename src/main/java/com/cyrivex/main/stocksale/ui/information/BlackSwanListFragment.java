/*
 * Shows a paged list of short entries, each with a date and text. Tapping an entry opens
 * BlackSwanDialog for its id. BaseListFragment calls the overridden hooks to build the view, get
 * the request URL, reset on pull-to-refresh and handle each response. offset and count set the
 * window of the next request and are shared with subclasses, which change only the URL.
 */
package com.cyrivex.main.stocksale.ui.information;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velteren.common.ui.UiServer;
import com.velteren.common.util.UiUtil;
import com.sydedor.widget.xlistview.XListView;
import com.sydedor.widget.xlistview.callback.NoDataLayoutClickCallback;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.bean.BlackSwanListBean;
import com.cyrivex.main.stocksale.customviews.basecontrols.BaseListFragment;

/**
 * ClassName: BlackSwanListFragment <br/>
 * Function: 黑天鹅列表Fragment <br/>
 * 
 */
public class BlackSwanListFragment extends BaseListFragment<BlackSwanListBean, BlackSwanListBean.BlackSwanBean> {

	private BlackSwanListAdapter listAdapter;
	/**
	 * The number of entries loaded so far, used as the start of the next page. It is reset to 0 on
	 * refresh and set to dataList.size() after each non-empty response.
	 */
	protected int offset = 0;
	/**
	 * The page size requested, and also the threshold that detects the last page.
	 */
	protected int count = 20;

	protected String xiangqingyeTitle = "黑天鹅详情";

	public BlackSwanListFragment(UiServer uiServer, Class<BlackSwanListBean> blackSwanListBeanClass) {
		super(uiServer, blackSwanListBeanClass);
	}

	@Override
	protected View getMainViewForOnCreateView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_xlistview_layout, null);
	}

	@Override
	protected XListView getListViewForOnCreateView(View mainView) {
		return (XListView) mainView.findViewById(R.id.listview);
	}

	@Override
	protected NoDataLayoutClickCallback getCallbackOnCreateView() {
		NoDataLayoutClickCallback noDateLayoutClickCallback = new NoDataLayoutClickCallback() {

			@Override
			public void onNoDataClick() {
				// Tapping the no-data layout retries the fetch with the current offset.
				BlackSwanListFragment.this.getData();
			}
		};
		return noDateLayoutClickCallback;
	}

	@Override
	protected void initViewsForOnCreateView() {
		listAdapter = new BlackSwanListAdapter();
		listview.setAdapter(listAdapter);
		// 10dp is converted to pixels for the gap between rows.
		listview.setDividerHeight(UiUtil.dpToPx(getTheActivity(), 10));
	}

	@Override
	protected String getUrlForGetData() {
		// After two full pages, offset is 40, so the request asks for 20 entries starting at 40.
		return InfoUrls.getBlackSwanListUrl(offset, count);
	}

	/**
	 * 
	 * Title: initVarOnRefresh <br/>
	 * Description: 执行下拉刷新时候初始化一些参数 <br/>
	 * void
	 */
	@Override
	protected void initVarOnRefresh() {
		offset = 0;
	}

	/**
	 * 
	 * Title: succedResult <br/>
	 * Description: 下拉刷新 上提加载更多获取数据的处理 <br/>
	 */
	@Override
	protected void succedResult(BlackSwanListBean tBean, boolean isPull) {
		// A missing or empty list goes to failResult and leaves dataList and offset unchanged.
		if (tBean.contentList == null || tBean.contentList.isEmpty()) {
			failResult(false);
		} else {
			if (isPull) {
				// A pull refresh replaces the rows; a load-more appends to them.
				dataList.clear();
			}
			if (dataList.isEmpty()) {
				listview.setAdapter(listAdapter);
			}
			dataList.addAll(tBean.contentList);
			listAdapter.notifyDataSetChanged();

			// A page of 20 gives lastIndex 19, which is not below 19, so more pages may follow. A
			// page of 7 gives 6, so loading more is turned off.
			int lastIndex = tBean.contentList.size() - 1;
			offset = dataList.size();
			if (lastIndex < count - 1) {
				setListNoMoreData();
			}
		}
	}

	protected void showDetailDialog(String id) {
		// loadDetails runs before show, so both requests are already in flight when the dialog
		// creates its views.
		BlackSwanDialog detailDialog = new BlackSwanDialog(getTheActivity());
		detailDialog.loadDetails(getNetConnet(), id);
		detailDialog.show();
	}

	static class BlackSwanItemViewHolder {
		public TextView releaseDateView;
		public TextView contentView;
	}

	private class BlackSwanListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int pos) {
			return pos;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			BlackSwanItemViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = (LayoutInflater.from(getTheActivity())).inflate(R.layout.listitem_info_blackswan, null);
				viewHolder = new BlackSwanItemViewHolder();

				viewHolder.releaseDateView = (TextView) convertView.findViewById(R.id.realeaseDateTV);
				viewHolder.contentView = (TextView) convertView.findViewById(R.id.contentTxtTV);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (BlackSwanItemViewHolder) convertView.getTag();
			}

			final BlackSwanListBean.BlackSwanBean bean = dataList.get(pos);

			if (bean != null) {

				viewHolder.contentView.setText(bean.contentTxt);
				viewHolder.releaseDateView.setText(bean.releasedDate);
				// The listener is bound on every call, so a recycled row opens the id of the entry
				// it now shows.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showDetailDialog(bean.id);
					}
				});
			}

			return convertView;
		}
	}

	/**
	 * 
	 * Title: getFailInfo <br/>
	 * Description: 返回"暂时没有数据"时候显示的信息 <br/>
	 * 
	 * @return
	 * @see com.cyrivex.main.stocksale.customviews.basecontrols.BaseListFragment#getFailInfo()
	 */
	@Override
	protected String getFailInfo() {
		return "暂时没有数据";
	}
}
