/*
 * Reply listing the users under a payment number. It carries the Result code and message, the
 * payment number, the user group's id and name, the region code, the install address, the contact
 * person and phone, and the UserInfo list. Field names keep the reply's underscore style, and the
 * region code has only a setter.
 */
package com.ralreno.palmbusinesshall4imbtvn.data;

import java.util.ArrayList;

/**
 * 缴费号下的用户列表应答
 */
public class UserListResp extends Result {

	private static final long serialVersionUID = 1L;

	/**
	 * 缴费号（terminal_no）
	 */
	private String payNumber;
	/**
	 * 用户大类编号
	 */
	private String group_id;
	/**
	 * 用户大类名称
	 */
	private String group_name;
	/**
	 * 地区编码
	 */
	private String region_code;
	/**
	 * 安装地址
	 */
	private String address;
	/**
	 * 联系人
	 */
	private String contact_person;
	/**
	 * 联系电话
	 */
	private String contact_phone;
	/**
	 * 用户列表。应答中没有用户时为 null
	 */
	private ArrayList<UserInfo> userInfos;

	public String getPayNumber() {
		return payNumber;
	}

	public void setPayNumber(String payNumber) {
		this.payNumber = payNumber;
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public void setRegion_code(String region_code) {
		this.region_code = region_code;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContact_person() {
		return contact_person;
	}

	public void setContact_person(String contact_person) {
		this.contact_person = contact_person;
	}

	public String getContact_phone() {
		return contact_phone;
	}

	public void setContact_phone(String contact_phone) {
		this.contact_phone = contact_phone;
	}

	/**
	 * Can return null, so callers must check before iterating or calling size(); no list and an
	 * empty list are different cases.
	 */
	public ArrayList<UserInfo> getUserInfos() {
		return userInfos;
	}

	public void setUserInfos(ArrayList<UserInfo> userInfos) {
		this.userInfos = userInfos;
	}

}
