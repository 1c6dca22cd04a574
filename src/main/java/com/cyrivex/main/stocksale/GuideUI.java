/*
 * Shows a four-page first-run guide in a ViewPager, records that the guide has run, and then hands
 * over to MainUI. onCreate builds one view per image in imgs, and the adapter serves those
 * prebuilt views from pages. Only the last page gets a different layout, and both its button and
 * its whole body call openMainAndFinish. That method starts MainUI, strips and recycles each
 * page's bitmap, empties pages, notifies the adapter and finishes the activity.
 */
package com.cyrivex.main.stocksale;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;

import com.velteren.common.util.ActivityUtils;
import com.velteren.common.util.PrefsHelper;
import com.cyrivex.main.stocksale.ui.mainui.MainUI;

import java.util.ArrayList;

/** 
 * 专门用来处理向导页面
 * 采用ViewPage来进行切换
 */
public class GuideUI extends Activity {

	//指引
	public ViewPager pager;

	//指引的图片集合
	private int[] imgs = new int[]{R.drawable.guide0,R.drawable.guide1,R.drawable.guide2,R.drawable.guide3};

	//存放指引界面的集合　
	public ArrayList<View> pages;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.acivity_main_guide);

		LayoutInflater li = LayoutInflater.from(this);

		// The flag is written as soon as the guide opens, so it is set even if the user never
		// reaches the last page.
		PrefsHelper.putTrackString(GuideUI.this, "GPJYfirstuser", "1");//标志首次运行

		//动态产生的几个指引页面
		pages = new ArrayList<View>();

		for (int i=0;i<imgs.length;i++) {
			View guideItem;
			// Only the last index gets the second layout and the two click handlers; earlier pages
			// only display their image.
			if (i==imgs.length-1) {
				guideItem = li.inflate(R.layout.aicai_lottery_desktop_guideitem2, null);
				//设置点击
				guideItem.findViewById(R.id.tvLjty).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						openMainAndFinish();
					}
				});
				guideItem.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						openMainAndFinish();
					}
				});
			} else {
				guideItem = li.inflate(R.layout.aicai_lottery_desktop_guideitem, null);
			}
			
			//给界面设置背景图片
			Bitmap bm = BitmapFactory.decodeStream(getResources().openRawResource(imgs[i]));
			// Each page keeps its decoded bitmap as its background until openMainAndFinish
			// recycles it.
			guideItem.setBackgroundDrawable(new BitmapDrawable(getResources(), bm));
			
			pages.add(guideItem);
		}

		//获取需要切换的组件
		pager = (ViewPager) findViewById(R.id.viewPager);

		//设置适配器
		pager.setAdapter(adapter);

	}

	//声明一个ViewPage的适配器
	PagerAdapter adapter = new PagerAdapter(){

		//判断View是否与对象对应
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		//删除之前创建的view 避免在views中一直保存越来越多的view
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		//添加对应位置的view
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pages.get(position));
			return pages.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes notifyDataSetChanged treat every shown page as gone,
			// which lets the emptied list clear the pager.
			return PagerAdapter.POSITION_NONE;
		}

	};

	//拦截按键，不让退出程序
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//返回true拦截成功
		return true;
	}

	/**
	 * MainUI is started before the cleanup, and the activity finishes only after the pages and the
	 * adapter are cleared.
	 */
	public void openMainAndFinish(){
		//打开主界面
		ActivityUtils.startActivity(GuideUI.this, MainUI.class);

		//清空内存
		for(int i=3;i>=0;i--) {
			// Counting down from 3 relies on pages holding exactly four views, one per entry in
			// imgs. Removing from the end keeps the lower indices valid while the list shrinks.
			BitmapDrawable bd = (BitmapDrawable) pages.get(i).getBackground();
			pages.get(i).setBackgroundResource(0);
			// The page drops its background and the drawable drops its callback before recycle, so
			// nothing still points at the drawable when its bitmap is freed.
			bd.setCallback(null);
			//释放位图背景
			bd.getBitmap().recycle();
			//从集合逐一删除
			pages.remove(i);
		}
		//通知适配器数据已清空
		adapter.notifyDataSetChanged();
		//结束引导
		GuideUI.this.finish();
	}
}
