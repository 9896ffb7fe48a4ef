/*
 * Plain holder of a settlement card's account, bank and branch values, all kept as Strings; the
 * setters store what they are given without checks.
 */
package cn.drabedor.bean;

/**
 * Card and settlement-account record. Every field is a String, including the flag and type values.
 */
public class CardInfo {
   /**
    * Fields change only through the constructor and the setters, which keep any value, including
    * null and empty strings, unchanged.
    */
   private String openAcctId;
    private String openBranchId;
    private String openBankId;
    private String openAreaId;
    private String openAcctName;
    /**
     * Held as a String, not a boolean; the values it can take come from whoever fills it.
     */
    private String isDefault;
    private String cardType;
    private String openProvId;
    private String liqCardId;
    private String openBankName;
    private String openBranchName;

    /**
     * Sets only six fields. openBranchId, openBankId, openAreaId, openProvId and openBranchName
     * stay null until their setters are called.
     */
    public CardInfo(String openAcctId, String openAcctName, String isDefault, String cardType, String liqCardId, String openBankName) {
        // Parameters arrive as openAcctId, openAcctName, isDefault, cardType, liqCardId,
        // openBankName, which is not the field order, so positional calls must follow this list;
        // swapping two Strings still compiles. Declaring this constructor removes Java's implicit
        // no-argument one, so code that creates a CardInfo must pass all six values.
        this.openAcctId = openAcctId;
        this.openAcctName = openAcctName;
        this.isDefault = isDefault;
        this.cardType = cardType;
        this.liqCardId = liqCardId;
        this.openBankName = openBankName;
    }

    /**
     * Getters return the stored references. There are no equals or hashCode overrides, so two
     * cards with the same values are still different objects to collections.
     */
    public String getOpenAcctId() {
        return openAcctId;
    }

    public void setOpenAcctId(String openAcctId) {
        this.openAcctId = openAcctId;
    }

    public String getOpenBranchId() {
        return openBranchId;
    }

    public void setOpenBranchId(String openBranchId) {
        this.openBranchId = openBranchId;
    }

    public String getOpenBankId() {
        return openBankId;
    }

    public void setOpenBankId(String openBankId) {
        this.openBankId = openBankId;
    }

    public String getOpenAreaId() {
        return openAreaId;
    }

    public void setOpenAreaId(String openAreaId) {
        this.openAreaId = openAreaId;
    }

    public String getOpenAcctName() {
        return openAcctName;
    }

    public void setOpenAcctName(String openAcctName) {
        this.openAcctName = openAcctName;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
    public String getOpenProvId() {
        return openProvId;
    }

    public void setOpenProvId(String openProvId) {
        this.openProvId = openProvId;
    }

    public String getLiqCardId() {
        return liqCardId;
    }

    public void setLiqCardId(String liqCardId) {
        this.liqCardId = liqCardId;
    }

    public String getOpenBankName() {
        return openBankName;
    }

    public void setOpenBankName(String openBankName) {
        this.openBankName = openBankName;
    }

    public String getOpenBranchName() {
        return openBranchName;
    }

    public void setOpenBranchName(String openBranchName) {
        this.openBranchName = openBranchName;
    }
}
