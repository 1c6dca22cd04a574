/*
 * Keeps process-wide state in static fields shared across screens: the user with profile and
 * finance data, server configuration, stock and market lists, and fixed codes and keys. Loading's
 * config handler fills stockCode, and its background download thread reads the same field. The
 * lists start as empty ArrayLists, not null, so they can be iterated before anything fills them.
 */
package com.cyrivex.main.stocksale.core;

import com.cyrivex.main.stocksale.bean.AppConfigBean;
import com.cyrivex.main.stocksale.bean.DfbEntity;
import com.cyrivex.main.stocksale.bean.FinanceBean;
import com.cyrivex.main.stocksale.bean.HslEntity;
import com.cyrivex.main.stocksale.bean.ProfileBean;
import com.cyrivex.main.stocksale.bean.StcokHolderBean;
import com.cyrivex.main.stocksale.bean.StockCodeBean;
import com.cyrivex.main.stocksale.bean.StockEntity;
import com.cyrivex.main.stocksale.bean.StockInfoBean;
import com.cyrivex.main.stocksale.bean.UserBean;
import com.cyrivex.main.stocksale.bean.ZfbEntity;
import com.cyrivex.main.stocksale.bean.ZsEntity;

import java.util.ArrayList;

public class AppState {
	public static String prefsName = "GPJY_Set";
	public static UserBean user;// 用户
	public static ProfileBean profile;
	public static FinanceBean finance;
	public static ArrayList<StockInfoBean.StockBean> stockInfoList = new ArrayList<StockInfoBean.StockBean>();
	/**
	 * Null until Loading's config response with code 1 is parsed; after that, the stock-list
	 * download thread reads it.
	 */
	public static StockCodeBean stockCode; //股票代码信息
	public static StcokHolderBean holders;
	public static AppConfigBean appConfig;
	public static String zfCode = "ZF";
	public static String dfCode = "DF";
	public static String hsCode = "HS";
	public static String zxCode = "ZX";
	public static String zsCode = "ZS";
	public static String noScrollGgKey = "NOSCROLLGG";
	public static String noScrollZsKey = "NOSCROLLZS";

	public static String sourceParam = "?source=";
	public static String appSign = "hxgpzj";

	public static String currentCode;
	public static String currentName;
	public static String[] holdingCodes;
	public static String[] marketNames;
	public static String[] marketCodes;
	
	/**
	 * Plain static flags that start false; they keep their values only for the life of the
	 * process.
	 */
	public static boolean loggedIn = false;
	
	public static boolean isLoaded = false;
	public static boolean stockInfoListLoaded = false;// 个股资讯已载入
	public static ArrayList<HslEntity> hslList = new ArrayList<HslEntity>();
	public static ArrayList<DfbEntity> dfbList = new ArrayList<DfbEntity>();
	public static ArrayList<ZfbEntity> zfbList = new ArrayList<ZfbEntity>();
	public static ArrayList<ZsEntity> zsList = new ArrayList<ZsEntity>();
	public static ArrayList<StockEntity> stockEntityList = new ArrayList<StockEntity>();
	public static ArrayList<StockInfoBean.StockBean> stockBeanList = new ArrayList<StockInfoBean.StockBean>();

}
