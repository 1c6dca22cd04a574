/*
 * Adds a pull-down refresh header above a ScrollView's content and drives it from the ScrollView's
 * touch events. attachHeader inflates and measures the header, hides it with a negative top
 * padding equal to its height, inserts it into the given LinearLayout, and installs TouchListener.
 * TouchListener turns downward drags at the scroll top into padding changes and state codes 0 to
 * 3; onRefresh then redraws the header for the current state. A release past the threshold shows
 * the refreshing view, calls RefreshListener.onRefresh synchronously, then restores the hidden
 * header. attachHeader must run before any touch, because the view fields stay null until it does.
 */
package com.sydedor.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velteren.common.util.UiUtil;

/**
 * 说明 
 * 该类实现下拉刷新辅助类
 */
public class PullRefreshHelper {
	
	private LayoutInflater inflater; 		// 充气机
	private LinearLayout headerLayout; 			// 刷新头页面布局
	
	private ImageView arrowImage; 			// 箭头图片
	private ProgressBar progressBar; 		// 进度动画
	
	private TextView tipsText; 				// 提示文字
	private TextView lastUpdatedText; 		// 最后更新时间位置
	
	private RotateAnimation flipAnimation; 	// 刷新时图片动画
	private RotateAnimation reverseAnimation; 		// 刷新完成图片动画
	
	/**
	 * Ranges upward from -headerHeight, where the header is fully hidden; a value above 0 means
	 * the drag has gone past the full header height.
	 */
	private int paddingTop; 				// 刷新头的顶部内边距
	private int headerHeight; 				// Header( 刷新头 ) 的高度
	
	
	private int state; 						// 拉动刷新的状态
	/**
	 * True while the arrow rests in its flipped angle, so the flip animation is not restarted on
	 * every move while in state 0.
	 */
	private boolean isFlipped; 				// 翻转
	
	/**
	 * The same instance is installed on the ScrollView by attachHeader.
	 */
	public TouchListener touchListener = new TouchListener();
	
	private LinearLayout globalLayout;
	private ScrollView scrollView;
	private RefreshListener listener;
	
	/**
	 * 构造方法
	 * @param globleLayout
	 * @param scrollView
	 * @param listener
	 */
	public PullRefreshHelper(  LinearLayout globleLayout, ScrollView scrollView, RefreshListener listener ){
		// With state 3, an ACTION_UP before any pull matches no case in TouchListener and changes
		// nothing.
		this.state = 3; // 3 - 初始状态
		this.globalLayout = globleLayout;
		this.scrollView = scrollView;
		this.listener = listener;
	}
	
	/**
	 * 附加刷新头
	 * @param context
	 */
	public void attachHeader( Context context  ){

		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.headerLayout = (LinearLayout) this.inflater.inflate( WidgetResources.LayoutRes.control_pull_to_refresh_head, null  );
		
		// The header is not attached yet, so it is measured by hand; without this,
		// getMeasuredHeight would return 0 and the header would not be hidden.
		this.measureChild( headerLayout );
		
		this.headerHeight = headerLayout.getMeasuredHeight();
		
		// A header measured at 80 px gets paddingTop -80, which pushes its content fully out of
		// view.
		this.paddingTop = this.headerHeight * -1;
		
		
		this.headerLayout.setPadding(0, paddingTop, 0, 0 );
		this.headerLayout.invalidate();
		
		// Index 1 places the header second among globalLayout's children, so globalLayout must
		// already hold at least one child or addView throws.
		globalLayout.addView( this.headerLayout, 1 );
		
		
		// The child views are looked up by name through UiUtil, not through the matching IdRes
		// constants.
		this.progressBar = (ProgressBar) this.headerLayout.findViewById(UiUtil.getResourceId("id", "head_progressBar" ));
		
		
		this.arrowImage = (ImageView) this.headerLayout.findViewById(UiUtil.getResourceId("id", "head_arrowImageView" ));
		this.arrowImage.setMinimumHeight(50);
		this.arrowImage.setMinimumWidth(50);
		
		this.tipsText = (TextView) this.headerLayout.findViewById(UiUtil.getResourceId("id", "head_tipsTextView" ));
		this.lastUpdatedText = (TextView) headerLayout.findViewById(UiUtil.getResourceId("id", "head_lastUpdatedTextView" ) );
		
		
		// 箭头向下
		this.flipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF , 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		this.flipAnimation.setInterpolator(new LinearInterpolator());
		this.flipAnimation.setDuration(200);
		// fillAfter keeps the arrow at -180 degrees once the animation ends, which is why state 1
		// needs reverseAnimation to turn it back.
		this.flipAnimation.setFillAfter(true);
		
		// 箭头向上
		this.reverseAnimation = new RotateAnimation( -180, 0, RotateAnimation.RELATIVE_TO_SELF , 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		this.reverseAnimation.setInterpolator(new LinearInterpolator());
		this.reverseAnimation.setDuration(200);
		this.reverseAnimation.setFillAfter(true);
		
		
		// The listener is installed only after every view field is set, so onTouch never reaches a
		// null view.
		this.scrollView.setOnTouchListener( touchListener );
	}
	

	/**
	 * 说明
	 * 根据当前状态更新刷新头的提示文字和样式
	 * 返回类型 void 
	 */
	private void onRefresh(){
		
		switch ( this.state ) {
		
		case 0: // 松开刷新
			this.arrowImage.setVisibility(View.VISIBLE);
			this.progressBar.setVisibility(View.GONE);
			this.tipsText.setVisibility(View.VISIBLE);
			this.lastUpdatedText.setVisibility(View.VISIBLE);

			this.arrowImage.clearAnimation();
			// This runs each time state 0 is drawn; TouchListener uses isFlipped so that it runs
			// once per crossing of the threshold.
			this.arrowImage.startAnimation( flipAnimation );
			this.tipsText.setText("松开刷新");
			
			break;
		case 1: // 拉动刷新
			// Only true after the drag went past the threshold and came back, so the arrow turns
			// back only from its flipped angle.
			if ( this.isFlipped ) {
				this.isFlipped = false;
				this.arrowImage.startAnimation( reverseAnimation );
				this.tipsText.setText("下拉刷新");
			}
			
			this.tipsText.setText("下拉刷新");
			break;
			
		case 2: // 正在刷新
			// Zero padding shows the header at its full measured height while the refresh runs.
			this.paddingTop = 0;
			this.headerLayout.setPadding(0, this.paddingTop, 0, 0 );
			this.headerLayout.invalidate();
			
			this.progressBar.setVisibility(View.VISIBLE);
			this.arrowImage.clearAnimation();
			this.arrowImage.setVisibility(View.INVISIBLE);
			
			this.tipsText.setText("正在刷新...");
			this.lastUpdatedText.setVisibility(View.VISIBLE);
			
			break;
		case 3: // 初始状态
			this.paddingTop = this.headerHeight * -1;
			this.headerLayout.setPadding(0, paddingTop, 0, 0 );
			this.headerLayout.invalidate();
			
			this.progressBar.setVisibility(View.GONE);
			this.arrowImage.clearAnimation();
			this.arrowImage.setVisibility(View.VISIBLE);
			
			this.tipsText.setText("下拉刷新");
			this.lastUpdatedText.setVisibility(View.VISIBLE);
			
			break;
		}
	}
	
	public class TouchListener implements View.OnTouchListener{
		private int startY;
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			switch( event.getAction() ){
			
				case MotionEvent.ACTION_DOWN:
					// 支持滚动到顶部
					this.startY = (int) ((int) event.getY()  + scrollView.getScrollY() * 1.5);
					
					break;
				case MotionEvent.ACTION_MOVE:
					// ScrollView 已经下滑到顶部，此时scrollY = 0 , 触发刷新
					if ( ( scrollView.getScrollY() == 0 || paddingTop > headerHeight * -1 ) && state != 2 ) {
						int paddingInterval = (int) ( event.getY() - this.startY);
						// Skips a drag whose start came out as 0 or less, and any upward motion;
						// the drag distance is halved, so a 200 px drag with an 80 px header gives
						// paddingTop 20.
						if ( startY > 0 && paddingInterval > 0 ) {
							paddingInterval = (int) ( paddingInterval / 2 );
							
							PullRefreshHelper.this.paddingTop = PullRefreshHelper.this.headerHeight * -1 + paddingInterval;
							headerLayout.setPadding(0, paddingTop, 0, 0);
							// paddingTop above 0 means the finger moved more than twice the header
							// height.
							if( paddingTop > 0 ){
								state = 0; // 松开刷新
								if ( !isFlipped ) { // 加了这个判断，保证多次下拉不触发
									isFlipped = true;
									onRefresh();
								}
								
							}else{
								state = 1; // 拉动状态
								onRefresh();
							}
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					if( state != 2 ){
						// 翻转
						switch( state ){
						case 0:
							isFlipped = false;
							state = 2;
							// listener must not be null, since it is called here with no check.
							onRefresh();
							// The listener runs after the header shows the refreshing view. While
							// state is 2, moves and releases are ignored. When the listener returns,
							// the header goes back to its initial state.
							listener.onRefresh();
							state = 3;
							onRefresh();
							break;
						
						case 1:
							// Resets the padding directly before onRefresh redraws the initial
							// state, which sets the same padding again.
							state = 3;
							paddingTop = headerHeight * -1;
							headerLayout.setPadding(0, paddingTop, 0, 0);
							onRefresh();
							break;
				
						}
					}

					break;
					
			}
			
			// 此处一定要 return true ，否则ACTION_MOVE不生效
			// 返回false， ScrollView 正常滚动
			return paddingTop > headerHeight * -1 && state != 2 ? true : false ;
		}
		
	}
	
	/**
	 * 先测量刷新头，以便获取其测量高度
	 * @param child
	 */
	private void measureChild(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		// The header was inflated with a null root, so it may have no layout params; it is then
		// treated as full width and content height.
		if (p == null) {
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// Measured against a zero parent size, so the width spec does not reflect the real parent;
		// only the measured height is used.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0 ,
				0 + 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A positive fixed height is measured exactly; otherwise the height is left unspecified so
		// the header takes its content height.
		if (lpHeight > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
					View.MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}
	
	/**
	 * 说明
	 * 定义刷新回调
	 */
	public interface RefreshListener{
		
		/**
		 * Called on release past the threshold, after the header shows its refreshing view; when
		 * it returns, the header is hidden again.
		 */
		public abstract void onRefresh();
		
	}
	
}
