/*
 * Holds the app-wide constants: the server bases and the REST and H5 page URLs built from them,
 * each request URL paired with an int id, plus server response codes, network type names, string
 * keys and handler message codes. Every member is static, and the final String and int ones are
 * compile-time constants, so Java inlines them into the classes that read them and a change
 * reaches those classes only after they are recompiled. The two image size fields are the only
 * non-final members, so they alone can change at runtime.
 */
package com.ralreno.palmbusinesshall4imbtvn;

/**
 * 各种常量
 * 
 * 
 */
public class Constants {

	// channelID
	public static final String CHANNEL_ID = "1001";
	// 验证
	public static final String VERIFICATION = "10600000";
	// 应用存储目录名
	private final static String APP_CACAHE_DIRNAME = "/webcache";

	public static final String TITLE_SETTING_ACTIVITY = "设置";
	// 我的缴费
	public final static String H5_MINE_RECHARGE_URL = "https://tvhall.example:16890/palmweb/npage/fee/index.html";
	// 我的业务营销
	public final static String H5_MINE_BUSINESS_ORDER_URL = "https://tvhall.example:16890/palmweb/npage/product/operate/index.html";

	/**
	 * Not final, so any class can overwrite these sizes; as given they describe a 750 by 284
	 * image, an aspect ratio of about 2.64 to 1.
	 */
	public static int imgRealWidth = 750;
	public static int imgRealHeight = 284;

	/**
	 * 成功返回code
	 */
	public static final String SUCCESS_CODE = "000000";
	// http响应码
	public static final String CODE_HTTP_SUCCEED = "200";
	/**
	 * Response codes are kept as strings, so they must be compared with equals, and leading zeros
	 * as in "002" or SUCCESS_CODE are kept, which parsing to an int would lose.
	 */
	public static final String CODE_PAGE_NOT_FOUND = "404";
	public static final String CODE_HTTP_FAIL = "-1";
	public static final String CODE_HTTP_RESTART_CLIENT = "4000";
	/**
	 * Shares the value 5000 with CODE_STOP_SERVER, so a check for one also matches the other and
	 * the code alone cannot tell them apart.
	 */
	public static final String CODE_SESSION_EXPIRED = "5000";
	public static final String CODE_ERROR_RIGHT = "0";
	public static final String CODE_HTTPS_RECONNECT = "002";
	public static final String CODE_STOP_SERVER = "5000";
	public static final String SERVER_NOT_RESPONDING = "10000";
	// 网络相关常量
	public static final String NET_CMWAP = "cmwap";
	public static final String NET_UNIWAP = "uniwap";
	public static final String NET_WAP_3G = "3gwap";
	public static final String NET_WORK_INVAILABLE = "netInvailable";

	public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

	public static final String ALIPAY_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnxj/9qwVfgoUh/y2W89L6BkRAFljhNhgPdyPuBV64bfQNN1PjbCzkIM6qRdKBoLPXmKKMiFYnkd6rAoprih3/PrQEB/VsW8OoM8fxn67UDYuyBTqA23MML9q1+ilIZwBC2AQ2UBVOrFXfFl75p6/B5KsiNG9zpgmLCUYuLkxpLQIDAQAB";

	/**
	 * One host shared by both bases below, so changing it moves REST and H5 traffic together; the
	 * two public bases differ only in port.
	 */
	private static final String DOMAINS = "https://tvhall.example";
	public static final String DOMAINS_PORT = DOMAINS+":16889";
	public static final String DOMAINS_PORT_H5 = DOMAINS+":16890";


	/**
	 * 服务器地址:端口号
	 */
	public static final String IMBTVN_URL = DOMAINS_PORT + "/interplatform/rest/v1";
	/**
	 * Base for the H5 page URLs, built on the H5 port; the REST endpoint URLs below build on
	 * IMBTVN_URL instead.
	 */
	public static final String IMBTVN_H5_URL = DOMAINS_PORT_H5 + "/palmweb/npage";
	
	/**
	 * 登录
	 */
	public static final String GET_LOGIN_INFO_URL = IMBTVN_URL + "/login";
	/**
	 * Each request URL below is paired with an int id; the ids run from 0x01 to 0x24 with no value
	 * repeated, but they are not declared in numeric order.
	 */
	public static final int GET_LOGIN_INFO = 0x00000001;

	/**
	 * 注册
	 */
	public static final String GET_REGISTER_INFO_URL = IMBTVN_URL + "/registration";
	public static final int GET_REGISTER_INFO = 0x00000002;

	/**
	 * 注册信息校验
	 */
	public static final String GET_REGISTER_CHK_INFO_URL = IMBTVN_URL + "/registchk";
	/**
	 * Declared beside registration although its value, 0x21, comes right after GET_SHARE_TO's 0x20
	 * further down.
	 */
	public static final int GET_REGISTER_CHK_INFO = 0x00000021;

	/**
	 * 查询付费号码
	 */
	public static final String GET_QUERY_PANUM_FROM_PHONE_INFO_URL = IMBTVN_URL + "/gueryPayNum";
	/**
	 * The URL constant's name spells PANUM while the id spells PAYNUM, so a search by one spelling
	 * misses the other.
	 */
	public static final int GET_QUERY_PAYNUM_FROM_PHONE_INFO = 0x00000003;
	
	/**
	 * 添加付费号码
	 */
	public static final String GET_ADD_PAYNUM_INFO_URL = IMBTVN_URL + "/addPayNum";
	public static final int GET_ADD_PAYNUM_INFO = 0x00000004;

	/**
	 * 解绑付费号码
	 */
	public static final String GET_RELIEVE_PAYNUM_INFO_URL = IMBTVN_URL + "/relievePayNum";
	public static final int GET_RELIEVE_PAYNUM_INFO = 0x00000005;
	
	/**
	 *付费号码二级查询
	 */
	public static final String GET_PAYNUM_2_USERLIST_INFO_URL = IMBTVN_URL + "/userDetails";
	public static final int GET_PAYNUM_2_USERLIST_INFO = 0x00000006;

	/**
	 * 广告列表
	 */
	public static final String GET_POSTER_INFO_URL = IMBTVN_URL + "/adPicture";
	public static final int GET_POSTER_INFO = 0x00000007;
	
	/**
	 * 公告列表
	 */
	public static final String GET_NOTICE_INFO_URL = IMBTVN_URL + "/notice";
	public static final int GET_NOTICE_INFO = 0x00000008;

	/**
	 * 消息列表
	 */
	public static final String GET_MESSAGE_INFO_URL = IMBTVN_URL + "/message";
	public static final int GET_MESSAGE_INFO = 0x00000009;
	
	/**
	 * 找回密码
	 */
	public static final String GET_FIND_PASSWORD_INFO_URL = IMBTVN_URL + "/findPassword";
	public static final int GET_FIND_PASSWORD_INFO = 0x0000000A;
	
	/**
	 * 修改密码
	 */
	public static final String GET_MODIFY_PASSWORD_INFO_URL = IMBTVN_URL + "/modifyPassword";
	public static final int GET_MODIFY_PASSWORD_INFO = 0x0000000B;
	
	/**
	 * 意见反馈
	 */
	public static final String SUBMIT_OPINIONS_INFO_URL = IMBTVN_URL + "/feedback";
	public static final int SUBMIT_OPINIONS_INFO = 0x0000000C;
	
	/**
	 * WLAN信息
	 */
	public static final String GET_WLAN_INFO_URL = IMBTVN_URL + "/wlan";
	public static final int GET_WLAN_INFO = 0x0000000D;
	
	/**
	 * 查询附近营业厅
	 */
	public static final String GET_NEARBY_BUSINESSHALL_INFO_URL = IMBTVN_URL + "/businessHall";
	public static final int GET_NEARBY_BUSINESSHALL_INFO = 0x0000000E;
	
	/**
	 * 根据用户信息查询付费号码
	 */
	public static final String GET_QUERY_PAYNUM_FROM_USER_INFO_URL = IMBTVN_URL + "/queryPayNum";
	public static final int GET_QUERY_PAYNUM_FROM_USER_INFO = 0x0000000F;
	
	/**
	 * 获取帐户信息
	 */
	public static final String GET_ACCOUNT_INFO_URL = IMBTVN_URL + "/accountInfo";
	public static final int GET_ACCOUNT_INFO = 0x00000010;
	
	/**
	 * 获取订单信息
	 */
	public static final String GET_ORDER_INFO_URL = IMBTVN_URL + "/orderInfo";
	public static final int GET_ORDER_INFO = 0x00000011;
	
	/**
	 * 获取缴费交易查询信息
	 */
	public static final String GET_PAY_HISTORY_INFO_URL = IMBTVN_URL + "/payHistory";
	public static final int GET_PAY_HISTORY_INFO = 0x00000012;
	
	/**
	 * 获取业务信息
	 */
	public static final String GET_BUSINESS_INFO_URL = IMBTVN_URL + "/businessInfo";
	public static final int GET_BUSINESS_INFO = 0x00000013;
	
	/**
	 * 换绑手机号
	 */
	public static final String GET_LOGINPHONE_CHANGE_RESP_URL = IMBTVN_URL + "/replacePhoneNum";
	public static final int GET_LOGINPHONE_CHANGE_RESP = 0x00000014;
	
	/**
	 * 短信认证码
	 */
	public static final String GET_SMS_AUTHENTICATION_CODE_INFO_URL = IMBTVN_URL + "/smsAuthenticationCode";
	/**
	 * This id, 0x16, is declared before 0x15 below, so declaration order is not numeric order; the
	 * highest id in the class is GET_LOGOUT_INFO at 0x24.
	 */
	public static final int GET_SMS_AUTHENTICATION_CODE_INFO = 0x00000016;
	
	/**
	 * 消息已读
	 */
	public static final String GET_MESSAGE_READ_URL = IMBTVN_URL + "/messageState";
	public static final int GET_MESSAGE_READ = 0x00000015;
	
	
	/**
	 * 升级版本信息
	 */
	public static final String UPDATE_VERSION_URL = IMBTVN_URL + "/autoUpdate";
	/**
	 * Named GET_UPDATE_VERSION_URL_INFO while its URL is UPDATE_VERSION_URL, unlike the
	 * GET_..._URL pairing used by the other entries.
	 */
	public static final int GET_UPDATE_VERSION_URL_INFO = 0x00000017;
	
	/**
	 * 提交首页业务信息
	 */
	public static final String GET_HOME_BUSINESS_ORDER_INFO_URL = IMBTVN_URL + "/businessInfoSure";
	public static final int GET_HOME_BUSINESS_ORDER_INFO = 0x00000018;
	
	/**
	 * 获取H5下的信息
	 */
	//有线基础套餐
	public static final String GET_H5_WIRELINE_BASE_PACKAGE_INFO_URL = IMBTVN_H5_URL + "/index/operate/detail.html";
	/**
	 * Only this H5 entry uses detail.html; the six after it all point at hddetail.html, so their
	 * URLs are equal strings and only their int ids differ.
	 */
	public static final int GET_H5_WIRELINE_BASE_PACKAGE_INFO = 0x00000019;
	//高清电视
	public static final String GET_H5_HIGH_DEFINITION_PROGRAM_INFO_URL = IMBTVN_H5_URL + "/index/operate/hddetail.html";
	public static final int GET_H5_HIGH_DEFINITION_PROGRAM_INFO = 0x0000001A;
	//缴费节目
	public static final String GET_H5_PAY_PROGRAM_INFO_URL = IMBTVN_H5_URL + "/index/operate/hddetail.html";
	public static final int GET_H5_PAY_PROGRAM_INFO = 0x0000001B;
	//无线数字电视
	public static final String GET_H5_WIRELESS_DIGITAL_TV_INFO_URL = IMBTVN_H5_URL + "/index/operate/hddetail.html";
	public static final int GET_H5_WIRELESS_DIGITAL_TV_INFO = 0x0000001C;
	//互动数字3g
	public static final String GET_H5_INTERACTIVE_PACKAGE_INFO_URL = IMBTVN_H5_URL + "/index/operate/hddetail.html";
	public static final int GET_H5_INTERACTIVE_PACKAGE_INFO = 0x0000001D;
	//有线宽带
	public static final String GET_H5_BROADBAND_PACKAGE_INFO_URL = IMBTVN_H5_URL + "/index/operate/hddetail.html";
	public static final int GET_H5_BROADBAND_PACKAGE_INFO = 0x0000001E;
	//AIO套餐
	public static final String GET_H5_AIO_PACKAGE_INFO_URL = IMBTVN_H5_URL + "/index/operate/hddetail.html";
	public static final int GET_H5_AIO_PACKAGE_INFO = 0x0000001F;
	//分享到第三方平台
	public static final int GET_SHARE_TO = 0x00000020;
	//获取logout应答
	public static final String GET_LOGOUT_INFO_URL = IMBTVN_URL + "/logout";
	/**
	 * Ids 0x22 to 0x24 are declared in reverse order here, and 0x20, 0x22 and 0x23 have no URL, so
	 * not every id names a server request.
	 */
	public static final int GET_LOGOUT_INFO = 0x00000024;
	//获取更新版本错误
	public static final int GET_APP_VERSION_ERROR = 0x00000023;
	//获取关闭滑动菜单对象
	public static final int GET_CLOSE_SLIDING_MENU_INFO = 0x00000022;
	public static final String KEY_ERROR_MESSAGE = "errorMessage";
	/**
	 * Handler codes are bytes 1 to 4 and overlap the int request ids (for example 1 equals
	 * GET_LOGIN_INFO), so a message code alone does not show which set it came from.
	 */
	public final static byte HANDLER_DISMISS_PROGRESSDIALOG = 1;
	public final static byte HANDLER_LOGO_HTTP_FAILED = 2;
	public final static byte HANDLER_SHOW_ERRORMESSAGE = 3;
	public final static byte HANDLER_SHOW_ERRORMESSAGE_GOTO = 4;
	public static final String SHOW_HOME_TAB = "show_home_tab";

}
