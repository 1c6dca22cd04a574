/*
 * Keeps static, unpersisted process state: the list of opened activities and the logged-in user,
 * null until set.
 */
package com.velteren.common.domain;

import android.app.Activity;

import com.velteren.member.domain.LoginBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录Application生命周期内，不需要持久化的信息
 */
public class GlobalState {
	// Activity管理栈
	public static List<Activity> activityStack = new ArrayList<Activity>(); // 记录打开过的Activity
	public static LoginBean loginUser = null; // 登录信息
	
}
