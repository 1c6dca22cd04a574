/*
 * Holds a client's boot configuration: version data, update URL, tip text and flags about what to
 * collect, each stored as a string and read through getters and setters. The public non-final
 * String fields hold the key names for these values. The static methods build request URLs by
 * appending AppConfig.baseUrl, a path and query fragments. Each fragment begins with "&", so the
 * first one follows the path directly. The joined string goes to UrlBuilder.buildSignedUrl with 0
 * as the second argument.
 */
package com.velteren.common.config;

import com.velteren.common.domain.BaseBean;
import com.velteren.common.util.url.UrlBuilder;

public class BootConfigBean extends BaseBean
{
	public static final String CLIENTBOOTFILESTR="/support/upgrated.do";
	public static final String VERSION="&version=";
	public static final String TYPE="&type=";
	public static final String CLIENTINFOCONFIGSTR = "/support/serviceDemand.do";
	public static final String CUSTOMTYPE="&customType=";
	public static final String OPERATIONTYPE="&operationType=1";
	
	public static final  String GAMEID="&gameId=";
	//------------百度推送-----------------------
	public static final String SETKAIJIANGPUSHURL="/push/gameIssuePushSite.do";
	public static final String PUSHTYPE="&pushType=";//4是设置开奖分组推送，0是取消
	public static final String BAIDUUSERID="&bdUserId=";
	public static final String BAIDUCHANNELID="&channel=";
	
	
	
    /**
     * These key names are neither static nor final, so code that assigns one changes the key only
     * for that bean instance.
     */
    public String Clienttype="clientType";
    public String OldVersion="curVersion";//用户当前版本信息 
    public String CurVersion="newVersion";//目前最新版本信息
    public String IsUpdate="isupdate";//是否更新
    public String UpdateUrl="updateURL";
    
    public String IsTips="isTips";//是否提示
    public String TipsTitle="tipsTitle";
    public String TipsContent="tipsContent";
    
    public String IsGetClientInfo="isGetClientInfo";//是否采集客户信息
    public String IsClientPv="isClientPv";//是否采集PV
    public String IsGetClientContact="isGetContact";//是否采集通讯信息
    public String FEATURE="feature";//更新位置信息
    public String ISCLIENTBR="isClientBr";
    public String CLIENTBRTIME="clientBrTime";
    public String TIME="time";
    
    /**
     * Every value field below starts as null except markLocation and markTxt, which start as empty
     * strings.
     */
    private String feature;

    private String client_type;
    private String old_version;
    private String cur_version;
    private String is_update;
    private String update_url;
    private String is_tips;
    private String tips_content;
    private String tipsTitle;
    private String is_get_client_info;
    private String is_get_client_contact;
    private String is_get_user_path;
    private String isClientBr;
    private String clientBrTime;
    private String time;

    private String markLocation="";
    private String markTxt="";    
    
    public String getIsClientBr() {
        return isClientBr;
    }

    public void setIsClientBr(String isClientBr) {
        this.isClientBr = isClientBr;
    }

    public String getClientBrTime() {
        return clientBrTime;
    }
    
    public String getTime() {
        return time;
    }
    
    public void setTime(String time) {
        this.time = time;
    }
    public void setClientBrTime(String clientBrTime) {
        this.clientBrTime = clientBrTime;
    }
    public String getIs_get_user_path() {
        return is_get_user_path;
    }

    public void setIs_get_user_path(String isGetUserPath) {
        this.is_get_user_path = isGetUserPath;
    }
    
    public void setClient_type(String iClientType) {
        this.client_type = iClientType;
    }
    public String getClient_type() {
        return client_type;
    }
    
    /**
     * The setters from here down reuse the parameter name iClientType, but each one stores into
     * its own field, here old_version.
     */
    public void setOld_version(String iClientType) {
        this.old_version = iClientType;
    }
    public String getOld_version() {
        return old_version;
    }
    
    public void setCur_version(String iClientType) {
        this.cur_version = iClientType;
    }
    public String getCur_version() {
        return cur_version;
    }
    
    public void setIs_update(String iClientType) {
        this.is_update = iClientType;
    }
    public String getIs_update() {
        return is_update;
    }
    
    public void setUpdate_url(String iClientType) {
        this.update_url = iClientType;
    }
    public String getUpdate_url() {
        return update_url;
    }
    
    public void setIs_tips(String iClientType) {
        this.is_tips = iClientType;
    }
    public String getIs_tips() {
        return is_tips;
    }
    
    public void setTips_content(String iTipsContent) {
        this.tips_content = iTipsContent;
    }
    public String getTips_content() {
        return tips_content;
    }
    
    public void setTipsTitle(String iTipTitle) {
        this.tipsTitle = iTipTitle;
    }
    public String getTipsTitle() {
        return tipsTitle;
    }
    
    public void setIs_get_client_info(String iClientInfo) {
        this.is_get_client_info = iClientInfo;
    }
    public String getIs_get_client_info() {
        return is_get_client_info;
    }
    
    public void setIs_get_client_contact(String iClientContact) {
        this.is_get_client_contact = iClientContact;
    }
    public String getIs_get_client_contact() {
        return is_get_client_contact;
    }
    
    public String getFeature() {
    	return feature;
    }
    
    public void setFeature(String feature) {
    	this.feature=feature;
    }
    

	public String getMarkLocation() {
		return markLocation;
	}

	public void setMarkLocation(String markLocation) {
		this.markLocation = markLocation;
	}

	public String getMarkTxt() {
		return markTxt;
	}

	public void setMarkTxt(String markTxt) {
		this.markTxt = markTxt;
	}

    
    /**
     * For iVersion "3.1" and iType "2", the string passed for signing is baseUrl +
     * "/support/upgrated.do&version=3.1&type=2". A null argument is appended by StringBuffer as
     * the text "null".
     */
    public static String getBootConfigURL(String iVersion,String iType) 
    {
        StringBuffer bugTgInfoURL = new StringBuffer();
        bugTgInfoURL.append(AppConfig.baseUrl);
        bugTgInfoURL.append(CLIENTBOOTFILESTR);
        bugTgInfoURL.append(VERSION);
        bugTgInfoURL.append(iVersion);
        bugTgInfoURL.append(TYPE);
        bugTgInfoURL.append(iType);
        // Only the signed result is returned; the joined string is never exposed on its own.
        return UrlBuilder.buildSignedUrl(bugTgInfoURL.toString(), 0);
    }
    
    /**
     * customType goes between the path and the fixed "&operationType=1", which always ends the
     * URL; a null customType becomes "null" through string concatenation.
     */
    public static String getExtendSetUrl(String customType)
    {
    	StringBuffer bugTgInfoURL = new StringBuffer();
        bugTgInfoURL.append(AppConfig.baseUrl);
        bugTgInfoURL.append(CLIENTINFOCONFIGSTR);
        bugTgInfoURL.append(CUSTOMTYPE+customType);
        bugTgInfoURL.append(OPERATIONTYPE);
        return UrlBuilder.buildSignedUrl(bugTgInfoURL.toString(), 0);
    }

    /**
     * Same layout as the one-argument overload, with "&gameId=" plus gameid inserted before
     * operationType; for "5" and "12" it yields path + "&customType=5&gameId=12&operationType=1".
     */
    public static String getExtendSetUrl(String customType,String gameid)
    {
    	StringBuffer bugTgInfoURL = new StringBuffer();
        bugTgInfoURL.append(AppConfig.baseUrl);
        bugTgInfoURL.append(CLIENTINFOCONFIGSTR);
        bugTgInfoURL.append(CUSTOMTYPE+customType);
        bugTgInfoURL.append(GAMEID+gameid);
        bugTgInfoURL.append(OPERATIONTYPE);
        return UrlBuilder.buildSignedUrl(bugTgInfoURL.toString(), 0);
    }
    
    //推送组装地址
    public static String getsetjiajiangpushURL(boolean isset,String baiduuserid,String baiduchannelid,String gameid)
    {
    	// isset picks pushType 4 or 0, so isset true with gameid "10" gives path +
    	// "&gameId=10&pushType=4&bdUserId=" + user id + "&channel=" + channel id. The user and
    	// channel ids are appended unescaped.
    	StringBuffer bugTgInfoURL = new StringBuffer();
        bugTgInfoURL.append(AppConfig.baseUrl);
        bugTgInfoURL.append(SETKAIJIANGPUSHURL);
        bugTgInfoURL.append(GAMEID+gameid);
        if(isset)
        {
            bugTgInfoURL.append(PUSHTYPE+"4");
        }else {
            bugTgInfoURL.append(PUSHTYPE+"0");
        }
        bugTgInfoURL.append(BAIDUUSERID+baiduuserid);
        bugTgInfoURL.append(BAIDUCHANNELID+baiduchannelid);
        return UrlBuilder.buildSignedUrl(bugTgInfoURL.toString(), 0);
    }
}
