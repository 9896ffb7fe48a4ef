/*
 * Holds one rebate record as eleven String fields describing a merchant's transaction and the
 * rebate paid on it. Amounts and rates are strings, so they must be parsed before any calculation.
 * It implements Serializable, so instances can be written with Java object serialization. Two
 * partial constructors exist besides the empty one, and fields they skip stay null until their
 * setters run.
 */
package cn.drabedor.bean;

import java.io.Serializable;

public class FanYong implements Serializable{
    /**
     * 交易商编号
     */
    private  String transMerId;

    /**
     * 返佣级别
     */
    private  String rebateLevel;

    /**
     * 支付订单号
     */
    private String payOrdId;
    /**
     * 交易商名称
     */
    private  String transMerName;
    /**
     * 终端号
     */
    private  String transPosTermNo;

    /**
     * 交易日期
     */
    private String transDate;
    /**
     * 交易时间
     */
    private String transTime;
    /**
     * 返佣订单号
     */
    private String rebateOrdId;
    /**
     * 返佣金额
     */
    private String rebateAmt;
    /**
     * 返佣比例
     */

    private String rebateRate;
    /**
     * 交易金额
     */
    private String transAmt;

    public String getTransMerId() {
        return transMerId;
    }

    public void setTransMerId(String transMerId) {
        this.transMerId = transMerId;
    }

    public String getRebateLevel() {
        return rebateLevel;
    }

    public void setRebateLevel(String rebateLevel) {
        this.rebateLevel = rebateLevel;
    }

    public String getPayOrdId() {
        return payOrdId;
    }

    public void setPayOrdId(String payOrdId) {
        this.payOrdId = payOrdId;
    }

    public String getTransMerName() {
        return transMerName;
    }

    public void setTransMerName(String transMerName) {
        this.transMerName = transMerName;
    }

    public String getTransPosTermNo() {
        return transPosTermNo;
    }

    public void setTransPosTermNo(String transPosTermNo) {
        this.transPosTermNo = transPosTermNo;
    }

    /**
     * Leaves all eleven fields null; the setters fill them afterwards.
     */
    public FanYong(){}

    /**
     * Sets only the date, time, rebate order id, rebate amount and rebate rate. transAmt,
     * payOrdId, rebateLevel and the three trading-merchant fields stay null.
     */
    public FanYong(String transDate, String transTime, String rebateOrdId, String rebateAmt, String rebateRate) {
        this.transDate = transDate;
        this.transTime = transTime;
        this.rebateOrdId = rebateOrdId;
        this.rebateAmt = rebateAmt;
        this.rebateRate = rebateRate;

    }

    public String getTransAmt() {
        return transAmt;
    }

    public void setTransAmt(String transAmt) {
        this.transAmt = transAmt;
    }

    /**
     * Same as the five-argument constructor plus transAmt; the merchant fields, payOrdId and
     * rebateLevel still stay null. All six parameters are Strings, so the argument order must be
     * matched by hand.
     */
    public FanYong(String transDate, String transTime, String rebateOrdId, String rebateAmt, String rebateRate, String transAmt) {
        this.transDate = transDate;
        this.transTime = transTime;
        this.rebateOrdId = rebateOrdId;
        this.rebateAmt = rebateAmt;
        this.rebateRate = rebateRate;
        this.transAmt = transAmt;
    }

    public String getTransDate() {
        return transDate;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public String getTransTime() {
        return transTime;
    }

    public void setTransTime(String transTime) {
        this.transTime = transTime;
    }

    public String getRebateOrdId() {
        return rebateOrdId;
    }

    public void setRebateOrdId(String rebateOrdId) {
        this.rebateOrdId = rebateOrdId;
    }

    public String getRebateAmt() {
        return rebateAmt;
    }

    public void setRebateAmt(String rebateAmt) {
        this.rebateAmt = rebateAmt;
    }

    public String getRebateRate() {
        return rebateRate;
    }

    public void setRebateRate(String rebateRate) {
        this.rebateRate = rebateRate;
    }
}
