package cn.drabedor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A device contact in the contacts list. It is made from its catalog letter (the upper-case first
 * letter of the name's pinyin) and its name; getCatalog() returns that letter. The first number's
 * entry also holds all the contact's numbers in otherPhoneInfoList.
 */
public class MailShowList implements Serializable {
	private static final long serialVersionUID = 1L;
	private String catalog;
	private int id;
	private int photoId;
	private String name;
	private String phoneNum;
	private List<MailShowList> otherPhoneInfoList;

	public MailShowList(String catalog, String name) {
		this.catalog = catalog;
		this.name = name;
	}

	/** The catalog letter. */
	public String getCatalog() {
		return catalog;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPhotoId() {
		return photoId;
	}

	public void setPhotoId(int photoId) {
		this.photoId = photoId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public List<MailShowList> getOtherPhoneInfoList() {
		return otherPhoneInfoList;
	}

	public void setOtherPhoneInfoList(List<MailShowList> otherPhoneInfoList) {
		this.otherPhoneInfoList = otherPhoneInfoList;
	}
}
