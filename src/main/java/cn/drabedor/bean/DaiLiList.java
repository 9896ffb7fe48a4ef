/*
 * Wraps one response carrying a code and description, the current date, merchant and channel
 * totals, and a list of DaiLi records. The list is held under the name ordersInfo even though its
 * elements are DaiLi. Every value except that list is a String, and the list reference is kept as
 * given.
 */
package cn.drabedor.bean;

import java.util.List;

public class DaiLiList {
    private String respCode;
    private String respDesc;
    private String currentDate;
    private String totalMerNum;
    private String totalChnlNum;
    private List<DaiLi> ordersInfo;

    /**
     * Creates an empty wrapper whose fields, the list included, stay null until set.
     */
    public DaiLiList() {
    }

    public DaiLiList(String respCode, String respDesc, String currentDate, String totalMerNum, String totalChnlNum, List<DaiLi> ordersInfo) {
        this.respCode = respCode;
        this.respDesc = respDesc;
        this.currentDate = currentDate;
        this.totalMerNum = totalMerNum;
        this.totalChnlNum = totalChnlNum;
        this.ordersInfo = ordersInfo;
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

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public String getTotalMerNum() {
        return totalMerNum;
    }

    public void setTotalMerNum(String totalMerNum) {
        this.totalMerNum = totalMerNum;
    }

    public String getTotalChnlNum() {
        return totalChnlNum;
    }

    public void setTotalChnlNum(String totalChnlNum) {
        this.totalChnlNum = totalChnlNum;
    }

    /**
     * Returns the stored list itself, so changes made through it are seen by this object.
     */
    public List<DaiLi> getOrdersInfo() {
        return ordersInfo;
    }

    public void setOrdersInfo(List<DaiLi> ordersInfo) {
        this.ordersInfo = ordersInfo;
    }
}
