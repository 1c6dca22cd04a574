/*
 * Holds advertisement image entries in a Vector that addBeanToList appends to and getGgBeanList
 * hands out, plus string fields whose values are key names.
 */
package com.velteren.common.domain;

import java.util.Vector;

/**
 * 广告图片列表
 */
public class AdImgListBean extends BaseBean {

	public String item = "item";
	public String content = "content";
	public String pigUrl = "pigUrl";
	public String pigSize = "pigSize";
	public String actionUrl = "actionUrl";
	// 响应动作类型
	public String actionType = "reponseType";
	public String billId = "billId";
	private Vector<AdImgBean> ggBeanList = new Vector<AdImgListBean.AdImgBean>();
	

	public class AdImgBean{
		
		
		
	}
	
	/**
	 * 往列表中添加一个广告对象
	 * @param adImgBean : 广告对象
	 * */
	public void addBeanToList(AdImgBean adImgBean) {
		this.ggBeanList.add(adImgBean);
	}

	/**
	 * 获取广告列表对象
	 * @return  ggBeanList : 广告列表对象
	 * */
	public Vector<AdImgBean> getGgBeanList(){
		// Returns the held list itself, so changes made by callers show in this bean.
		return this.ggBeanList;
	}
	
}
