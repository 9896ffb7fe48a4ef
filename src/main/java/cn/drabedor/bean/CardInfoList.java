package cn.drabedor.bean;

import java.util.List;

/**
 * Reply of the settlement-card query: respCode and respDesc carry the status, ordersInfo the cards.
 */
public class CardInfoList {
    private String respCode;
    private String respDesc;
    private List<CardInfo> ordersInfo;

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

    public List<CardInfo> getOrdersInfo() {
        return ordersInfo;
    }

    public void setOrdersInfo(List<CardInfo> ordersInfo) {
        this.ordersInfo = ordersInfo;
    }
}
