/*
 * Holds one merchant record as nine String fields: authentication and first-transaction flags,
 * merchant type and type name, id, name, mobile number, and a transaction date and time. The flags
 * are Strings rather than booleans, so callers compare their text. It implements Serializable, so
 * instances can be written with Java object serialization.
 */
package cn.drabedor.bean;

import java.io.Serializable;

public class FenXiang implements Serializable{
    /**
     * 商户是否通过审核
     */
    private String isAuthentication;
    /**
     * 是否首次交易
     */
    private String isFirstTrans;
    /**
     * 商户类型
     */
    private String merType;
        /**
     * 商户类型名称
     */
    private String merTypeName;
    /**
     * 商户编号
     */
    private String regMerId;
    /**
     * 商户名称
     */
    private String regMerName;
    /**
     *
     * 商户手机号
     */
    private String regMobile;
    /**
     * 交易日期
     */
    private String transDate;
    /**
     * 交易时间
     */
    private String transTime;

    /**
     * Creates an object with all nine fields null, to be filled through the setters.
     */
    public FenXiang(){}

    /**
     * Takes all nine values in field order. Every parameter is a String, so a misordered call
     * still compiles.
     */
    public FenXiang( String isAuthentication, String isFirstTrans, String merType, String merTypeName, String regMerId, String regMerName, String regMobile, String transDate, String transTime) {

        this.isAuthentication = isAuthentication;
        this.isFirstTrans = isFirstTrans;
        this.merType = merType;
        this.merTypeName = merTypeName;
        this.regMerId = regMerId;
        this.regMerName = regMerName;
        this.regMobile = regMobile;
        this.transDate = transDate;
        this.transTime = transTime;
    }

    /**
     * Returns the flag as the raw String, or null if it was never set.
     */
    public String getIsAuthentication() {
        return isAuthentication;
    }

    public void setIsAuthentication(String isAuthentication) {
        this.isAuthentication = isAuthentication;
    }

    public String getIsFirstTrans() {
        return isFirstTrans;
    }

    public void setIsFirstTrans(String isFirstTrans) {
        this.isFirstTrans = isFirstTrans;
    }

    public String getMerType() {
        return merType;
    }

    public void setMerType(String merType) {
        this.merType = merType;
    }

    public String getMerTypeName() {
        return merTypeName;
    }

    public void setMerTypeName(String merTypeName) {
        this.merTypeName = merTypeName;
    }

    public String getRegMerId() {
        return regMerId;
    }

    public void setRegMerId(String regMerId) {
        this.regMerId = regMerId;
    }

    public String getRegMerName() {
        return regMerName;
    }

    public void setRegMerName(String regMerName) {
        this.regMerName = regMerName;
    }

    /**
     * Returned exactly as stored, with no trimming or formatting.
     */
    public String getRegMobile() {
        return regMobile;
    }

    public void setRegMobile(String regMobile) {
        this.regMobile = regMobile;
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
}
