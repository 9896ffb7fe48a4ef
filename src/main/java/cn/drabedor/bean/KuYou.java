/*
 * Holds one level's figures as four Strings: the level and three quantities. The fields are filled
 * either by the no-argument constructor plus setters or by the four-argument constructor.
 */
package cn.drabedor.bean;

public class KuYou {
    /**
     * 级别
     */
    private String level;
    /**
     * 他付数量
     */
    private String tfNum;
    /**
     * 非付数量
     */
    private String ffNum;
    /**
     * 普推数量
     */
    private String ptNum;

    public KuYou(){

    }

    /**
     * Arguments follow field order: level, tfNum, ffNum, ptNum. All four are Strings, so the order
     * is not checked.
     */
    public KuYou(String level, String tfNum, String ffNum, String ptNum) {
        this.level = level;
        this.tfNum = tfNum;
        this.ffNum = ffNum;
        this.ptNum = ptNum;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getTfNum() {
        return tfNum;
    }

    public void setTfNum(String tfNum) {
        this.tfNum = tfNum;
    }

    public String getFfNum() {
        return ffNum;
    }

    public void setFfNum(String ffNum) {
        this.ffNum = ffNum;
    }

    public String getPtNum() {
        return ptNum;
    }

    public void setPtNum(String ptNum) {
        this.ptNum = ptNum;
    }
}
