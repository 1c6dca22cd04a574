/*
 * Groups a user's data into public parts: a Member of account and profile strings, a MemberWallet
 * of balance strings, a BindInfo of three boolean flags, plus a sid string and a bound flag. The
 * inner classes are non-static, so each of their instances belongs to an enclosing UserBean.
 */
package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

public class UserBean extends BaseBean {
	public Member member;
	public MemberWallet memberwallet;
	public String sid;
	public BindInfo bindInfo;
	public boolean bound;

	public class Member extends BaseBean {
		public String account;
		public String avatarPath;
		public String certNo;
		public String id;
		public String mobile;
		public String name;
		/**
		 * Starts as an empty string rather than null, as does lastChargedBankCard below.
		 */
		public String nickname = "";
		public String status;
		public String locked;
		public String hasPayPassword;
		public String verified;
		public String certPicStatus;
		public String lastChargedBankCard = "";
	}

	public class MemberWallet extends BaseBean {
		public String ableBalance;
		public String currentBalance;
		public String frozenAmount;
		public String id;
		public String memberId;
		public String minimum;
	}

	public class BindInfo extends BaseBean {
		public boolean qq;
		public boolean weibo;
		public boolean weixin;
	}
	
	
}
