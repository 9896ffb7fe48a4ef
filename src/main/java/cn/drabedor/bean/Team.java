package cn.drabedor.bean;

import java.util.List;

/**
 * Response wrapper: respCode and respDesc carry the status, ordersInfo the adjustments of the team
 * cash-back list.
 */
public class Team {
	private String respCode;
	private String respDesc;
	private List<TeamList> ordersInfo;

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

	public List<TeamList> getOrdersInfo() {
		return ordersInfo;
	}

	public void setOrdersInfo(List<TeamList> ordersInfo) {
		this.ordersInfo = ordersInfo;
	}
}
