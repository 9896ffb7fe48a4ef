/*
 * Carries one order record as nineteen String fields, with a no-argument constructor, a full
 * constructor and a getter and setter for each field. No field is parsed or validated, so amounts,
 * dates and codes are kept exactly as supplied, including null or empty text. The class is
 * Serializable, and since no field is transient or static, every field is written out with the
 * object by Java serialization.
 */
package cn.drabedor.bean;

import java.io.Serializable;

/**
 * 订单信息实体类
 */
public class OrdersInfo implements Serializable{
	
	private String acctId;		//银行卡号
	private String acctMp; 		//手机号
	private String acctName;	//卡主姓名
	private String clientModel;		//系列名称
	/**
	 * Date and time are separate fields with no format check, so combining them into one timestamp
	 * is left to whoever reads them.
	 */
	private String createDate; 		//创建日期
	private String createTime; 		//创建时间
	private String credNo; 		//订单号
	private String dateSrc; 		//订单信息来源
	private String failRemark; 		//失败原因
	/**
	 * gateId and gateName are set independently, and nothing keeps the name matching the id.
	 */
	private String gateId; 		//渠道id
	private String gateName; 		//渠道名称
	private String liqType; 		//清算类型
	private String loginId; 		//登录用户id
	private String ordRemark; 		//订单备注
	/**
	 * payType and payTypeName are likewise independent, so changing the type code leaves the
	 * stored name as it was.
	 */
	private String payType; 		//收款类型
	private String payTypeName; 		//收款类型名称
	/**
	 * Amount and fee are text, and the class never checks that they parse as numbers or does any
	 * arithmetic with them.
	 */
	private String transAmt; 		//交易金额
	private String transFee; 		//手续费
	private String transSeqId; 		//商户流水号
	
	/**
	 * Leaves every field null, so each getter returns null until its matching setter has run.
	 */
	public OrdersInfo(){
		
	}
	
	
	
	/**
	 * Arguments are in field declaration order and all are String, so swapping two of them, for
	 * example createDate and createTime, compiles and silently stores each value in the other's
	 * field.
	 */
	public OrdersInfo(String acctId, String acctMp, String acctName, String clientModel, String createDate,
			String createTime, String credNo, String dateSrc, String failRemark, String gateId, String gateName,
			String liqType, String loginId, String ordRemark, String payType, String payTypeName, String transAmt,
			String transFee, String transSeqId) {
		super();
		this.acctId = acctId;
		this.acctMp = acctMp;
		this.acctName = acctName;
		this.clientModel = clientModel;
		this.createDate = createDate;
		this.createTime = createTime;
		this.credNo = credNo;
		this.dateSrc = dateSrc;
		this.failRemark = failRemark;
		this.gateId = gateId;
		this.gateName = gateName;
		this.liqType = liqType;
		this.loginId = loginId;
		this.ordRemark = ordRemark;
		this.payType = payType;
		this.payTypeName = payTypeName;
		this.transAmt = transAmt;
		this.transFee = transFee;
		this.transSeqId = transSeqId;
	}



	public String getAcctId() {
		return acctId;
	}
	public void setAcctId(String acctId) {
		this.acctId = acctId;
	}
	public String getAcctMp() {
		return acctMp;
	}
	public void setAcctMp(String acctMp) {
		this.acctMp = acctMp;
	}
	public String getAcctName() {
		return acctName;
	}
	public void setAcctName(String acctName) {
		this.acctName = acctName;
	}
	public String getClientModel() {
		return clientModel;
	}
	public void setClientModel(String clientModel) {
		this.clientModel = clientModel;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getCredNo() {
		return credNo;
	}
	public void setCredNo(String credNo) {
		this.credNo = credNo;
	}
	public String getDateSrc() {
		return dateSrc;
	}
	public void setDateSrc(String dateSrc) {
		this.dateSrc = dateSrc;
	}
	public String getFailRemark() {
		return failRemark;
	}
	public void setFailRemark(String failRemark) {
		this.failRemark = failRemark;
	}
	public String getGateId() {
		return gateId;
	}
	public void setGateId(String gateId) {
		this.gateId = gateId;
	}
	public String getGateName() {
		return gateName;
	}
	public void setGateName(String gateName) {
		this.gateName = gateName;
	}
	public String getLiqType() {
		return liqType;
	}
	public void setLiqType(String liqType) {
		this.liqType = liqType;
	}
	public String getLoginId() {
		return loginId;
	}
	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}
	public String getOrdRemark() {
		return ordRemark;
	}
	public void setOrdRemark(String ordRemark) {
		this.ordRemark = ordRemark;
	}
	public String getPayType() {
		return payType;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}
	public String getPayTypeName() {
		return payTypeName;
	}
	public void setPayTypeName(String payTypeName) {
		this.payTypeName = payTypeName;
	}
	public String getTransAmt() {
		return transAmt;
	}
	public void setTransAmt(String transAmt) {
		this.transAmt = transAmt;
	}
	public String getTransFee() {
		return transFee;
	}
	public void setTransFee(String transFee) {
		this.transFee = transFee;
	}
	public String getTransSeqId() {
		return transSeqId;
	}
	public void setTransSeqId(String transSeqId) {
		this.transSeqId = transSeqId;
	}
	
	
}
