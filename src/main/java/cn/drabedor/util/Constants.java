/*
 * Holds the server's base address and the request paths the screens append to it; a request URL is
 * server_host followed by one path, as SmsTask builds it with server_sendsmscode_url. The fields
 * are static finals, so server_host is read once, when the class loads, and a later change to the
 * property has no effect in that process.
 */
package cn.drabedor.util;

/**
 * The server's address and the paths under it. server_host comes from the system property
 * "server.host", so that a setting points the app at this machine.
 */
public class Constants {
	public static final String server_host = System.getProperty("server.host", "http://localhost:8080");

	/**
	 * SmsTask sends this as the agentId parameter of its request.
	 */
	public static final String server_agent_id = "10001";
	public static final String server_md5key = "DRABEDOR-MD5-KEY";
	public static final String APPID = "app10001";

	/**
	 * Each path is appended to server_host unchanged, and the server's routes must match these
	 * strings exactly, including their case.
	 */
	public static final String server_login_url = "/login";
	public static final String server_queryMerInfo_url = "/queryMerInfo";
	public static final String server_version_url = "/version";
	public static final String server_mobileexistverify_url = "/mobileexistverify";
	public static final String server_smscodeverify_url = "/smscodeverify";
	public static final String server_register_url = "/register";
	public static final String server_sendsmscode_url = "/sendsmscode";
	public static final String server_findloginpwd_url = "/findloginpwd";
	public static final String server_doReg_url = "/doReg";
	public static final String server_QueryMobile_url = "/QueryMobile";
	public static final String server_callGo_url = "/callGo";
	public static final String server_callRecord_url = "/callRecord";
	public static final String server_querySpecialNo_url = "/querySpecialNo";
	public static final String server_addFeedback_url = "/addFeedback";
	public static final String server_updateTransPwd_url = "/updateTransPwd";
	public static final String server_setTransPwd_url = "/setTransPwd";
	public static final String server_findTransPwd_url = "/findTransPwd";
	public static final String server_updateLoginPwd_url = "/updateLoginPwd";
	public static final String server_queryMerLiqCard_url = "/queryMerLiqCard";
	public static final String server_applyCorpName_url = "/applyCorpName";
	public static final String server_merAuth_url = "/merAuth";
	public static final String server_uploadMerPic_url = "/uploadMerPic";
	public static final String server_queryMerFeeInfo_url = "/queryMerFeeInfo";
	public static final String server_createpay_url = "/createpay";
	public static final String server_doQrCode_url = "/doQrCode";
	public static final String server_dopay_url = "/dopay";
	public static final String server_doRecvQrCode_url = "/doRecvQrCode";
	public static final String server_queryHisPayAmt_url = "/queryHisPayAmt";
	public static final String server_queryHisPayList_url = "/queryHisPayList";
	public static final String server_queryHisRebateAmt_url = "/queryHisRebateAmt";
	public static final String server_queryRebateInList_url = "/queryRebateInList";
	public static final String server_queryAdjList = "/queryAdjList";
	public static final String server_queryMerRegSubList_url = "/queryMerRegSubList";
	public static final String server_getNextUseNumByKb_url = "/getNextUseNumByKb";
	public static final String server_getNextChnl_url = "/getNextChnl";
	public static final String server_createtgqrcode_url = "/createtgqrcode";
	public static final String server_queryMerNameByMobile_url = "/queryMerNameByMobile";
	public static final String server_doTrfToMer_url = "/doTrfToMer";
	public static final String server_queryTrfList_url = "/queryTrfList";
	public static final String server_doWithdraw_url = "/doWithdraw";
}
