package cn.drabedor.bean;

import java.util.List;

/**
 * Response wrapper: respCode and respDesc carry the status, ordersInfo the rebates of the earnings list.
 */
public class FanYongList {
	private String respCode;
	private String respDesc;
	private List<FanYong> ordersInfo;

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

	public List<FanYong> getOrdersInfo() {
		return ordersInfo;
	}

	public void setOrdersInfo(List<FanYong> ordersInfo) {
		this.ordersInfo = ordersInfo;
	}
}
