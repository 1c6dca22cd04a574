/*
 * Checks login form fields. Each validator returns true on success; on failure it records a
 * message in the shared errorMessage and focuses the given field. errorMessage is written only on
 * failure, so read it only right after a false result.
 */
package com.cyrivex.main.stocksale.common;

import android.content.Context;
import android.widget.EditText;

import com.velteren.common.config.AppConfig;
import com.velteren.common.util.StringUtil;

/**
 * 输入校验：校验失败时errorMessage为提示语，并让该输入框获得焦点
 */
public class InputValidator {
	public static String errorMessage = "";

	/** 是否已登录（持有会话ID） */
	public static boolean isTokenSet() {
		return StringUtil.isNotEmpty(AppConfig.sid);
	}

	/** 手机号：1开头的11位数字 */
	public static boolean validateMobile(Context context, String mobile, EditText input) {
		if (StringUtil.isEmpty(mobile)) {
			return fail(input, "手机号不能为空");
		}
		// The number is trimmed before matching, so surrounding spaces are accepted; an empty
		// string has already failed above.
		if (!StringUtil.regexMatches("1\\d{10}", mobile.trim())) {
			return fail(input, "请输入正确的手机号");
		}
		return true;
	}

	/** 密码：6-16位 */
	public static boolean validatePassword(Context context, String password, EditText input) {
		if (StringUtil.isEmpty(password)) {
			return fail(input, "密码不能为空");
		}
		// Length is counted untrimmed: 6 and 16 characters pass, while 5 or 17 fail.
		if (password.length() < 6 || password.length() > 16) {
			return fail(input, "密码长度为6-16位");
		}
		return true;
	}

	/** 新密码及其确认 */
	public static boolean validatePasswordConfirm(Context context, String password, String confirm,
			EditText input, EditText confirmInput) {
		// A bad first password is reported before the match check; a null confirm fails the equals
		// test.
		if (!validatePassword(context, password, input)) {
			return false;
		}
		if (!password.equals(confirm)) {
			return fail(confirmInput, "两次输入的密码不一致");
		}
		return true;
	}

	private static boolean fail(EditText input, String message) {
		errorMessage = message;
		if (input != null) {
			input.requestFocus();
		}
		return false;
	}
}
