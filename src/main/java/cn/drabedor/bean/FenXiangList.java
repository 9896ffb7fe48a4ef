package cn.drabedor.bean;

import java.util.List;

/**
 * The reply of the referred-members query: its status, the page it is and the members on it.
 */
public class FenXiangList {
	private String respCode;
	private String respDesc;
	private String pageNum;
	private List<FenXiang> ordersInfo;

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

	public String getPageNum() {
		return pageNum;
	}

	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}

	public List<FenXiang> getOrdersInfo() {
		return ordersInfo;
	}

	public void setOrdersInfo(List<FenXiang> ordersInfo) {
		this.ordersInfo = ordersInfo;
	}
}
