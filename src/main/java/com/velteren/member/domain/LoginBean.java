/*
 * Marks a login record with no fields of its own; it inherits everything from BaseBean.
 */
package com.velteren.member.domain;

import com.velteren.common.domain.BaseBean;

/**
 * 登录信息（GlobalState.loginUser的类型）
 */
public class LoginBean extends BaseBean {
	private static final long serialVersionUID = 1L;
}
