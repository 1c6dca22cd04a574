/*
 * Shows the topic-tracking list as pages of rows with a release date, related stock count, title
 * and image. Tapping a row opens its contentPath in WebviewUI. succedResult appends each page to
 * dataList and advances offset, which getUrlForGetData uses for the next request. Images come
 * through the AsyncImageLoader made in the constructor. setImg checks the ImageView's tag so a
 * result is dropped if the view now holds another position.
 */
package com.cyrivex.main.stocksale.ui.information;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velteren.common.ui.UiServer;
import com.velteren.common.util.ActivityUtils;
import com.velteren.common.util.StringUtil;
import com.velteren.common.util.UiUtil;
import com.velteren.common.util.image.AsyncImageLoader;
import com.sydedor.widget.xlistview.XListView;
import com.sydedor.widget.xlistview.callback.NoDataClickCallback;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.bean.SubjectTraceListBean;
import com.cyrivex.main.stocksale.customviews.basecontrols.BaseListFragment;
import com.cyrivex.main.stocksale.ui.webview.WebviewUI;

/**
 * 信息-主题追踪列表
 */
public class SubjectTraceListFragment extends BaseListFragment<SubjectTraceListBean, SubjectTraceListBean.SubjectTraceBean> {
	private SubjectTraceAdapter listAdapter;

	/**
	 * offset is the number of rows already loaded; count is the page size requested each time.
	 */
	private int offset = 0, count = 20;
	private AsyncImageLoader imageLoader;

	public SubjectTraceListFragment(UiServer uiServer,
                                    Class<SubjectTraceListBean> subjectTraceListBeanClass) {
		super(uiServer, subjectTraceListBeanClass);
		imageLoader = new AsyncImageLoader(getTheActivity());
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
		listAdapter = new SubjectTraceAdapter();
		listview.setAdapter(listAdapter);
		// Rows are spaced 26 dp apart, converted to pixels for the current screen.
		listview.setDividerHeight(UiUtil.dpToPx(getTheActivity(), 26));
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {

			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			}
		});
	}

	@Override
	protected String getUrlForGetData() {
		return InfoUrls.getSubjectTraceListUrl(offset, count);
	}

	@Override
	protected void initVarOnRefresh() {
		offset = 0;
	}

	@Override
	protected void succedResult(SubjectTraceListBean tBean, boolean isPull) {
		// A pull refresh replaces the list and other loads append. A null or empty page goes to
		// failResult(false) and leaves offset unchanged.
		if (tBean.contentList != null && !tBean.contentList.isEmpty()) {
			if (isPull)
				dataList.clear();
			if (dataList.isEmpty())
				listview.setAdapter(listAdapter);
			dataList.addAll(tBean.contentList);
			listAdapter.notifyDataSetChanged();
			// Fewer than 20 rows in a page, e.g. 7 giving lastIndex 6 below 19, marks the list as
			// having no more data.
			int lastIndex = tBean.contentList.size() - 1;
			offset = dataList.size();
			if (lastIndex < count - 1)
				setListNoMoreData();
		} else
			failResult(false);
	}

	@Override
	protected String getFailInfo() {
		return "暂时没有数据";
	}

	private class SubjectTraceAdapter extends BaseAdapter {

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
			// A fresh row layout is inflated on every call and its views are gathered into a
			// holder stored as the row's tag.
			View view = LayoutInflater.from(getTheActivity())
					.inflate(R.layout.listitem_info_subjecttrace, null);
			SubjectTraceHolder holder = new SubjectTraceHolder();

			holder.dateView = (TextView) view.findViewById(R.id.realeaseDateTV);
			holder.stockNumView = (TextView) view.findViewById(R.id.stockNumTV);
			holder.titleView = (TextView) view.findViewById(R.id.titleTV);
			holder.imageView = (ImageView) view.findViewById(R.id.imgIV);
			view.setTag(holder);

			final SubjectTraceListBean.SubjectTraceBean bean = dataList.get(position);
			if (bean != null) {
				holder.dateView.setText(bean.releasedDate);
				// An empty stock count still shows the label, just without a number.
				if(StringUtil.isNotEmpty(bean.stockNum))
					holder.stockNumView.setText("相关股票: " + bean.stockNum + "只");
				else
					holder.stockNumView.setText("相关股票: 只");
				holder.titleView.setText(bean.title);
				// The position is stored on the ImageView before loading so the image callback can
				// compare against it.
				holder.imageView.setTag(position);
				setImg(holder.imageView, bean.imgUrl, position);

				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// contentPath is read at tap time from the bean captured for this row.
						String url = bean.contentPath;
						ActivityUtils.startActivityWithParams(getTheActivity(),
								WebviewUI.class, new String[] { "url", url },
								new String[] { "uiName", "主题追踪详情" });
					}
				});
			}
			return view;
		}

	}

	static class SubjectTraceHolder {
		public TextView dateView, stockNumView, titleView;
		public ImageView imageView;
	}

	protected void setImg(final ImageView mBgView, String picUrl, final int pos) {
		// The old bitmap is cleared first. An empty url or the literal text "null" leaves the
		// image blank and starts no load.
		mBgView.setImageBitmap(null);
		if (StringUtil.isNotEmpty(picUrl) && !picUrl.equalsIgnoreCase("null")) {
			imageLoader.loadImage(mBgView.getWidth(), mBgView.getHeight(),
					picUrl, new AsyncImageLoader.ImageLoadListener() {

						@Override
						public void onImageLoaded(Bitmap bitmap) {
							int viewTag = pos;
							try {
								// A missing or non-Integer tag throws here and is ignored, leaving
								// viewTag equal to pos, so the bitmap is still set.
								viewTag = (Integer) mBgView.getTag();
							} catch (Exception e) {
							}
							if (viewTag == pos) {
								mBgView.setImageBitmap(bitmap);
							}
						}
					});
		}
	}

}
