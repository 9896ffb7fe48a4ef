/*
 * Holds one channel-provider record as seven String fields: an id, a name, a type and a type name,
 * plus total, free and paying merchant counts. The counts are strings, so any arithmetic on them
 * needs parsing by the caller. Instances come either from the no-argument constructor followed by
 * setters or from the full constructor.
 */
package cn.drabedor.bean;

/**
 * 通道商
 */
public class DaiLi  {
    /**
     * 通道商编号
     */
    private String chnlId;
    /**
     * 通道商名称
     */
    private String chnlName;
    /**
     * 通道类型
     */
    private String chnlType;
    /**
     * 通道类型名称
     */
    private String chnlTypeName;
    /**
     * 商户总数
     */
    private String totMerNum;
    /**
     * 免费商户数
     */
    private String freeMerNum;
    /**
     * 付费商户数
     */
    private String moneyMerNum;


    /**
     * Leaves every field null until the setters are called.
     */
    public DaiLi() {
    }

    /**
     * Arguments are taken in field order. All seven are Strings, so swapping two still compiles,
     * and callers must match the order exactly.
     */
    public DaiLi(String chnlId, String chnlName, String chnlType, String chnlTypeName, String totMerNum, String freeMerNum, String moneyMerNum) {
        this.chnlId = chnlId;
        this.chnlName = chnlName;
        this.chnlType = chnlType;
        this.chnlTypeName = chnlTypeName;
        this.totMerNum = totMerNum;
        this.freeMerNum = freeMerNum;
        this.moneyMerNum = moneyMerNum;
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

    public String getChnlType() {
        return chnlType;
    }

    public void setChnlType(String chnlType) {
        this.chnlType = chnlType;
    }

    public String getChnlTypeName() {
        return chnlTypeName;
    }

    public void setChnlTypeName(String chnlTypeName) {
        this.chnlTypeName = chnlTypeName;
    }

    public String getTotMerNum() {
        return totMerNum;
    }

    public void setTotMerNum(String totMerNum) {
        this.totMerNum = totMerNum;
    }

    public String getFreeMerNum() {
        return freeMerNum;
    }

    public void setFreeMerNum(String freeMerNum) {
        this.freeMerNum = freeMerNum;
    }

    public String getMoneyMerNum() {
        return moneyMerNum;
    }

    public void setMoneyMerNum(String moneyMerNum) {
        this.moneyMerNum = moneyMerNum;
    }
}
