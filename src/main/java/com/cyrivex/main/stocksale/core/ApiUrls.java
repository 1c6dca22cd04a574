/*
 * Builds request addresses for the server API. Each endpoint path is a static string appended
 * straight to AppConfig.baseUrl. Most builder methods put their arguments into a HashMap and pass
 * the address and the map to UrlBuilder.buildBuzzUrl, which returns the final address. Builders
 * that carry passwords encrypt them through RsaEncryptor when asked and then add an rsa flag, so
 * the two forms differ on the wire. login is the exception: it returns only the output of
 * buildBuzzQuery and is paired with the address from getLoginUrl.
 */
package com.cyrivex.main.stocksale.core;

import com.velteren.common.config.AppConfig;
import com.velteren.common.util.url.UrlBuilder;
import com.cyrivex.main.stocksale.common.RsaEncryptor;

import java.util.HashMap;

/**
 * API地址
 *
 */
public class ApiUrls {

    /**
     * 忘记密码
     */
    public static String retrievePwdPath = "/member/retrievepwd";


    /**
     * 用户登录、注册、账号修改
     */
    public static String fullInfoPath = "/member/fullInfo";
    /**
     * Every path starts with a slash because it is appended right after AppConfig.baseUrl with no
     * separator added.
     */
    public static String loginPath = "/member/login";
    public static String registerPath = "/member/register";
    /**
     * Also used by sendThirdAuthCode, so both SMS builders target the same endpoint.
     */
    public static String sendSmsPath = "/sms/sendAuthCode";
    public static String validateSmsPath = "/sms/validateAuthCode";
    public static String updatePwdPath = "/member/updpwd";
    public static String verifyRealNamePath = "/member/verifyRealName";
    public static String validateCertPath = "/member/vaildateCert";
    public static String checkPayPwdPath = "/member/checkPayPassword";
    public static String bindPayPwdPath = "/member/bindPayPassword";
    public static String updatePayPwdPath = "/member/updatePayPassword";
    public static String findPayPwdPath = "/member/findPayPassword";
    public static String uploadAvatarPath = "/member/uploadAvatar";
    /**
     * Used by getVerifyStatusUrl, which sends no parameters.
     */
    public static String verifyStatusPath = "/member/uploadCertImg/verifyStatus";

    /**
     * 提交反馈
     */
    public static String feedbackPath = "/feedback/save";

    /**
     * 钱包
     */
    public static String walletLogPath = "/member/walletLogList";


    /**
     * 提现
     */
    public static String cashoutIndexPath = "/cashout/index";
    public static String cashoutApplyPath = "/cashout/apply";

    /**
     * 银行卡管理
     */
    public static String showBindBankPath = "/bankCard/showBindBank";
    public static String unbindCardPath = "/bankCard/unBindCard";
    public static String showBindInfoPath = "/bankCard/showBindInfo";
    public static String queryAllAreaPath = "/bankCard/queryAllArea";
    public static String querySubAreaPath = "/bankCard/querySubArea";
    public static String queryPartBlankPath = "/bankCard/queryPartBlank";
    public static String bindCardPath = "/bankCard/bindCard";


    /**
     * 配资券定义
     */
    private static String peiziQueryByIdPath = "/peiziDefine/queryById";

    /**
     * 交易日
     */
    private static String tradeDateListPath = "/tradeDate/getDateList";

    /**
     * 充值
     */
    private static String chargeFeePath = "/charge/fee";
    private static String cashoutFeePath = "/cashout/queryFee";
    private static String llSdkChargePath = "/charge/llSdkCharge";
    private static String walletPath = "/member/wallet";

    /**
     * 配资方案
     */
    private static String queryPlanListPath = "/trade/queryPlanList";

    /**
     * 交易
     */
    private static String peiziDetailPath = "/peizi/getPeiziPlanDetail";
    private static String peiziPlanListPath = "/peizi/getPeiziPlanList";
    private static String addDepositPath = "/peizi/addDeposit";
    private static String renewPeiziPath = "/peizi/renewPeizi";
    private static String terminatePeiziPath = "/peizi/terminatePeizi";
    private static String applyPeiziPath = "/peizi/applyPeizi";

    private static String holdsListPath = "/trade/queryHoldsList";
    private static String cancelListPath = "/trade/queryCancelList";
    private static String stockCodeMarketPath = "/trade/queryStockCodeMarket";
    private static String latestStockCodeMarketPath = "/trade/queryLatestStockCodeMarket";
    private static String buyPath = "/trade/buy";
    private static String sellPath = "/trade/sell";
    private static String cancelOrderPath = "/trade/cancelOrder";
    private static String checkPasswordPath = "/member/checkPassword";
    private static String realListPath = "/trade/queryRealList";
    private static String realOrderListPath = "/trade/queryRealOrderList";
    private static String deliverListPath = "/trade/queryDeliverList";
    private static String historyOrderListPath = "/trade/queryHistoryOrderList";


    /**
     * 广告模块
     */
    private static String adBlockPath = "/placeConfig/queryAdBlock";

    /**
     * 最近方案查询
     */
    private static String latelyPlansPath = "/peizi/getLatelyPlans";

    /**
     * 服务器配置信息
     */
    private static String appConfigPath = "/app/config/info";

    /**
     * 按客户端类型获取配置信息
     */
    private static String appConfigByClientPath = "/app/config/info";


    private static String updateMobilePath = "/member/updateMobile";

    private static String thirdBindCodePath = "/member/third/bind/code";

    /**
     * Used by thirdBind; thirdBindDirectPath serves thirdBindDirectly, which sends no account.
     */
    private static String thirdBindPath = "/member/third/bind";

    private static String thirdLoginPath = "/member/third/login";

    private static String updateNicknamePath = "/member/update/nickname";

    private static String thirdUnbindPath = "/member/third/unbind";

    private static String thirdBindDirectPath = "/member/third/bind/directly";

    /**
     * 获取业务配置信息
     *
     * @param clientType 客户端类型
     * @return 业务配置信息
     */
    public static String getAppConfigByClient(int clientType) {
        // Shares its path with getAppConfig and differs only in sending clientType instead of
        // versionnum. Loading passes 5, so the address is baseUrl + "/app/config/info", with
        // clientType=5 in the map given to buildBuzzUrl.
        StringBuffer URL = new StringBuffer();
        URL.append(AppConfig.baseUrl).append(appConfigByClientPath);
        HashMap<String, Object> buzzHMap = new HashMap<String, Object>();
        buzzHMap.put("clientType", clientType);
        return UrlBuilder.buildBuzzUrl(URL.toString(), buzzHMap);
    }


    /**
     * 获取服务器配置信息
     *
     * @param versionnum 版本
     * @return 请求地址
     */
    public static String getAppConfig(String versionnum) {
        StringBuffer URL = new StringBuffer();
        URL.append(AppConfig.baseUrl).append(appConfigPath);
        HashMap<String, Object> buzzHMap = new HashMap<String, Object>();
        // The version string is put into the map unchanged under the key versionnum.
        buzzHMap.put("versionnum", versionnum);
        return UrlBuilder.buildBuzzUrl(URL.toString(), buzzHMap);
    }

    /**
     * 修改绑定手机号
     */
    public static String updateMobile(String mobile, String validateCode, String smsid) {
        StringBuffer URL = new StringBuffer();
        URL.append(AppConfig.baseUrl).append(updateMobilePath);
        HashMap<String, Object> buzzHMap = new HashMap<String, Object>();
        // Keys do not always match argument names: the argument smsid is sent under smsId.
        buzzHMap.put("mobile", mobile);
        buzzHMap.put("smsId", smsid);
        buzzHMap.put("validateCode", validateCode);
        return UrlBuilder.buildBuzzUrl(URL.toString(), buzzHMap);
    }

    /**
     * 获取头像上传接口地址
     *
     * @return API地址
     */
    public static String getAvatarUploadUrl() {

        // Built through buildJsonUrl with null parameters and false as the third argument, then
        // given a literal "&format=json" suffix.
        return UrlBuilder.buildJsonUrl(AppConfig.baseUrl + uploadAvatarPath, null, false)+"&format=json";
    }

    /**
     * 获取认证状态查询接口地址
     *
     * @return API地址
     */
    public static String getVerifyStatusUrl() {

        // No parameter map is given; null goes in its place.
        return UrlBuilder.buildBuzzUrl(AppConfig.baseUrl + verifyStatusPath, null);
    }

    /**
     * 获取用户基本信息
     *
     * @return 用户基本信息
     */
    public static String getFullInfoUrl() {

        StringBuffer URL = new StringBuffer();
        URL.append(AppConfig.baseUrl).append(fullInfoPath);
        // Only the path is supplied, with no user-specific parameters added here.
        return UrlBuilder.buildBuzzUrl(URL.toString(),null);
    }

    /**
     * 修改用户密码
     *
     * @param oldpwd  原始密码
     * @param newpwd  新密码
     * @param isrsa 是否加密
     * @return 请求地址
     */
    public static String updatePassword(String oldpwd, String newpwd, boolean isrsa) {
        StringBuffer URL = new StringBuffer();
        URL.append(AppConfig.baseUrl).append(updatePwdPath);

        HashMap<String, Object> buzzHMap = new HashMap<String, Object>();
        // With isrsa true, both passwords are encrypted and rsa=true is added, giving three
        // entries. With false, the passwords go as given and no rsa key is sent, giving two
        // entries.
        if (isrsa) {
            buzzHMap.put("oldPwd", RsaEncryptor.encryptRsa(oldpwd));
            buzzHMap.put("newPwd", RsaEncryptor.encryptRsa(newpwd));
            buzzHMap.put("rsa", isrsa);
        } else {
            buzzHMap.put("oldPwd", oldpwd);
            buzzHMap.put("newPwd", newpwd);
        }
        return UrlBuilder.buildBuzzUrl(URL.toString(), buzzHMap);
    }

    /**
     * 找回密码
     *
     * @param mobile 手机号
     * @param pwd    新密码
     * @param smsId  验证码id
     * @param isrsa  是否加密
     * @return 请求地址
     */
    public static String retrievePassword(String mobile, String pwd, String smsId, boolean isrsa) {
        StringBuffer URL = new StringBuffer();
        URL.append(AppConfig.baseUrl).append(retrievePwdPath);

        HashMap<String, Object> buzzHMap = new HashMap<String, Object>();
        buzzHMap.put("mobile", mobile);
        // Only newPwd changes with isrsa; mobile and smsId are sent as given in either branch.
        if (isrsa) {
            buzzHMap.put("newPwd", RsaEncryptor.encryptRsa(pwd));
            buzzHMap.put("rsa", isrsa);
        } else {
            buzzHMap.put("newPwd", pwd);
        }
        buzzHMap.put("smsId", smsId);
        return UrlBuilder.buildBuzzUrl(URL.toString(), buzzHMap);
    }

    /**
     * 提交反馈信息
     *
     * @param content     反馈内容
     * @param contactInfo 联系信息
     */
    public static String saveFeedback(String content, String contactInfo) {

        StringBuffer URL = new StringBuffer();
        URL.append(AppConfig.baseUrl).append(feedbackPath);

        HashMap<String, Object> buzzHMap = new HashMap<String, Object>();
        buzzHMap.put("content", content);
        buzzHMap.put("contactInfo", contactInfo);
        return UrlBuilder.buildBuzzUrl(URL.toString(), buzzHMap);
    }

    /**
     * 获取登录地址
     *
     * @return URL地址
     */
    public static String getLoginUrl() {
        StringBuffer URL = new StringBuffer();
        URL.append(AppConfig.baseUrl).append(loginPath);
        // Returns the bare address without going through UrlBuilder; the parameters for it come
        // from login.
        return URL.toString();
    }

    /**
     * 构建登录的Query
     *
     * @param name   用户名/手机号
     * @param pwd    密码
     * @param channel 渠道
     * @param isrsa  是否经过rsa加密
     */
    public static String login(String name, String pwd, String bdUserId, String channel, boolean isrsa) {
        // Returns only what buildBuzzQuery makes from the map, with no address. The map holds
        // mobile, password, bdUserId and channel, plus rsa under encryption. The name argument is
        // sent under the key mobile.
        HashMap<String, Object> buzzHMap = new HashMap<String, Object>();
        buzzHMap.put("mobile", name);
        if (isrsa) {
            buzzHMap.put("password", RsaEncryptor.encryptRsa(pwd));
            buzzHMap.put("rsa", isrsa);
        } else {
            buzzHMap.put("password", pwd);
        }
        buzzHMap.put("bdUserId", bdUserId);
        buzzHMap.put("channel", channel);

        return UrlBuilder.buildBuzzQuery(buzzHMap);
    }

    /**
     * 注册
     *
     * @param name         用户账号
     * @param pwd          用户密码
     * @param validateCode 手机验证码
     * @param isrsa        是否经过rsa加密密码
     */
    public static String register(String name, String pwd, String validateCode, boolean isrsa) {
        StringBuffer URL = new StringBuffer();
        URL.append(AppConfig.baseUrl).append(registerPath);

        HashMap<String, Object> buzzHMap = new HashMap<String, Object>();
        buzzHMap.put("mobile", name);
        // The account name goes under mobile, and the password follows the same rule as
        // updatePassword: encrypted with rsa=true, or plain with no rsa key.
        if (isrsa) {
            buzzHMap.put("password", RsaEncryptor.encryptRsa(pwd));
            buzzHMap.put("rsa", isrsa);
        } else {
            buzzHMap.put("password", pwd);
        }
        buzzHMap.put("validateCode", validateCode);
        return UrlBuilder.buildBuzzUrl(URL.toString(), buzzHMap);
    }

    /**
     * 请求短信验证码
     *
     * @param mobile 手机号
     * @param type   验证类型
     */
    public static String sendSmsAuthCode(String mobile, String type) {
        StringBuffer URL = new StringBuffer();
        URL.append(AppConfig.baseUrl).append(sendSmsPath);

        // The type argument is sent under the key authType.
        HashMap<String, Object> buzzHMap = new HashMap<String, Object>();
        buzzHMap.put("mobile", mobile);
        buzzHMap.put("authType", type);
        return UrlBuilder.buildBuzzUrl(URL.toString(), buzzHMap);
    }

    /**
     * 校验短信验证码
     *
     * @param mobile 手机号
     * @param type   验证类型
     * @param code   验证码
     * @param smsId  短信id
     */
    public static String validateSmsAuthCode(String mobile, String type, String code, String smsId) {
        StringBuffer URL = new StringBuffer();
        URL.append(AppConfig.baseUrl).append(validateSmsPath);

        HashMap<String, Object> buzzHMap = new HashMap<String, Object>();
        buzzHMap.put("mobile", mobile);
        buzzHMap.put("authType", type);
        buzzHMap.put("code", code);
        buzzHMap.put("smsId", smsId);
        return UrlBuilder.buildBuzzUrl(URL.toString(), buzzHMap);
    }

    /**
     * 返回请求地址
     *
     * @param url 请求地址
     */
    public static String buildAuthUrl(String url) {

        // Copies url into a StringBuffer and returns it unchanged; buildAuthUrlCopy does the same.
        StringBuffer authenURL = new StringBuffer();
        authenURL.append(url);

        return authenURL.toString();
    }

    public static String buildAuthUrlCopy(String url) {

        StringBuffer authenURL = new StringBuffer();
        authenURL.append(url);

        return authenURL.toString();
    }

    /**
     * 拼接认证码
     *
     * @param url  请求地址
     * @param code 认证码
     */
    public static String appendAuthCode(String url, String code) {

        // Appends a literal "&code=" and then the code as given. For example, "u?a=1" with "42"
        // becomes "u?a=1&code=42".
        StringBuffer authenURL = new StringBuffer();
        authenURL.append(url);
        authenURL.append("&code=");
        authenURL.append(code);
        return authenURL.toString();
    }

    /**
     * 第三方解绑
     * @param thirdType 第三方类型
     */
    public static String unbindThird(String thirdType){
        StringBuffer URL = new StringBuffer();
        URL.append(AppConfig.baseUrl).append(thirdUnbindPath);
        HashMap<String, Object> buzzHMap = new HashMap<String, Object>();
        buzzHMap.put("thirdType", thirdType);
        return UrlBuilder.buildBuzzUrl(URL.toString(), buzzHMap);
    }
    /**
     * 修改昵称
     * @param nickname 昵称
     */
    public static String updateNickname(String nickname){
        StringBuffer URL = new StringBuffer();
        URL.append(AppConfig.baseUrl).append(updateNicknamePath);
        HashMap<String, Object> buzzHMap = new HashMap<String, Object>();
        buzzHMap.put("nickname", nickname);
        return UrlBuilder.buildBuzzUrl(URL.toString(), buzzHMap);
    }
    /**
     * 第三方登录
     * @param thirdType 第三方类型
     * @param thirdUid 三方用户id
     */
    public static String thirdLogin(String thirdType,String thirdUid){
        StringBuffer URL = new StringBuffer();
        URL.append(AppConfig.baseUrl).append(thirdLoginPath);
        HashMap<String, Object> buzzHMap = new HashMap<String, Object>();
        buzzHMap.put("thirdType", thirdType);
        buzzHMap.put("thirdUid", thirdUid);
        return UrlBuilder.buildBuzzUrl(URL.toString(), buzzHMap);
    }

    /**
     * 绑定第三方帐户
     * @param account 绑定新帐户
     * @param thirdType 第三方类型
     * @param thirdUid 第三方id
     * @param code 验证码
     * @param nickname 昵称
     */
    public static String thirdBind(String account,String thirdType,String thirdUid,String code,String nickname){
        StringBuffer URL = new StringBuffer();
        URL.append(AppConfig.baseUrl).append(thirdBindPath);
        HashMap<String, Object> buzzHMap = new HashMap<String, Object>();
        // Sends five values, including account; thirdBindDirectly uses its own path and leaves
        // account out.
        buzzHMap.put("account", account);
        buzzHMap.put("thirdType", thirdType);
        buzzHMap.put("thirdUid", thirdUid);
        buzzHMap.put("code", code);
        buzzHMap.put("nickname", nickname);
        return UrlBuilder.buildBuzzUrl(URL.toString(), buzzHMap);
    }
    /**
     * 直接绑定第三方帐户
     * @param thirdType 第三方类型
     * @param thirdUid 第三方id
     * @param code 验证码
     * @param nickname 昵称
     */
    public static String thirdBindDirectly(String thirdType,String thirdUid,String code,String nickname){
        StringBuffer URL = new StringBuffer();
        URL.append(AppConfig.baseUrl).append(thirdBindDirectPath);
        HashMap<String, Object> buzzHMap = new HashMap<String, Object>();
        // The same four keys as thirdBind minus account, sent to thirdBindDirectPath.
        buzzHMap.put("thirdType", thirdType);
        buzzHMap.put("thirdUid", thirdUid);
        buzzHMap.put("code", code);
        buzzHMap.put("nickname", nickname);
        return UrlBuilder.buildBuzzUrl(URL.toString(), buzzHMap);
    }
    /**
     * 获取验证码
     * @param authType 验证类型，为"6"时携带手机号
     * @param account 手机号
     * @param thirdType 第三方类型
     * @param thirdUid 第三方id
     */
    public static String sendThirdAuthCode(String authType,String account,String thirdType,String thirdUid){
        StringBuffer URL = new StringBuffer();
        URL.append(AppConfig.baseUrl).append(sendSmsPath);
        HashMap<String, Object> buzzHMap = new HashMap<String, Object>();
        buzzHMap.put("authType", authType);

        // authType must be non-null, because equals is called on it. Only "6" adds mobile: "6"
        // sends authType, mobile, thirdType and thirdUid, while any other value sends only the
        // other three.
        if(authType.equals("6")){
            buzzHMap.put("mobile", account);
        }
        buzzHMap.put("thirdType",thirdType);
        buzzHMap.put("thirdUid",thirdUid);
        return UrlBuilder.buildBuzzUrl(URL.toString(), buzzHMap);
    }
    
}
