/*
 * Holds one adjustment entry as nine String fields, filled either by the full constructor or by
 * setters after the no-argument constructor, with no checks and no derived values.
 */
package cn.drabedor.bean;

public class TeamList {
	private String acctDate;
	private String acctTime;
	private String adjSeqId;
	/**
	 * The amount is kept as text and returned exactly as stored.
	 */
	private String transAmt;
	private String adjType;
	private String adjTypeDesc;
	private String adjStat;
	private String adjStatDesc;
	private String adjDesc;

	public TeamList(){}
	
	/**
	 * Parameter order equals field order, with transAmt fourth, between adjSeqId and adjType.
	 * Since all are String, misplacing it compiles and shifts the amount into another field.
	 */
	public TeamList(String acctDate, String acctTime, String adjSeqId, String transAmt, String adjType,
			String adjTypeDesc, String adjStat, String adjStatDesc, String adjDesc) {
		super();
		this.acctDate = acctDate;
		this.acctTime = acctTime;
		this.adjSeqId = adjSeqId;
		this.transAmt = transAmt;
		this.adjType = adjType;
		this.adjTypeDesc = adjTypeDesc;
		this.adjStat = adjStat;
		this.adjStatDesc = adjStatDesc;
		this.adjDesc = adjDesc;
	}
	public String getAcctDate() {
		return acctDate;
	}
	public void setAcctDate(String acctDate) {
		this.acctDate = acctDate;
	}
	public String getAcctTime() {
		return acctTime;
	}
	public void setAcctTime(String acctTime) {
		this.acctTime = acctTime;
	}
	public String getAdjSeqId() {
		return adjSeqId;
	}
	public void setAdjSeqId(String adjSeqId) {
		this.adjSeqId = adjSeqId;
	}
	
	public String getTransAmt() {
		return transAmt;
	}
	public void setTransAmt(String transAmt) {
		this.transAmt = transAmt;
	}
	/**
	 * Each code has its own description field, adjType with adjTypeDesc and adjStat with
	 * adjStatDesc, set separately, so changing a code does not update its description.
	 */
	public String getAdjType() {
		return adjType;
	}
	public void setAdjType(String adjType) {
		this.adjType = adjType;
	}
	public String getAdjTypeDesc() {
		return adjTypeDesc;
	}
	public void setAdjTypeDesc(String adjTypeDesc) {
		this.adjTypeDesc = adjTypeDesc;
	}
	public String getAdjStat() {
		return adjStat;
	}
	public void setAdjStat(String adjStat) {
		this.adjStat = adjStat;
	}
	public String getAdjStatDesc() {
		return adjStatDesc;
	}
	public void setAdjStatDesc(String adjStatDesc) {
		this.adjStatDesc = adjStatDesc;
	}
	public String getAdjDesc() {
		return adjDesc;
	}
	public void setAdjDesc(String adjDesc) {
		this.adjDesc = adjDesc;
	}
}
