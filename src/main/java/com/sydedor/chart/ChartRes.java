package com.sydedor.chart;

/**
 * 说明 图表库中使用的资源名称
 */
public final class ChartRes {

	/**
	 * Each field copies the R.id field of the same name.
	 */
	public static final class Id {
		public static final int timeTV = R.id.timeTV;
		public static final int priceTV = R.id.priceTV;
		public static final int chengjiaoTV = R.id.chengjiaoTV;
		public static final int junjiaTV = R.id.junjiaTV;
		public static final int zhangdieTV = R.id.zhangdieTV;
		public static final int gaoTV = R.id.gaoTV;
		public static final int kaiTV = R.id.kaiTV;
		public static final int diTV = R.id.diTV;
		public static final int shouTV = R.id.shouTV;
	}
}
