/*
 * Shows the viewpoint list as pages of rows with date, author, a bullish or bearish label, text
 * and image. Tapping a row opens its contentPath in WebviewUI. succedResult appends each page to
 * dataList and moves offset to the new size, and getUrlForGetData builds the next request from it.
 * Images are loaded through the AsyncImageLoader created in the constructor. setImg uses the
 * ImageView's tag to ignore a bitmap that arrives for another position.
 */
package com.cyrivex.main.stocksale.ui.information;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.cyrivex.main.stocksale.bean.ViewpointListBean;
import com.cyrivex.main.stocksale.customviews.basecontrols.BaseListFragment;
import com.cyrivex.main.stocksale.ui.webview.WebviewUI;

/**
 * 信息-观点言论列表
 */
public class ViewpointListFragment extends BaseListFragment<ViewpointListBean, ViewpointListBean.ViewpointBean> {
	private ViewpointAdapter listAdapter;

	/**
	 * offset counts the rows already loaded; count is the page size sent with each request.
	 */
	private int offset = 0, count = 20;
	private AsyncImageLoader imageLoader;

	public ViewpointListFragment(UiServer uiServer, Class<ViewpointListBean> viewpointListBean) {
		super(uiServer, viewpointListBean);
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
		listAdapter = new ViewpointAdapter();
		listview.setAdapter(listAdapter);
		// Rows are spaced 10 dp apart, converted to pixels for the screen.
		listview.setDividerHeight(UiUtil.dpToPx(getTheActivity(), 10));
	}

	@Override
	protected String getUrlForGetData() {
		return InfoUrls.getViewpointListUrl(offset, count);
	}

	@Override
	protected void initVarOnRefresh() {
		offset = 0;
	}

	@Override
	protected void succedResult(ViewpointListBean tBean, boolean isPull) {
		// A pull refresh replaces the list and other loads append. A null or empty page goes to
		// failResult(false) without touching offset.
		if (tBean.contentList != null && !tBean.contentList.isEmpty()) {
			if (isPull)
				dataList.clear();
			if (dataList.isEmpty())
				listview.setAdapter(listAdapter);
			dataList.addAll(tBean.contentList);
			listAdapter.notifyDataSetChanged();
			// A page shorter than count, e.g. 5 rows giving lastIndex 4 below 19, stops further
			// paging.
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

	private class ViewpointAdapter extends BaseAdapter {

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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Every call inflates a new row and collects its views into a holder set as the row's
			// tag.
			View view = LayoutInflater.from(getTheActivity()).inflate(
					R.layout.listitem_info_viewpoint, null);
			ViewpointHolder holder = new ViewpointHolder();

			holder.dateView = (TextView) view.findViewById(R.id.realeaseDateTV);
			holder.authorView = (TextView) view.findViewById(R.id.authorTV);
			holder.viewpointView = (TextView) view.findViewById(R.id.viewpointTV);
			holder.contentView = (TextView) view.findViewById(R.id.contentTxtTV);
			holder.imageView = (ImageView) view.findViewById(R.id.imgIV);
			view.setTag(holder);

			final ViewpointListBean.ViewpointBean bean = dataList.get(position);
			if (bean != null) {
				holder.dateView.setText(bean.releasedDate);
				holder.authorView.setText(bean.author);
				// Only viewpoint "2" shows 看多 in orange-red; any other value, null included, shows
				// 看空 in green.
				boolean viewpoint_duo = "2".equals(bean.viewpoint);
				holder.viewpointView.setText(viewpoint_duo ? "看多" : "看空");
				holder.viewpointView.setTextColor(viewpoint_duo ? Color.rgb(0xff, 0x3d, 0x00) : Color.rgb(0x00, 0xff, 0xb3));
				holder.contentView.setText(bean.contentTxt);
				// The position tag lets the image callback tell whether this view still belongs to
				// the row.
				holder.imageView.setTag(position); 
				setImg(holder.imageView, bean.imgUrl, position);

				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						String url = bean.contentPath;
						Log.e("ViewpointList", url);
						ActivityUtils.startActivityWithParams(getTheActivity(),
								WebviewUI.class, new String[] { "url", url },
								new String[] { "uiName", "观点言论详情" });
					}
				});
			}
			return view;
		}

	}

	static class ViewpointHolder {
		public TextView dateView, authorView, viewpointView, contentView;
		public ImageView imageView;
	}

	protected void setImg(final ImageView mBgView, String picUrl, final int pos) {
		// Any earlier bitmap is cleared first. An empty url or the literal text "null" skips
		// loading and leaves the image blank.
		mBgView.setImageBitmap(null);
		if (StringUtil.isNotEmpty(picUrl)
				&& !picUrl.equalsIgnoreCase("null")) {
			imageLoader.loadImage(mBgView.getWidth(), mBgView.getHeight(), picUrl,
					new AsyncImageLoader.ImageLoadListener() {

						@Override
						public void onImageLoaded(Bitmap bitmap) {
							int viewTag = pos;
							try {
								// A null or non-Integer tag throws and is swallowed, so viewTag
								// stays pos and the bitmap is applied.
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
