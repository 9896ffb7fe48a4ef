package cn.drabedor.bean;

/**
 * One callback call the server recorded: the contact's name (or the number), the number and the
 * start date as the list shows it.
 */
public class CallListBean {
	private String name;
	private String phonenumber;
	private String startdate;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}
}
