/*
 * Holds one user's profile as thirty-six String fields. They cover a response code and
 * description, account and channel details, fee and settlement settings, upline account details,
 * team totals and equipment stock. Fields are set through setters after the no-argument
 * constructor, or all at once through the full constructor, and every getter returns the stored
 * value unchanged. No field is parsed, defaulted or cross-checked, so rates, amounts, counts,
 * flags and dates stay text exactly as supplied, including null.
 */
package cn.drabedor.bean;

/**
 * 用户信息实体类
 */
public class UserInfo {
	//应答字段
	private String respCode; 		//应答码
	/**
	 * The response pair sits beside the profile fields, so one instance carries both the reply
	 * status and the data, and setting respCode does not clear any profile field.
	 */
	private String respDesc; 		//应答描述
	
	private String merId; 			//用户id
	private String loginId; 		//登录id
	private String merName; 		//用户昵称
	private String merType; 		//机具系列
	private String certId; 			//身份证
	private String email; 			//邮箱
	private String chnlId; 			//渠道ID
	private String chnlName; 		//渠道称
	/**
	 * feeRateT0 and feeRateT1 carry no unit or format rule here. They are stored next to the
	 * debit-card, per-transaction and credit-card rate fields below, with no check that any of
	 * them agree.
	 */
	private String feeRateT0;
	private String feeRateT1;
	private String debitFeeRateT0; 	//T0借记卡费率
	private String debitFeeRateT1; 	//T1借记卡费率
	private String feeRateLiq1; 	//T0手续费
	private String feeRateLiq2; 	//T1每笔手续费
	private String feeRateLiq3; 	//T1手续费率
	private String feeRateCredit; 	//信用卡费率（贷计费）
	private String totAmtT1; 		//T1额度
	private String openDate; 		//开通时间
	/**
	 * isAuthentication and isFirstTrans are String rather than boolean, so their accessors are
	 * getIsAuthentication and setIsAuthentication, and any text, not just two values, can be
	 * stored.
	 */
	private String isAuthentication; 		//是否认证
	/**
	 * t0Stat, t1Stat and liqStat accept any String, and this class defines no set of allowed
	 * values for them.
	 */
	private String t0Stat;
	private String t1Stat;
	private String liqStat;
	private String faceImgUrl; 		//商家头像
	private String isFirstTrans; //是否是首次交易
	
	/**
	 * The three upline fields hold their own copies of another account's id, name and phone, so a
	 * later change to that account does not reach these strings.
	 */
	private String highMerId;	//上级账号ID
	private String highMerName;	//上级账号昵称
	private String highMerMp;	//上级账号手机号
	
	/**
	 * Team figures are stored as given rather than computed, and tgRecordSum is not checked
	 * against tgRecordSumLev1 plus tgRecordSumLev2 or against tgSmSum.
	 */
	private String tgBalSum; 		//团队总余额
	private String tgRecordSum; 	//团队总人数
	private String tgSmSum; 		//待激活人数
	private String tgRecordSumLev1; 		//一级所有代理商
	private String tgRecordSumLev2; 		//二级所有代理商
	
	/**
	 * posUseAmt and bjStockNum are text counts with no relation enforced between them.
	 */
	private String posUseAmt; 		//代理商的可用机具
	private String bjStockNum; 		//明细库存数量
	
	/**
	 * Leaves all fields null, so getters return null until the matching setter runs.
	 */
	public UserInfo(){
		
	}

	/**
	 * All thirty-six parameters are String and follow field declaration order, so a positional
	 * slip compiles. For example, swapping feeRateLiq2 and feeRateLiq3 puts the per-transaction
	 * fee in the rate field and the rate in the per-transaction field.
	 */
	public UserInfo(String respCode, String respDesc, String merId, String loginId, String merName, String merType,
			String certId, String email, String chnlId, String chnlName, String feeRateT0, String feeRateT1,
			String debitFeeRateT0, String debitFeeRateT1, String feeRateLiq1, String feeRateLiq2, String feeRateLiq3,
			String feeRateCredit, String totAmtT1, String openDate, String isAuthentication, String t0Stat,
			String t1Stat, String liqStat, String faceImgUrl, String isFirstTrans, String highMerId, String highMerName,
			String highMerMp, String tgBalSum, String tgRecordSum, String tgSmSum, String tgRecordSumLev1,
			String tgRecordSumLev2, String posUseAmt, String bjStockNum) {
		super();
		this.respCode = respCode;
		this.respDesc = respDesc;
		this.merId = merId;
		this.loginId = loginId;
		this.merName = merName;
		this.merType = merType;
		this.certId = certId;
		this.email = email;
		this.chnlId = chnlId;
		this.chnlName = chnlName;
		this.feeRateT0 = feeRateT0;
		this.feeRateT1 = feeRateT1;
		this.debitFeeRateT0 = debitFeeRateT0;
		this.debitFeeRateT1 = debitFeeRateT1;
		this.feeRateLiq1 = feeRateLiq1;
		this.feeRateLiq2 = feeRateLiq2;
		this.feeRateLiq3 = feeRateLiq3;
		this.feeRateCredit = feeRateCredit;
		this.totAmtT1 = totAmtT1;
		this.openDate = openDate;
		this.isAuthentication = isAuthentication;
		this.t0Stat = t0Stat;
		this.t1Stat = t1Stat;
		this.liqStat = liqStat;
		this.faceImgUrl = faceImgUrl;
		this.isFirstTrans = isFirstTrans;
		this.highMerId = highMerId;
		this.highMerName = highMerName;
		this.highMerMp = highMerMp;
		this.tgBalSum = tgBalSum;
		this.tgRecordSum = tgRecordSum;
		this.tgSmSum = tgSmSum;
		this.tgRecordSumLev1 = tgRecordSumLev1;
		this.tgRecordSumLev2 = tgRecordSumLev2;
		this.posUseAmt = posUseAmt;
		this.bjStockNum = bjStockNum;
	}

	public String getRespCode() {
		return respCode;
	}
	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}
	public String getRespDesc() {
		return respDesc;
	}
	public void setRespDesc(String respDesc) {
		this.respDesc = respDesc;
	}
	public String getMerId() {
		return merId;
	}
	public void setMerId(String merId) {
		this.merId = merId;
	}
	public String getLoginId() {
		return loginId;
	}
	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}
	public String getMerName() {
		return merName;
	}
	public void setMerName(String merName) {
		this.merName = merName;
	}
	public String getMerType() {
		return merType;
	}
	public void setMerType(String merType) {
		this.merType = merType;
	}
	public String getCertId() {
		return certId;
	}
	public void setCertId(String certId) {
		this.certId = certId;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getChnlId() {
		return chnlId;
	}
	public void setChnlId(String chnlId) {
		this.chnlId = chnlId;
	}
	public String getChnlName() {
		return chnlName;
	}
	public void setChnlName(String chnlName) {
		this.chnlName = chnlName;
	}
	public String getFeeRateT0() {
		return feeRateT0;
	}
	public void setFeeRateT0(String feeRateT0) {
		this.feeRateT0 = feeRateT0;
	}
	public String getFeeRateT1() {
		return feeRateT1;
	}
	public void setFeeRateT1(String feeRateT1) {
		this.feeRateT1 = feeRateT1;
	}
	public String getDebitFeeRateT0() {
		return debitFeeRateT0;
	}
	public void setDebitFeeRateT0(String debitFeeRateT0) {
		this.debitFeeRateT0 = debitFeeRateT0;
	}
	public String getDebitFeeRateT1() {
		return debitFeeRateT1;
	}
	public void setDebitFeeRateT1(String debitFeeRateT1) {
		this.debitFeeRateT1 = debitFeeRateT1;
	}
	public String getFeeRateLiq1() {
		return feeRateLiq1;
	}
	public void setFeeRateLiq1(String feeRateLiq1) {
		this.feeRateLiq1 = feeRateLiq1;
	}
	public String getFeeRateLiq2() {
		return feeRateLiq2;
	}
	public void setFeeRateLiq2(String feeRateLiq2) {
		this.feeRateLiq2 = feeRateLiq2;
	}
	public String getFeeRateLiq3() {
		return feeRateLiq3;
	}
	public void setFeeRateLiq3(String feeRateLiq3) {
		this.feeRateLiq3 = feeRateLiq3;
	}
	public String getFeeRateCredit() {
		return feeRateCredit;
	}
	public void setFeeRateCredit(String feeRateCredit) {
		this.feeRateCredit = feeRateCredit;
	}
	public String getTotAmtT1() {
		return totAmtT1;
	}
	public void setTotAmtT1(String totAmtT1) {
		this.totAmtT1 = totAmtT1;
	}
	public String getOpenDate() {
		return openDate;
	}
	public void setOpenDate(String openDate) {
		this.openDate = openDate;
	}
	public String getIsAuthentication() {
		return isAuthentication;
	}
	public void setIsAuthentication(String isAuthentication) {
		this.isAuthentication = isAuthentication;
	}
	public String getT0Stat() {
		return t0Stat;
	}
	public void setT0Stat(String t0Stat) {
		this.t0Stat = t0Stat;
	}
	public String getT1Stat() {
		return t1Stat;
	}
	public void setT1Stat(String t1Stat) {
		this.t1Stat = t1Stat;
	}
	public String getLiqStat() {
		return liqStat;
	}
	public void setLiqStat(String liqStat) {
		this.liqStat = liqStat;
	}
	public String getFaceImgUrl() {
		return faceImgUrl;
	}
	public void setFaceImgUrl(String faceImgUrl) {
		this.faceImgUrl = faceImgUrl;
	}
	public String getIsFirstTrans() {
		return isFirstTrans;
	}
	public void setIsFirstTrans(String isFirstTrans) {
		this.isFirstTrans = isFirstTrans;
	}
	public String getHighMerId() {
		return highMerId;
	}
	public void setHighMerId(String highMerId) {
		this.highMerId = highMerId;
	}
	public String getHighMerName() {
		return highMerName;
	}
	public void setHighMerName(String highMerName) {
		this.highMerName = highMerName;
	}
	public String getHighMerMp() {
		return highMerMp;
	}
	public void setHighMerMp(String highMerMp) {
		this.highMerMp = highMerMp;
	}
	/**
	 * Returns the team balance as stored, since no summing over team members happens in this
	 * class.
	 */
	public String getTgBalSum() {
		return tgBalSum;
	}
	public void setTgBalSum(String tgBalSum) {
		this.tgBalSum = tgBalSum;
	}
	public String getTgRecordSum() {
		return tgRecordSum;
	}
	public void setTgRecordSum(String tgRecordSum) {
		this.tgRecordSum = tgRecordSum;
	}
	public String getTgSmSum() {
		return tgSmSum;
	}
	public void setTgSmSum(String tgSmSum) {
		this.tgSmSum = tgSmSum;
	}
	public String getTgRecordSumLev1() {
		return tgRecordSumLev1;
	}
	public void setTgRecordSumLev1(String tgRecordSumLev1) {
		this.tgRecordSumLev1 = tgRecordSumLev1;
	}
	public String getTgRecordSumLev2() {
		return tgRecordSumLev2;
	}
	public void setTgRecordSumLev2(String tgRecordSumLev2) {
		this.tgRecordSumLev2 = tgRecordSumLev2;
	}
	public String getPosUseAmt() {
		return posUseAmt;
	}
	public void setPosUseAmt(String posUseAmt) {
		this.posUseAmt = posUseAmt;
	}
	public String getBjStockNum() {
		return bjStockNum;
	}
	public void setBjStockNum(String bjStockNum) {
		this.bjStockNum = bjStockNum;
	}
	
}
