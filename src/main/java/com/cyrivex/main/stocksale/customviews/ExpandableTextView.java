/*
 * Shows a text block with a release date and a day label, and switches the text between a 4-line
 * cap and no limit on each tap. A global-layout listener on the text view checks after each layout
 * pass whether the last line is ellipsized. Until it sees that, it left-aligns and vertically
 * centres the text. Each tap also collapses the separator line to zero height.
 */
package com.cyrivex.main.stocksale.customviews;

import android.content.Context;
import android.text.Layout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyrivex.main.stocksale.R;

/**可以根据内容展示大小，点击展开收回的文本控件
 */
public class ExpandableTextView extends FrameLayout implements View.OnClickListener, 
	ViewTreeObserver.OnGlobalLayoutListener
{

	private TextView contentView; //文本内容控件
	private TextView releaseDateView; //发布日期控件
	private TextView dayView; //日期控件
	public View lineView; //分隔线
	
	private String content; //内容文本
	/**
	 * Becomes 1 the first time the last line is seen ellipsized, and nothing shown here resets it.
	 */
	private int ellipsisFlag = 0; //省略标记
	private ViewGroup.LayoutParams lineParams;
	
	private final int STATE_EXPANDED = 1;
	private final int STATE_COLLAPSED = 2;
	/**
	 * In STATE_EXPANDED a tap removes the line limit and moves to STATE_COLLAPSED. In
	 * STATE_COLLAPSED a tap caps the text at 4 lines.
	 */
	private int state = STATE_EXPANDED;

	public ExpandableTextView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {

		LayoutInflater.from(getContext()).inflate(R.layout.view_textview_expand, this, true);

		contentView = (TextView)findViewById(R.id.signTv);
		dayView = (TextView)findViewById(R.id.dayTV);
		releaseDateView = (TextView)findViewById(R.id.realeaseDateTV);
		lineView = findViewById(R.id.lineView);
		// The same params object is kept and changed in place by setLineHeight.
		lineParams = lineView.getLayoutParams();

		ViewTreeObserver vto = contentView.getViewTreeObserver();
		// The listener runs on every global layout pass for as long as the view tree lives.
		vto.addOnGlobalLayoutListener(this);
		setOnClickListener(this);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Log.d("du", "onLayout------>>>" + top + "...." + bottom);
	}
	
    public void setText(String string){

    	// Kept so onClick can set the text again after changing maxLines.
    	content = string;
		contentView.setText(string);
	}

	public void setRealeaseDateTV(String string){
		releaseDateView.setText(string);
	}

	public void setDayTV(String string){
		dayView.setText(string);
	}
	
	public void setTextColor(int color) {
		// A color of 0 is ignored, so fully transparent black cannot be set this way.
		if(color != 0) {
			contentView.setTextColor(color);
		}
	}

	private void setLineHeight(int lh){
		// The layout params are set again only when the height actually changes, which avoids
		// needless relayouts.
		if(lineParams.height != lh){
			lineParams.height = lh;
			lineView.setLayoutParams(lineParams);
		}
	}

	@Override
	public void onClick(View v) {
		Log.d("devuser", "mState....." + state);
		setLineHeight(0); //分割线不占空间
		if(state==STATE_COLLAPSED){
			contentView.setMaxLines(4);
			contentView.setText(content);
			contentView.requestLayout();
			state = STATE_EXPANDED;
		}else if(state==STATE_EXPANDED){
			contentView.setMaxLines(Integer.MAX_VALUE);
			contentView.setText(content);
			contentView.requestLayout();
			state = STATE_COLLAPSED;
		}
	}

	@Override
	public void onGlobalLayout() {

		Layout layout = contentView.getLayout();
		if (layout != null) {
			int lines = layout.getLineCount();
			if (lines > 0) {
				// The ellipsis count on the last visible line is above zero only when the text was
				// cut off.
				if (layout.getEllipsisCount(lines - 1) > 0) {
					ellipsisFlag = 1;
				} else {
					if (ellipsisFlag != 1)
						contentView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				}
			}
		}
	}
 
	
}
