/*
 * Holds one response as fifteen independent String fields: a respCode and respDesc pair, four
 * counters for each of the one, two and three prefixes, and a single totNum. Nothing is computed
 * or checked here. Every getter returns exactly what its setter or the matching constructor
 * argument stored, including null. An instance can be built empty and filled field by field, or
 * filled in one call through the full constructor.
 */
package cn.drabedor.bean;

public class NextUseNum {
	/**
	 * Counts are kept as text, so a caller doing arithmetic must parse them, and an empty or
	 * non-numeric value is stored as given.
	 */
	private String oneFreeNum;
    private String oneMoneyNum;
    private String oneNoSmNum;
    private String oneTotNum;
    private String respCode;
    private String respDesc;
    private String threeFreeNum;
    private String threeMoneyNum;
    private String threeNoSmNum;
    private String threeTotNum;
    private String totNum;
    private String twoFreeNum;
    private String twoMoneyNum;
    private String twoNoSmNum;
    private String twoTotNum;
    
    public NextUseNum(){}
    
    /**
     * Arguments follow field declaration order, which runs one-group, respCode, respDesc,
     * three-group, totNum, then two-group rather than one, two, three. Because all fifteen are
     * String, passing the two-group values right after oneTotNum compiles but stores them in
     * respCode, respDesc and the three-group fields.
     */
    public NextUseNum(String oneFreeNum, String oneMoneyNum, String oneNoSmNum, String oneTotNum, String respCode,
			String respDesc, String threeFreeNum, String threeMoneyNum, String threeNoSmNum, String threeTotNum,
			String totNum, String twoFreeNum, String twoMoneyNum, String twoNoSmNum, String twoTotNum) {
		super();
		this.oneFreeNum = oneFreeNum;
		this.oneMoneyNum = oneMoneyNum;
		this.oneNoSmNum = oneNoSmNum;
		this.oneTotNum = oneTotNum;
		this.respCode = respCode;
		this.respDesc = respDesc;
		this.threeFreeNum = threeFreeNum;
		this.threeMoneyNum = threeMoneyNum;
		this.threeNoSmNum = threeNoSmNum;
		this.threeTotNum = threeTotNum;
		this.totNum = totNum;
		this.twoFreeNum = twoFreeNum;
		this.twoMoneyNum = twoMoneyNum;
		this.twoNoSmNum = twoNoSmNum;
		this.twoTotNum = twoTotNum;
	}

	public String getOneFreeNum() {
		return oneFreeNum;
	}
	public void setOneFreeNum(String oneFreeNum) {
		this.oneFreeNum = oneFreeNum;
	}
	public String getOneMoneyNum() {
		return oneMoneyNum;
	}
	public void setOneMoneyNum(String oneMoneyNum) {
		this.oneMoneyNum = oneMoneyNum;
	}
	public String getOneNoSmNum() {
		return oneNoSmNum;
	}
	public void setOneNoSmNum(String oneNoSmNum) {
		this.oneNoSmNum = oneNoSmNum;
	}
	public String getOneTotNum() {
		return oneTotNum;
	}
	public void setOneTotNum(String oneTotNum) {
		this.oneTotNum = oneTotNum;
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
	public String getThreeFreeNum() {
		return threeFreeNum;
	}
	public void setThreeFreeNum(String threeFreeNum) {
		this.threeFreeNum = threeFreeNum;
	}
	public String getThreeMoneyNum() {
		return threeMoneyNum;
	}
	public void setThreeMoneyNum(String threeMoneyNum) {
		this.threeMoneyNum = threeMoneyNum;
	}
	public String getThreeNoSmNum() {
		return threeNoSmNum;
	}
	public void setThreeNoSmNum(String threeNoSmNum) {
		this.threeNoSmNum = threeNoSmNum;
	}
	public String getThreeTotNum() {
		return threeTotNum;
	}
	public void setThreeTotNum(String threeTotNum) {
		this.threeTotNum = threeTotNum;
	}
	/**
	 * totNum is held on its own, and no relation to oneTotNum, twoTotNum or threeTotNum is
	 * enforced, so setting any one of them leaves the others unchanged.
	 */
	public String getTotNum() {
		return totNum;
	}
	public void setTotNum(String totNum) {
		this.totNum = totNum;
	}
	public String getTwoFreeNum() {
		return twoFreeNum;
	}
	public void setTwoFreeNum(String twoFreeNum) {
		this.twoFreeNum = twoFreeNum;
	}
	public String getTwoMoneyNum() {
		return twoMoneyNum;
	}
	public void setTwoMoneyNum(String twoMoneyNum) {
		this.twoMoneyNum = twoMoneyNum;
	}
	public String getTwoNoSmNum() {
		return twoNoSmNum;
	}
	public void setTwoNoSmNum(String twoNoSmNum) {
		this.twoNoSmNum = twoNoSmNum;
	}
	public String getTwoTotNum() {
		return twoTotNum;
	}
	public void setTwoTotNum(String twoTotNum) {
		this.twoTotNum = twoTotNum;
	}
}
