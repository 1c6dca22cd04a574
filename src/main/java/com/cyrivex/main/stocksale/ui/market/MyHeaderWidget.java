/*
 * Header bar with a title, an optional left back area and an optional right area, all configured
 * from XML attributes. The two-argument constructor inflates the layout and reads the attributes,
 * and onFinishInflate then finds the child views and applies those values, so the setters work
 * only once inflation from XML has finished.
 */
package com.cyrivex.main.stocksale.ui.market;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydedor.widget.WidgetResources;
import com.cyrivex.main.stocksale.R;

/**
 * 带标题和返回按钮的通用头布局
 */
public class MyHeaderWidget extends LinearLayout
{

	private String title;
	
	/**
	 * 右侧显示内容，可能为一个图片，也可能是一个文字,也可能为空
	 */
	private String rightText;
	
	/**
	 * 左侧是否显示按钮,按按钮后默认实现finish当前activity，如果不想默认实现，调用setOnLeftClickListener去设置左边按钮的点击事件，
	 */
	private boolean leftVisible;
	
	private RelativeLayout rightView;
	private LinearLayout leftView;
	
	private TextView titleView;
	
	private boolean blueBackground;
	
	private int backgroundColor;
	
	public MyHeaderWidget(Context context)
	{
		super(context);
	}

	
	public MyHeaderWidget(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.market_widget_header, this, true);
		
		// Attributes are read by index 0 to 4 of the headerConfig styleable: title, right text,
		// left visibility (default true), blue background (default false) and background color.
		TypedArray att = context.obtainStyledAttributes(attrs, WidgetResources.Styleable.headerConfig);
		title = att.getString(0);
		rightText = att.getString(1);
		leftVisible = att.getBoolean(2, true);
		blueBackground = att.getBoolean(3, false);
		backgroundColor = att.getColor(4, Color.parseColor("#F33e40"));
		att.recycle();
	}
	
	@Override
	protected void onFinishInflate()
	{
		findViewById(R.id.linear_root).setBackgroundColor(backgroundColor);
		rightView = (RelativeLayout) findViewById(R.id.viewRight);
		leftView = (LinearLayout)findViewById(R.id.viewLeft);
		// rightText works as a three-way switch: null, empty or "false" hides the right area but
		// keeps its space; "true" shows the layout's own content; any other string is shown as
		// text with the background removed.
		if(rightText==null||rightText.equals("")||rightText.equals("false"))
			rightView.setVisibility(View.INVISIBLE);
		else if(rightText.equals("true"))
		{
			rightView.setVisibility(View.VISIBLE);
		}
		else
		{
			rightView.setVisibility(View.VISIBLE);
			TextView rightTV = (TextView) findViewById(R.id.rightTV);
			
			rightTV.setBackgroundDrawable(null);
			rightTV.setText(rightText);
		}
		
		if(leftVisible)
		{
			if(blueBackground)
			{
				leftView.setBackgroundResource(R.drawable.widget_title_back_blue);
			}
			else
			{
				//设置背景图片
				leftView.setBackgroundResource(R.drawable.widget_title_back_zc);
			}
			
			leftView.setVisibility(View.VISIBLE);
			// The default left action finishes the hosting activity and does nothing when the
			// context is not an Activity; setOnLeftClickListener replaces it.
			leftView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(getContext() instanceof Activity)
					{
						((Activity)getContext()).finish();
					}
				}
			});
		}
		
		titleView = (TextView) findViewById(R.id.hTitle);
		titleView.setText(title);
	}
	
	/**
	 * 设置左侧按钮点击事件
	 * @param leftListener
	 */
	public void setOnLeftClickListener(View.OnClickListener leftListener)
	{
		// leftView is null until onFinishInflate has run.
		leftView.setOnClickListener(leftListener);
	}
	
	/**
	 * 设置右侧按钮点击事件
	 * @param rightListener
	 */
	public void setOnRightClickListener(View.OnClickListener rightListener)
	{
		rightView.setOnClickListener(rightListener);
	}
	
	public void setTitle(String str){
		titleView.setText(str);
	}
}
