/*
 * Base fragment that shows a footer tab bar and swaps child fragments in the tab_frag container as
 * tabs are selected. Subclasses supply the tabs through getItemBeans. initView inflates the
 * layout, gives each tab's fragment the uiServer, registers the selection callback and selects tab
 * 0. A selection records currentPosition and calls switchFragment, which adds a fragment the first
 * time it is shown and afterwards only hides and shows, tracking the visible one in prePositon.
 */
package com.cyrivex.main.stocksale.customviews;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velteren.common.ui.UiServer;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.customviews.basecontrols.MainBaseFragment;
import com.cyrivex.main.stocksale.customviews.footercontrol.FooterItem;
import com.cyrivex.main.stocksale.customviews.footercontrol.OnFooterSelectListener;

/**
 * 该基类实现TabFragment中的功能，包括初始化tabcontrol和显示对应fragment的方法
 * 需要由子类实现getItemBeans()方法，该方法用于初始化{@link #fragmentSparseArray}
 * 
 */
public abstract class TabFragment extends MainBaseFragment {
	protected LimitTabFooterControl tabControl;
	/**
	 * TabFragment中tabcontrol的类型，在子类的构造方法中给其赋值
	 */
	protected int type;
	/**
	 * Index of the visible child fragment. It stays −1 until the first switch, which tells
	 * switchFragment there is nothing to hide.
	 */
	private int prePositon = -1;
	/**
	 * 用于初始化tabcontrol随后可以根据currentposition来获取当前显示的数据类型
	 */
	protected int currentPosition;

	/**
	 * 该{@link OnFooterSelectListener}给tabcontrol设置点击返回事件
	 */
	private OnFooterSelectListener callback = new OnFooterSelectListener() {

		@Override
		public void onSelected(int position) {
			currentPosition = position;
			switchFragment(position);
		}
	};

	public TabFragment(UiServer uiServer, int type) {
		super(uiServer);
		this.type = type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return initView(inflater, container);
	}

	/**
	 * 初始化fragment_tabfrag的基本元素
	 * 
	 * @param inflater
	 *            初始化View
	 */
	public View initView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_tabfrag, container,
				false);
		view.setBackgroundColor(getResources().getColor(R.color.cfwb_hq_bg));
		this.tabControl = (LimitTabFooterControl) view
				.findViewById(R.id.tab_tabControl);
		this.tabControl.setType(type);
		// Tabs are filled before the first selection is made.
		setTabControl();
		this.tabControl.setSelected(0);
		return view;
	}

	/**
	 * 得到所有需要显示的{@link FooterItem}的集合，从而给tabcontrol设置显示内容
	 */
	private void setTabControl() {
		// switchFragment indexes this array with valueAt, so a position is the tab's order among
		// the sorted keys, not a key.
		fragmentSparseArray = getItemBeans();
		if (fragmentSparseArray != null) {
			int size = fragmentSparseArray.size();
			for (int i = 0; i < size; i++) {
				FooterItem footerItem = fragmentSparseArray.valueAt(i);
				footerItem.fragment.setUiServer(uiServer);
			}
			tabControl.setData(callback, fragmentSparseArray);
		}
	}

	/**
	 * 给外部提供切换fragment的方法
	 * 
	 * @param position
	 */
	public void switchFragment(int position) {
		fragmentTransaction = fragmentManager.beginTransaction();
		// A first-time fragment is added, hiding the previous one if any. An already-added
		// fragment is shown and the previous one hidden. Reselecting the visible position begins a
		// transaction but commits nothing.
		if (!fragmentSparseArray.valueAt(position).fragment.isAdded()) {
			if (prePositon == -1) {
				fragmentTransaction
						.add(R.id.tab_frag,
								fragmentSparseArray.valueAt(position).fragment)
						.commit();
				prePositon = position;
			} else {
				fragmentTransaction
						.hide(fragmentSparseArray.valueAt(prePositon).fragment)
						.add(R.id.tab_frag,
								fragmentSparseArray.valueAt(position).fragment)
						.commit();
				prePositon = position;
			}
		} else {
			if (position != prePositon) {
				fragmentTransaction
						.hide(fragmentSparseArray.valueAt(prePositon).fragment)
						.show(fragmentSparseArray.valueAt(position).fragment)
						.commit();
				prePositon = position;
			}
		}

	}

	/**
	 * 得到一个SparseArray类型的数据，该SparseArray数据的key为tabcontrol中需要显示的fragment的类型，
	 * value为一个{@link FooterItem},该FooterItem包含需要显示的fragment以及该fragment对应的text
	 * 
	 * @return 返回 需要显示的fragmentSparseArray.
	 */
	protected abstract SparseArray<FooterItem> getItemBeans();

	private SparseArray<FooterItem> fragmentSparseArray;

	/**
	 * 获得fragmentSparseArray的第一个值
	 */
	public Fragment getFragment() {
		// This needs initView to have filled a non-empty array first.
		return fragmentSparseArray.valueAt(0).fragment;
	}

	/**
	 * 获取当前所显示数据类型
	 * 
	 * @return currentPosition.
	 */
	public int getCurrentPosition() {
		return currentPosition;
	}
}
