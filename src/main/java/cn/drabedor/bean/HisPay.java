package cn.drabedor.bean;

import java.util.List;

/**
 * Response wrapper: respCode and respDesc carry the status, ordersInfo the orders of the bill list.
 */
public class HisPay {
	private String respCode;
	private String respDesc;
	private List<OrdersInfo> ordersInfo;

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

	public List<OrdersInfo> getOrdersInfo() {
		return ordersInfo;
	}

	public void setOrdersInfo(List<OrdersInfo> ordersInfo) {
		this.ordersInfo = ordersInfo;
	}
}
