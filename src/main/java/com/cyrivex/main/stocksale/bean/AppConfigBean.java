/*
 * Holds an application configuration tree as plain public fields: a Configbean with settings,
 * switches and URL strings, a list of productbean entries, and a Patchbean. Every nested type is
 * an inner (non-static) class extending BaseBean, so each nested instance is tied to an instance
 * of its enclosing class. No method here reads or checks any value; whatever fills the fields
 * decides them.
 */
package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

import java.util.ArrayList;

public class AppConfigBean extends BaseBean {
	public Configbean config;
	public ArrayList<productbean> products;
	public Patchbean patch;

	public class Configbean extends BaseBean {
		/**
		 * Starts as "1" rather than null, so readers get a value even when nothing assigns this
		 * field.
		 */
		public String messageCenter = "1";
		public String customerServicePhone = "";

		public int refreshTradeRate;

		public String rechargeInfo;
		public String cashoutInfo;

		public switchsbean switchs;
		public class switchsbean extends BaseBean {
			public boolean h5Withdrawl;
			public boolean h5Recharge;
		}

		public Urlsbean urls;

		public class Urlsbean extends BaseBean {
			public String todayProhibitionStocks;
			public String h5RechargeURL;
			public String h5WithdrawlURL;
			public String onlineCustomerService;
			public String agreementOfLicense;
			public String agreementOfRegistration;
			public String agreementOfWqWcpBusiness;
			public String rechargeLimitDescription;
			public String simulatedIndexFutures;
			public String userGuide;
			public String faq;// 帮助中心
			public String aboutUs;
			public String marketInfoDay;
			public String marketInfoNight;
		}

		public SimulationBean simulation;

		public class SimulationBean extends BaseBean {
			public boolean tradeModule;
			public boolean userCenter;
		}
		public class gtjaConfigbean extends BaseBean {

			public boolean show;
			public String openAccount;
			public String tradeStock;
			public String tradeIndex;
			public String openAccountSlogan;
		}

		/**
		 * Has the same fields as gtjaConfigbean but is a distinct type, so values can't be
		 * assigned between the gtja and hx fields.
		 */
		public class hxConfigbean extends BaseBean {

			public boolean show;
			public String openAccount;
			public String tradeStock;
			public String tradeIndex;
			public String openAccountSlogan;
		}
		public gtjaConfigbean gtja;
		public hxConfigbean hx;
	}

	public class productbean extends BaseBean {
		public String name;
		public String type;
		public String exchange;
	}

	public class Patchbean extends BaseBean {
		public String version, versionnum;
		public boolean update;
		public String title, content, flag;
	}
}
