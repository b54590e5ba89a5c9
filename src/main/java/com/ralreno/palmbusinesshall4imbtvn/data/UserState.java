/*
 * Mutable bean holding one subscriber's account and service details: customer name, payment
 * number, bound phone, set-top box and modem identifiers, install address, broadband account and a
 * nested UserInfo. Callers fill it field by field and read it back through the matching getters
 * and setters. Every value except userInfo is kept as text, including flags such as the
 * main/secondary user name and the high-definition flag.
 */
package com.ralreno.palmbusinesshall4imbtvn.data;

/**
 * 用户状态，业务类型
 *
 * Plain holder with no checks: every field starts null and every setter stores whatever it is
 * given, null included.
 */
public class UserState {
	private String custName;
	private String payNum;
	/**
	 * The only non-String field; the setter stores the reference it is given, so later changes to
	 * that UserInfo object show through getUserInfo.
	 */
	private UserInfo userInfo;
	private String phoneNo;//绑定的手机号
	/**
	 * sc_no, group_id and sm_code keep their underscores in their accessor names (getSc_no,
	 * setGroup_id, getSm_code), so name-based mapping has to use those exact spellings.
	 */
	private String sc_no;
	private String group_id;
	private String sm_code;
	private String smName;
	private String userId;
	private String mainFlagName;//是主副用户
	private String stbNo;
    private String stbType;
	private String addressName;//安装地址
	private String contactPhone;
	private String groupName;//用户大类型名
	private String cmNo;//猫的ID
	private String cmResName;//猫类型
	private String broadbandNo;//宽带账号
	private String runCode;
	/**
	 * Stored as a String rather than a boolean, so callers compare its text. Its accessors keep
	 * the lower-case s (getsHDFlag and setsHDFlag).
	 */
	private String sHDFlag;// 是否为高清用户
	
	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public String getPayNum() {
		return payNum;
	}

	public void setPayNum(String payNum) {
		this.payNum = payNum;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
	
	public String getPhoneNo() {
		return phoneNo;
	}
	
	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getSc_no() {
		return sc_no;
	}

	public void setSc_no(String sc_no) {
		this.sc_no = sc_no;
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public String getSm_code() {
		return sm_code;
	}

	public void setSm_code(String sm_code) {
		this.sm_code = sm_code;
	}

	public String getSmName() {
		return smName;
	}

	public void setSmName(String smName) {
		this.smName = smName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMainFlagName() {
		return mainFlagName;
	}

	public void setMainFlagName(String mainFlagName) {
		this.mainFlagName = mainFlagName;
	}

	public String getStbNo() {
		return stbNo;
	}

	public void setStbNo(String stbNo) {
		this.stbNo = stbNo;
	}

	public String getStbType() {
		return stbType;
	}

	public void setStbType(String stbType) {
		this.stbType = stbType;
	}

	public String getAddressName() {
		return addressName;
	}

	public void setAddressName(String addressName) {
		this.addressName = addressName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getCmNo() {
		return cmNo;
	}

	public void setCmNo(String cmNo) {
		this.cmNo = cmNo;
	}

	public String getCmResName() {
		return cmResName;
	}

	public void setCmResName(String cmResName) {
		this.cmResName = cmResName;
	}

	public String getBroadbandNo() {
		return broadbandNo;
	}

	public void setBroadbandNo(String broadbandNo) {
		this.broadbandNo = broadbandNo;
	}

	public String getRunCode() {
		return runCode;
	}

	public void setRunCode(String runCode) {
		this.runCode = runCode;
	}

	public String getsHDFlag() {
		return sHDFlag;
	}

	public void setsHDFlag(String sHDFlag) {
		this.sHDFlag = sHDFlag;
	}
}
