/*
 * Draws a ring chart of the items given to setPieItems, each slice with a separator, a colored
 * leader line ending in a small circle, and a label of its percentage and name, with a fixed title
 * in the central hole. Geometry is fixed in init from the screen size and dimension resources, not
 * from the view's measured bounds. setPieItems drops zero-valued items, stores the total and
 * requests a redraw, and onDraw then walks the slices in order. Each slice's leader end point
 * lives in the stopX/stopY fields, which drawLeader and drawTailLeader move, so the text drawn
 * afterwards anchors on the shifted end. Slices under 10% are placed by a chain of cases over the
 * rates of slices 0 to 3.
 */
package com.cyrivex.main.stocksale.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.common.DecimalFormatter;
import com.cyrivex.main.stocksale.common.DisplayUtil;
import com.cyrivex.main.stocksale.common.StockStyles;

import java.util.ArrayList;
import java.util.List;

/**
 * 饼状图
 * 
 */
public class PieView extends View {
	// pieView尺寸相关变量
	private float biggestRadius, biggerRadius, bigRadius, smallRadius;// 饼状图相关半径
	/**
	 * Only the center is derived from these, so the chart is centered on the screen's width and a
	 * quarter of its height whatever bounds the view is given.
	 */
	private int screenWidth, screenHeight;// 屏幕宽，高
	/**
	 * radius is biggerRadius truncated to whole pixels, and pieBounds is the square of side 2 ×
	 * radius around the center that drawArc fills.
	 */
	private int centerX, centerY, radius;// 饼状图圆心坐标，半径
	private RectF pieBounds;// 矩形包含饼状图尺寸

	private float capitalTextSize;// “今日资金”字体大小
	// 各写控件之间距离
	private float distance1, distance2, distance3, distance4, distance5,
			distance6, distance7, distance8, distance9;

	// pieView颜色相关变量
	private int redColor = getResources().getColor(R.color.stocksale_red);
	private int color1 = getResources().getColor(R.color.stocksale_pieview1);
	private int color2 = getResources().getColor(R.color.stocksale_pieview2);
	private int color3 = getResources().getColor(R.color.stocksale_pieview3);
	/**
	 * Slice i takes sliceColors[i % 4], so a fifth slice would reuse color1. Field initializers
	 * run in declaration order, so the four color fields must stay above this array.
	 */
	private int[] sliceColors = new int[] { color1, color2, color3, redColor };

	// pieView画笔相关变量
	private Paint numberPaint, percentPaint, slicePaint, linePaint,
			circlePaint, guidePaint;
	/**
	 * Mid-angle in degrees of the previous slice. It is reset to 0 on each draw, so the first
	 * slice counts as crowded whenever its own mid-angle is below 30.
	 */
	private float lastAngel = 0;// 上一个扇形中间角度

	// 起始点坐标
	private float originX, originY;
	// 结束点坐标
	private float stopX, stopY;

	// PieView距离变量
	private float smallSpace = getResources().getDimension(
			R.dimen.pieview_smallspace);
	private float bigSpace = getResources().getDimension(
			R.dimen.pieview_bigspace);
	private float txtSpace = getResources().getDimension(
			R.dimen.pieview_txtspace);

	// 判断文字区域碰撞变量
	private float percentValue;
	/**
	 * Run length of consecutive slices whose mid-angles lie less than 30° apart. Each slice in the
	 * run adds 0.1 × count to its leader length, and a gap of 30° or more resets the count to 0.
	 */
	private int countNum = 0;// 计算引导线间距

	/**
	 * Percentage of the total for each drawn slice, by position. The small-slice placement cases
	 * in onDraw read entries 0 to 3 by fixed index.
	 */
	private float[] sliceRates = new float[4];// 所占比例

	// 获取数据相关变量
	private PieItem[] pieItems;// 饼状图根据饼状数组集合来画
	/**
	 * Sum of every value passed to setPieItems, including zeros, and the divisor for every rate
	 * and sweep angle.
	 */
	private float totalValue;// 饼状图数值总和

	/**
	 * 饼状数组元素对象
	 */
	public static class PieItem {
		// 名称
		private String itemType;
		// 数值
		private float itemValue;

		/**
		 * @param itemType
		 *            名称
		 * @param itemValue
		 *            数值
		 */
		public PieItem(String itemType, float itemValue) {

			this.itemType = itemType;
			this.itemValue = itemValue;
		}

		public String getItemType() {

			return itemType;
		}

		public float getItemValue() {

			return itemValue;
		}
	}

	public PieView(Context context) {

		super(context);
		// init never reads attrs, so all three constructors leave the view in the same state.
		init(context, null);
	}

	public PieView(Context context, AttributeSet attrs) {

		super(context, attrs);
		init(context, attrs);
	}

	public PieView(Context context, AttributeSet attrs, int defStyleAttr) {

		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	/**
	 * 初始化控件数据
	 * */
	private void init(Context context, AttributeSet attrs) {

		// 获取屏幕相关数据
		screenWidth = DisplayUtil.getScreenWidth(context);
		screenHeight = DisplayUtil.getScreenHeight(context);

		// This must run before radius is set below, because radius copies biggerRadius.
		getSize();

		centerX = screenWidth / 2;
		centerY = screenHeight / 4;
		radius = (int) biggerRadius;
		pieBounds = new RectF();
		pieBounds.left = centerX - radius;
		pieBounds.top = centerY - radius;
		pieBounds.right = centerX + radius;
		pieBounds.bottom = centerY + radius;

		numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		numberPaint.setAntiAlias(true);
		numberPaint
				.setTextSize(getResources().getDimension(R.dimen.pieview_number));
		percentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		percentPaint.setAntiAlias(true);
		percentPaint
				.setTextSize(getResources().getDimension(R.dimen.pieview_percent));

		slicePaint = new Paint();
		slicePaint.setAntiAlias(true);
		slicePaint.setStyle(Paint.Style.FILL);

		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		// dpToPx converts the 1dp stroke to pixels, so leader lines keep the same physical width
		// on any density.
		linePaint.setStrokeWidth(DisplayUtil.dpToPx(context, 1.0f));

		circlePaint = new Paint();
		circlePaint.setAntiAlias(true);
		circlePaint.setStyle(Paint.Style.FILL);
		guidePaint = new Paint();
		guidePaint.setAntiAlias(true);
		guidePaint.setStrokeWidth(DisplayUtil.dpToPx(context, 1.0f));
	}

	/** 获取xml文件中静态变量 */
	public void getSize() {

		capitalTextSize = getResources().getDimension(
				R.dimen.pieview_capital);
		distance1 = getResources().getDimension(
				R.dimen.pieview_distance1);
		distance2 = getResources().getDimension(
				R.dimen.pieview_distance2);
		distance3 = getResources().getDimension(
				R.dimen.pieview_distance3);
		distance4 = getResources().getDimension(
				R.dimen.pieview_distance4);
		distance5 = getResources().getDimension(
				R.dimen.pieview_distance5);
		distance6 = getResources().getDimension(
				R.dimen.pieview_distance6);
		distance7 = getResources().getDimension(
				R.dimen.pieview_distance7);
		distance8 = getResources().getDimension(
				R.dimen.pieview_distance8);
		distance9 = getResources().getDimension(
				R.dimen.pieview_distance9);
		biggestRadius = getResources().getDimension(
				R.dimen.pieview_biggest_radius);
		biggerRadius = getResources().getDimension(
				R.dimen.pieview_bigger_radius);
		bigRadius = getResources().getDimension(
				R.dimen.pieview_big_radius);
		smallRadius = getResources().getDimension(
				R.dimen.pieview_small_radius);

	}

	/**
	 * Paints back to front: the background and the outer circle, then each slice with its
	 * separator, leader and labels, then the hole circles and the title over the slice centers.
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		// 右下方小比例扇区画引导线的计数
		int smallSweepTimes = 0;

		canvas.drawColor(StockStyles.getColorById(getContext(),
				R.color.stocksale_piebackgroud));
		circlePaint.setColor(StockStyles.getColorById(getContext(),
				R.color.cfwb_list_bg)); // 设置画笔的颜色
		// This outer circle of biggestRadius lies behind the slices and shows as a border around
		// the ring.
		canvas.drawCircle(centerX,
				centerY, biggestRadius, circlePaint);

		// When pieItems is null or empty, for example after all-zero input, only the background,
		// the circles and the title are drawn.
		if (pieItems != null && pieItems.length > 0) {
			// 起始角度
			float startAngle = 0;
			lastAngel = 0;
			countNum = 0;
			// Rates are filled in a separate first pass because the placement cases for slice i
			// also read the rates of later slices.
			for (int i = 0; i < pieItems.length; i++) {
				sliceRates[i] = pieItems[i].getItemValue() / totalValue * 100;
			}
			for (int i = 0; i < pieItems.length; i++) {
				// 绘制该扇形的颜色
				slicePaint.setColor(sliceColors[i % sliceColors.length]);
				// 所对应圆心角的度数
				float sweepAngle = 360 * (pieItems[i].getItemValue() / totalValue);
				// 画扇形
				// 0-90度，是X轴正方向到Y轴正方向转90度
				canvas.drawArc(pieBounds, startAngle, sweepAngle, true,
						slicePaint);
				// 计算角平分线的弧度
				float d = (float) (((sweepAngle / 2 + startAngle) / 180)
						* Math.PI);
				// 引导线起始点坐标
				originX = centerX + radius * 1.1f * (float) Math.cos(d);
				// Android's canvas y axis points down, so angles run clockwise from 3 o'clock and
				// sin is positive below the center. The leader starts 10% outside the rim on the
				// slice's bisector d.
				originY = centerY + radius * 1.1f * (float) Math.sin(d);

				// 判断长度在什么区间
				float distance = 1.1f;
				// normalizeAngle folds the mid-angle to its distance from the horizontal axis.
				// Steeper bisectors get longer leaders: above 60 gives 1.3, above 30 gives 1.2,
				// otherwise 1.1. For example, a mid-angle of 135 folds to 45 and gives 1.2.
				if (normalizeAngle(sweepAngle / 2 + startAngle) > 60) {
					distance = 1.3f;
				} else if (normalizeAngle(sweepAngle / 2 + startAngle) > 30) {
					distance = 1.2f;
				}
				// 中心角度是否过于靠近
				if (sweepAngle / 2 + startAngle - lastAngel < 30) {
					// Crowding example: mid-angles 10, 25 and 38 give counts 1, 2 and 3, and their
					// leaders grow by 0.1, 0.2 and 0.3 × radius.
					countNum++;
					distance += 0.1f * countNum;
				} else {
					countNum = 0;
				}

				// With more than one slice, a separator runs from the center to the rim at each
				// slice's start angle. Every quadrant branch reduces to (radius·cos θ, radius·sin
				// θ). For startAngle 120, d90 is 30°, x1 = 0.5·radius, and the end x is centerX −
				// 0.5·radius, which equals centerX + radius·cos 120°.
				if (pieItems.length > 1) {
					// 画扇区分隔线
					// 一象限
					if (startAngle > 0 && startAngle < 90) {
						float x1 = (float) radius
								* (float) Math.cos((Math.PI / 180) * startAngle);
						float y1 = (float) radius
								* (float) Math.sin((Math.PI / 180) * startAngle);
						canvas.drawLine(centerX,
								centerY, centerX + x1, centerY + y1,
								guidePaint);
					}
					// 二象限
					else if (startAngle > 90 && startAngle < 180) {
						double d90 = (Math.PI / 180) * (startAngle - 90);
						float x1 = (float) radius * (float) Math.sin(d90);
						float y1 = (float) radius * (float) Math.cos(d90);
						canvas.drawLine(centerX,
								centerY, centerX - x1, centerY + y1,
								guidePaint);
					}
					// 三象限
					else if (startAngle > 180 && startAngle < 270) {
						double d180 = (Math.PI / 180) * (startAngle - 180);
						float x1 = (float) radius * (float) Math.cos(d180);
						float y1 = (float) radius * (float) Math.sin(d180);
						canvas.drawLine(centerX,
								centerY, centerX - x1, centerY - y1,
								guidePaint);
					}
					// 四象限
					else if (startAngle > 270 && startAngle < 360) {
						double d270 = (Math.PI / 180) * (startAngle - 270);
						float x1 = (float) radius * (float) Math.sin(d270);
						float y1 = (float) radius * (float) Math.cos(d270);
						canvas.drawLine(centerX,
								centerY, centerX + x1, centerY - y1,
								guidePaint);
					}
					// 坐标轴上的分隔线
					// 90度
					else if (startAngle == 90) {
						canvas.drawLine(centerX,
								centerY, centerX, centerY + radius, guidePaint);
					}
					// 180度
					else if (startAngle == 180) {
						canvas.drawLine(centerX,
								centerY, centerX - radius, centerY, guidePaint);
					}
					// 270度
					else if (startAngle == 270) {
						canvas.drawLine(centerX,
								centerY, centerX, centerY - radius, guidePaint);
					}
					// 0度
					else if (startAngle == 0) {
						canvas.drawLine(centerX,
								centerY, centerX + radius, centerY, guidePaint);
					}
				}

				// Leaders on the left half always use 1.2 × radius, which discards the steepness
				// and crowding adjustments made above.
				if (originX < centerX) {
					distance = 1.2f;
				}

				// 结束点x轴坐标
				stopX = centerX + radius * distance
						* (float) Math.cos(d);
				// 结束点y轴坐标
				stopY = centerY + radius * distance
						* (float) Math.sin(d);

				// These colors are reset for every slice because the title drawing further down
				// recolors percentPaint.
				numberPaint.setColor(sliceColors[i % sliceColors.length]);
				percentPaint.setColor(sliceColors[i % sliceColors.length]);
				linePaint.setColor(sliceColors[i % sliceColors.length]);

				/**
				 * 计算文字所占位置长度并给出起止位置
				 */
				// 所占比例
				String type = pieItems[i].getItemType();
				String value = DecimalFormatter.getDecimalEndWith(pieItems[i]
						.getItemValue() / totalValue * 100);
				String percent = "%";
				// Sizes are reset on every slice because the title at the end of onDraw switches
				// numberPaint to capitalTextSize, and that size would otherwise carry into the
				// next draw.
				numberPaint.setTextSize(getResources().getDimension(
						R.dimen.pieview_number));
				percentPaint
						.setTextSize(getResources().getDimension(R.dimen.pieview_percent));
				// lineLength is the wider of the title and the number-plus-% string. It centers
				// the stacked labels on a vertical bisector.
				float typeLenth = percentPaint.measureText(type);
				float numberLength = numberPaint.measureText(value);
				float percentLength = percentPaint.measureText(percent);

				// 线条长度共用的字符串
				float lineLength = Math.max(typeLenth,
						numberLength + percentLength);

				// This parses the formatted text, so the under-10 tests below use the rounded
				// figure shown. The locale may write the decimal point as a comma.
				percentValue = Float.valueOf(value.replace(',', '.'));

				// 角平分线竖直的扇形只画一条线
				if (originX == centerX) {
					// 扇形位于圆心上方
					if (originY < centerY) {
						// 横线
						canvas.drawLine(originX, originY,
								stopX, stopY, linePaint);
						// 圈
						canvas.drawCircle(stopX, stopY, smallSpace, linePaint);

						// Above the center, the labels stack upward. The anchor moves up by
						// distance1, the title baseline sits at that anchor, and the number's
						// baseline sits a further bigSpace plus one percent-text height above it.
						stopY = stopY - distance1;

						// 百分比
						canvas.drawText(
								value,
								stopX - lineLength / 2,
								stopY - bigSpace - percentPaint.getTextSize(),
								numberPaint);
						// %
						canvas.drawText(
								percent,
								stopX - lineLength / 2 + numberLength,
								stopY - bigSpace - percentPaint.getTextSize(),
								percentPaint);
						// 文字
						percentPaint.setColor(getResources().getColor(
								R.color.stocksale_pietitle));
						canvas.drawText(type, stopX
								- lineLength / 2, stopY, percentPaint);
					} else {
						// 横线
						canvas.drawLine(originX, originY,
								stopX, stopY, linePaint);

						// 百分比
						canvas.drawText(value,
								stopX - lineLength / 2, stopY
										+ numberPaint.getTextSize(), numberPaint);
						// %
						canvas.drawText(percent, stopX - lineLength / 2
								+ numberLength, stopY
								+ numberPaint.getTextSize(), percentPaint);
						// 文字
						percentPaint.setColor(getResources().getColor(
								R.color.stocksale_pietitle));
						// Below the center, the number sits one number-text height under the
						// leader end and the title one percent-text height under that.
						canvas.drawText(type, stopX
								- lineLength / 2, stopY + numberPaint.getTextSize()
								+ percentPaint.getTextSize(), percentPaint);
						// 圈
						canvas.drawCircle(stopX, stopY, smallSpace, linePaint);

					}
				}
				// 左侧比例小于10的扇形
				else if (stopX < centerX && percentValue < 10) {
					// 文字位于圆心上方
					if (stopY < centerY) {
						// This is the left, upper case for slices under 10%. When slices 1 and 2
						// are both small, they are staggered: both move left by distance3, slice 2
						// moves up by distance7 and slice 1 by distance1. Combinations not listed
						// here draw no leader, but the text is still drawn later.
						if (sliceRates[1] < 10 && sliceRates[2] < 10) {
							if (i == 2) {
								stopX -= distance3;
								stopY -= distance7;
							} else if (i == 1) {
								stopX -= distance3;
								stopY -= distance1;
							}
							drawLeader(canvas);
						} else if (sliceRates[1] > 10 && sliceRates[2] < 10
								&& i == 2) {
							// Only stopY is recomputed at 1.3 × radius, so the end point moves
							// vertically while stopX keeps its value.
							distance = 1.3f;
							// 加长引线后重新计算结束点y轴坐标
							stopY = centerY + radius * distance
									* (float) Math.sin(d);
							drawLeader(canvas);
						} else if (sliceRates[0] > 10 && sliceRates[2] > 10
								&& i == 1) {
							drawLeader(canvas);
						}
					}
					// 文字位于圆心下方
					else if (stopY > centerY && sliceRates[2] < 10 && i == 1) {
						// On the lower left, slice 1 moves down by 2 × distance4 when slice 2 is
						// also small. Any other small slice moves down by distance3.
						stopY = stopY + distance4 * 2;
						drawLeader(canvas);
					} else if (stopY > centerY) {
						stopY = stopY + distance3;
						drawLeader(canvas);
					} else if (stopY == centerY) {
						// A bisector that is exactly horizontal gets a line and circle drawn here,
						// shifted left by distance6, with no separate horizontal tail.
						stopX = stopX - distance6;
						stopY = stopY + distance3;
						canvas.drawLine(originX, originY,
								stopX, stopY, linePaint);
						canvas.drawCircle(stopX, stopY, smallSpace, linePaint);
					}
				}
				// 右侧比例小于10的扇形
				else if (stopX > centerX && percentValue < 10) {
					/** 文字位于圆心下方 */
					if (stopY >= centerY) {
						// 前三个扇区都很小
						if (sliceRates[0] < 10 && sliceRates[1] < 10
								&& sliceRates[2] < 10) {
							// smallSweepTimes counts the lower-right slices already handled while
							// rates 0 to 2 are all under 10, and staggers them. The first extends
							// right by distance1. The second shifts right by distance3 and down by
							// 2·distance6, then gets a distance1 tail. The third shifts left by
							// distance3 and down by 4·distance6, then gets a distance4 tail.
							if (smallSweepTimes == 2) {
								stopX = stopX - distance3;
								stopY = stopY + distance6 * 4;

								drawTailLeader(canvas);
							} else if (smallSweepTimes == 1) {
								// 右边引线的长度
								stopX = stopX + distance3;
								stopY = stopY + distance6 * 2;

								canvas.drawLine(originX,
										originY, stopX, stopY,
										linePaint);

								// stopX is moved to the end of the tail so that the text drawn
								// later starts beyond it.
								stopX = stopX + distance1;
								canvas.drawLine(stopX
										- distance1, stopY, stopX, stopY,
										linePaint);

								canvas.drawCircle(stopX,
										stopY, smallSpace, linePaint);
							} else {
								// 右边引线的长度
								stopX = stopX + distance1;

								canvas.drawLine(originX,
										originY, stopX, stopY,
										linePaint);

								canvas.drawCircle(stopX,
										stopY, smallSpace, linePaint);
							}
							smallSweepTimes++;
						} else if (sliceRates[0] >= 10
								&& sliceRates[1] <= 10
								&& sliceRates[3] >= 10 && i == 2) {
							// The remaining lower-right cases each match a pattern of rates plus a
							// slice index and nudge stopY before drawing a right tail. The first
							// match wins, so reordering these branches changes placement. A slice
							// that matches nothing gets a plain tail at the final else.
							stopY = stopY + distance4;
							drawTailLeader(canvas);
						} else if (sliceRates[1] < 10
								&& sliceRates[2] >= 50
								&& sliceRates[3] >= 10 && i == 0) {
							drawTailLeader(canvas);
						} else if (sliceRates[0] < 10
								&& sliceRates[2] >= 50
								&& sliceRates[3] >= 10 && i == 1) {
							stopY = stopY + distance6 * 2;
							drawTailLeader(canvas);
						} else if (sliceRates[1] < 10
								&& sliceRates[2] >= 10
								&& sliceRates[3] >= 10 && i == 0) {
							stopY = stopY - distance4;
							drawTailLeader(canvas);
						} else if (sliceRates[0] < 10
								&& sliceRates[2] >= 10
								&& sliceRates[3] >= 10 && i == 1) {
							stopY = stopY + distance9;
							drawTailLeader(canvas);
						} else if (sliceRates[2] >= 10
								&& sliceRates[3] < 10
								&& sliceRates[0] < 10 && i == 1) {
							stopY = stopY + distance7;
							drawTailLeader(canvas);
						} else if (sliceRates[1] >= 10
								&& sliceRates[2] < 10
								&& sliceRates[3] < 10 && i == 0) {
							stopY = stopY + distance6 * 2;
							drawTailLeader(canvas);
						} else if (sliceRates[2] >= 10
								&& sliceRates[3] < 10
								&& sliceRates[1] < 10 && i == 0) {
							stopY = stopY + distance1;
							drawTailLeader(canvas);
						}
						// 只有一个扇区超过85
						else if (sliceRates[1] >= 10
								&& sliceRates[1] >= 85
								&& sliceRates[3] < 10 && i == 0) {
							stopY = stopY + distance9;
							drawTailLeader(canvas);
						} else if (sliceRates[1] >= 10
								&& sliceRates[2] >= 10
								&& sliceRates[3] < 10 && i == 0) {
							stopY = stopY + distance3;
							drawTailLeader(canvas);
						} else {
							drawTailLeader(canvas);
						}
					}
					/** 文字位于圆心上方 */
					else if (stopY <= centerY) {
						// Upper-right cases also stop at the first match. Some of them draw the
						// line and circle directly without a horizontal tail, and one draws
						// nothing while still letting the text be placed at the unmoved end point.
						if (sliceRates[2] <= 10 && sliceRates[3] <= 10
								&& i == 1) {
							stopY = stopY - distance2;
							drawTailLeader(canvas);
						} else if (sliceRates[1] <= 10 && sliceRates[3] <= 10
								&& i == 2) {
							stopY = stopY - distance3;
							drawTailLeader(canvas);
						} else if (sliceRates[1] <= 10 && sliceRates[2] <= 10
								&& i == 3) {
							// 右边引线的长度
							stopX = stopX + distance1;
							stopY = stopY + distance4;
							canvas.drawLine(originX,
									originY, stopX, stopY,
									linePaint);
							canvas.drawCircle(stopX,
									stopY, smallSpace, linePaint);
						} else if (sliceRates[2] < 10 && sliceRates[3] > 10
								&& i == 1) {
							// 右边引线的长度
							stopX = stopX + distance3;
							stopY = stopY - distance3 * 3;

							drawTailLeader(canvas);
						} else if (sliceRates[1] < 10 && sliceRates[3] > 10
								&& i == 2) {
							stopX = stopX + distance4;
							stopY = stopY + distance1;

							drawTailLeader(canvas);
						} else if (sliceRates[1] >= 10 && sliceRates[3] >= 10
								&& i == 2) {
							// 右边引线的长度
							stopX = stopX + distance1;
							stopY = stopY - distance1;

							drawTailLeader(canvas);
						} else if (sliceRates[3] < 10 && sliceRates[0] < 15
								&& i == 2) {
							stopY = stopY - distance6 * 2;
							drawTailLeader(canvas);
						} else if (sliceRates[2] < 10 && sliceRates[0] < 15
								&& i == 3) {
							drawTailLeader(canvas);
						} else if (sliceRates[3] < 10
								&& sliceRates[0] >= 15 && i == 2) {
							// 右边引线的长度
							stopX = stopX + distance3;

							canvas.drawLine(originX,
									originY, stopX, stopY,
									linePaint);
							canvas.drawCircle(stopX,
									stopY, smallSpace, linePaint);
						} else if (sliceRates[2] < 10
								&& sliceRates[0] >= 15 && i == 3) {
							stopY = stopY + distance9;
							drawTailLeader(canvas);
						} else if (sliceRates[0] >= 10
								&& sliceRates[1] >= 10
								&& sliceRates[2] >= 10 && i == 3) {
							drawTailLeader(canvas);
						} else if (sliceRates[0] >= 10 && sliceRates[2] >= 10
								&& sliceRates[3] >= 10 && i == 1) {
							stopY = stopY - distance6;

							drawTailLeader(canvas);
						} else if (sliceRates[0] >= 10
								&& sliceRates[2] >= 10
								&& sliceRates[3] < 10 && i == 1) {
							stopY = stopY - distance3;

							drawTailLeader(canvas);
						} else if (sliceRates[0] >= 10
								&& sliceRates[1] < 10
								&& sliceRates[2] >= 10
								&& sliceRates[3] < 10 && i == 3) {

							drawTailLeader(canvas);
						} else if (sliceRates[0] < 10
								&& sliceRates[3] < 10 && i == 2) {

							stopX = stopX + distance3;
							stopY = stopY - distance9;

							drawTailLeader(canvas);
						} else if (sliceRates[0] < 10
								&& sliceRates[2] < 10 && i == 3) {

							drawTailLeader(canvas);
						} else if (sliceRates[2] < 10
								& sliceRates[1] >= 10 && i == 3) {
							// 此情况不画引导线
						} else if (sliceRates[0] < 10
								&& sliceRates[2] >= 85 && i == 3) {

							stopX = stopX + distance1;
							stopY = stopY - distance9;

							drawTailLeader(canvas);
						} else if (sliceRates[0] < 10
								&& sliceRates[1] >= 85
								&& sliceRates[2] >= 10 && i == 3) {
							drawTailLeader(canvas);
						} else if (sliceRates[0] < 10
								&& sliceRates[2] >= 10 && i == 3) {

							// 右边引线的长度
							stopX = stopX + distance1;
							stopY = stopY - distance6;

							drawTailLeader(canvas);
						}
					}
				} else if (stopX < centerX) {
					stopX = stopX - distance6;
					canvas.drawLine(originX, originY,
							stopX + distance6, stopY, linePaint);
					canvas.drawLine(stopX, stopY, stopX
							+ distance6, stopY, linePaint);
					canvas.drawCircle(stopX, stopY, smallSpace,
							linePaint);
				} else if (stopX > centerX) {
					// Right-side mirror of the elbow, extending outward by distance6.
					stopX = stopX + distance6;
					canvas.drawLine(originX, originY,
							stopX - distance6, stopY, linePaint);
					canvas.drawLine(stopX - distance6, stopY,
							stopX, stopY, linePaint);
					canvas.drawCircle(stopX, stopY, smallSpace,
							linePaint);
				}

				// 文字开始的坐标
				float txtX = stopX;
				// Neither text branch below runs when originX equals centerX, because those labels
				// were already drawn in the vertical-bisector branch.
				float txtY = stopY;

				// 文字控件间距设置
				float typeY = stopY + percentPaint.getTextSize() + txtSpace;

				/** 右区绘制文字开始 */
				if (originX > centerX) {
					// 数值
					canvas.drawText(value, smallSpace + txtX, txtY, numberPaint);
					// % 百分比符号
					canvas.drawText(percent, txtX + numberLength + smallSpace,
							txtY, percentPaint);
					// 标题文字
					percentPaint.setColor(getResources().getColor(
							R.color.stocksale_pietitle));
					// On the right, the text starts smallSpace past the end circle, with the title
					// one percent-text height plus txtSpace below the number's baseline.
					canvas.drawText(type, smallSpace + txtX, typeY, percentPaint);
				}
				/** 左区绘制文字开始 */
				else if (originX < centerX) {
					// 数值
					canvas.drawText(value, txtX - numberLength - percentLength
							- smallSpace, txtY, numberPaint);
					// % 百分比符号
					canvas.drawText(percent, txtX - percentLength - smallSpace,
							txtY, percentPaint);
					// 标题文字
					percentPaint.setColor(getResources().getColor(
							R.color.stocksale_pietitle));
					// On the left, the number and % end smallSpace before the end point, and the
					// title starts at the same x as the number.
					canvas.drawText(type,
							txtX - numberLength - percentLength - smallSpace,
							typeY, percentPaint);
				}

				// 记录本扇形中间角度
				lastAngel = sweepAngle / 2 + startAngle;
				// Sweeps accumulate from 0, so with rates summing to 100 the last slice ends at
				// 360.
				startAngle += sweepAngle;
			}
		}

		// 绘制内空白圈
		circlePaint.setColor(StockStyles.getColorById(getContext(),
				R.color.cfwb_list_bg)); // 设置画笔的颜色
		// The hole of bigRadius is painted over the slices and separators, leaving only the ring
		// outside it. A smaller filled circle of smallRadius then goes inside the hole.
		circlePaint.setStyle(Paint.Style.FILL);// 设置绘制模式 如果占满矩形 写 Fill
		canvas.drawCircle(centerX,
				centerY, bigRadius, circlePaint);

		circlePaint.setColor(StockStyles.getColorById(getContext(),
				R.color.cfwb_txtblack)); // 设置画笔的颜色
		circlePaint.setStyle(Paint.Style.FILL);// 设置绘制模式 如果占满矩形 写 Fill
		canvas.drawCircle(centerX,
				centerY, smallRadius, circlePaint);

		// "今日资金"的文字长度
		float titleLength = numberPaint.measureText("今日资金");
		// "今日资金"的x轴坐标
		float titleX = centerX - titleLength / 2;
		// "今日资金"颜色
		numberPaint.setColor(StockStyles.getColorById(getContext(),
				R.color.cfwb_tab_gray));
		numberPaint.setTextSize(capitalTextSize);
		// "今日资金"的y轴坐标
		float titleY = centerY + numberPaint.getTextSize() / 2;
		// The baseline sits half a text height below centerY so the title looks roughly centered
		// vertically in the inner circle.
		canvas.drawText("今日资金", titleX, titleY, numberPaint);

	}

	/** 画向左延伸的引导线 */
	public void drawLeader(Canvas canvas) {
		// Draws the diagonal, then moves stopX left by distance6 and draws that horizontal tail
		// and the end circle. Callers rely on the moved stopX to place the text.
		canvas.drawLine(originX, originY, stopX, stopY, linePaint);
		stopX = stopX - distance6;
		canvas.drawLine(stopX, stopY, stopX + distance6, stopY, linePaint);
		canvas.drawCircle(stopX, stopY, smallSpace, linePaint);
	}

	/** 画向右延伸的引导线 */
	public void drawTailLeader(Canvas canvas) {
		// Mirror of drawLeader: the tail runs right by distance4 and stopX is left at its outer
		// end.
		canvas.drawLine(originX, originY, stopX, stopY, linePaint);
		stopX = stopX + distance4;
		canvas.drawLine(stopX - distance4, stopY, stopX, stopY, linePaint);
		canvas.drawCircle(stopX, stopY, smallSpace, linePaint);
	}

	/**
	 * 获取饼状图集合数据
	 */
	public PieItem[] getPieItems() {

		return pieItems;
	}

	/**
	 * 设置饼状图集合数据，数值为0的元素不参与绘制
	 */
	public void setPieItems(PieItem[] pieItems) {
		List<PieItem> pieValues = new ArrayList<PieItem>();
		// Zero-valued items are counted in the total but kept out of drawing. Empty or all-zero
		// input leaves pieItems empty, so onDraw draws no slices and never divides by the zero
		// total.
		totalValue = 0;
		for (int i = 0; i < pieItems.length; i++) {
			totalValue += pieItems[i].getItemValue();
			if (pieItems[i].getItemValue() != 0) {
				pieValues.add(pieItems[i]);
			}
		}
		Log.d("capitaldebug", pieValues.size() + "");
		this.pieItems = pieValues
				.toArray(new PieItem[pieValues.size()]);
		// invalidate schedules onDraw so the new slices appear.
		invalidate();
	}

	/**
	 * 对角度进行处理，滤出象限角
	 */
	private float normalizeAngle(float angle) {
		// The quadrant index comes from angle mod 360 divided by 90, and the result is the angle's
		// distance from the horizontal axis. For example, 135 gives 45, 200 gives 20 and 300 gives
		// 60.
		int type = (int) (angle % 360 / 90);
		switch (type) {
		// 1象限
		case 0:
			break;
		// 2象限
		case 1:
			angle = 180 - angle;
			break;
		// 3象限
		case 2:
			angle = angle - 180;
			break;
		// 4象限
		case 3:
			angle = 360 - angle;
			break;
		}
		return angle;
	}

}
