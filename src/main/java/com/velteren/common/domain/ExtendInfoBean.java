/*
 * Holds one extend-information record as string fields with getters and setters, plus a list of
 * string maps for list-shaped data. The static constants hold the key names for these values. The
 * list starts null: addList creates it on the first add, createList replaces it with an empty
 * list, and getList returns null until one of them has run.
 */
package com.velteren.common.domain;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Extend information
 * Map结构json
 */
public class ExtendInfoBean extends BaseBean {

	public static final String GAMESELECT = "gameSelect";
	public static final String GAMEID = "gameId";
	public static final String NOTE = "note";
	public static final String LINK = "link";
	public static final String IS_SHOW = "isShow";   // 是否显示
	public static final String JCZQ_NOTE = "jczqNote";  // 足彩玩法说明
	public static final String JCLQ_NOTE = "jclqNote";  // 篮彩玩法说明
	public static final String BJDC_NOTE = "bjdcNote";  // 单场玩法说明
	public static final String TITLE = "title";  // 编辑[主题]
	public static final String HDINFO = "hdInfo";  // 活动信息
	public static final String REDACT = "redact";  // 编辑信息
	/**
	 * Key values can differ from the constant names: UPDATE_PUSH_TITLE is txtOne and
	 * UPDATE_PUSH_CONTENT is txtTwo.
	 */
	public static final String UPDATE_PUSH_TITLE = "txtOne";  // 版本更新推送信息
	public static final String UPDATE_PUSH_CONTENT = "txtTwo";  // 版本更新推送信息
	public static final String REQUEST_URL = "requestUrl";
	public static final String URL = "url";
	public static final String BTN2TXT = "btn2Txt";
	public static final String BTN3TXT = "btn3Txt";
	public static final String BTN4TXT = "btn4Txt";
	
	/**
	 * Unlike the other fields, hdInfo is public, so it can be read or set without its accessors.
	 */
	public String hdInfo;
	private String gameSelect;
	private String gameId;
	private String note;
	private String link;
	
	private String btn4Txt;
	private String btn3Txt;
	private String btn2Txt;
	
	private String isShow;
	private String jczqNote;
	private String jclqNote;
	private String bjdcNote;
	
	/**
	 * Stays null until addList or createList runs; each element is a separate key-to-value map.
	 */
	private ArrayList<HashMap<String, String>> list;
	private String title;
	private String updatePushTitle;
	private String updatePushContent;
	
	private String requestUrl;
	private String url;
	
	
	/**
	 * Discards any maps already added and leaves an empty list.
	 */
	public void createList() {
		this.list = new ArrayList<HashMap<String,String>>();
	}
	
	public ArrayList<HashMap<String, String>> getList() {
		// Both branches yield the field's value, so the result is null exactly when no list has
		// been created.
		if (list != null) {
			return this.list;
		}else {
			return null;
		}
	}
	
	public void addList(HashMap<String, String> map) {
		// Creates the list on first use, so a first add works without calling createList; null or
		// duplicate maps are stored as given.
		if (this.list == null) {
			this.list = new ArrayList<HashMap<String,String>>();
		}
		this.list.add(map);
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getGameSelect() {
		return gameSelect;
	}

	public void setGameSelect(String gameSelect) {
		this.gameSelect = gameSelect;
	}

	/**
	 * isShow is kept as a string, not a boolean, so callers compare its text.
	 */
	public String getIsShow() {
		return isShow;
	}

	public String getJczqNote() {
		return jczqNote;
	}

	public void setJczqNote(String jczqNote) {
		this.jczqNote = jczqNote;
	}

	public String getJclqNote() {
		return jclqNote;
	}

	public void setJclqNote(String jclqNote) {
		this.jclqNote = jclqNote;
	}

	public String getBjdcNote() {
		return bjdcNote;
	}

	public void setBjdcNote(String bjdcNote) {
		this.bjdcNote = bjdcNote;
	}

	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}

	public String getHdInfo() {
		return hdInfo;
	}

	public void setHdInfo(String hdInfo) {
		this.hdInfo = hdInfo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRequestUrl() {
		return requestUrl;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	public String getBtn3Txt() {
		return btn3Txt;
	}

	public void setBtn3Txt(String btn3Txt) {
		this.btn3Txt = btn3Txt;
	}

	public String getBtn4Txt() {
		return btn4Txt;
	}

	public void setBtn4Txt(String btn4Txt) {
		this.btn4Txt = btn4Txt;
	}

	public String getBtn2Txt() {
		return btn2Txt;
	}

	public void setBtn2Txt(String btn2Txt) {
		this.btn2Txt = btn2Txt;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUpdatePushTitle() {
		return updatePushTitle;
	}

	public void setUpdatePushTitle(String updatePushTitle) {
		this.updatePushTitle = updatePushTitle;
	}

	public String getUpdatePushContent() {
		return updatePushContent;
	}

	public void setUpdatePushContent(String updatePushContent) {
		this.updatePushContent = updatePushContent;
	}
	
}
