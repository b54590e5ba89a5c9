/*
 * Describes one subscribed service for a user. It holds the service name and type, the phone, a
 * primary or secondary card flag, set-top box, smart card and modem numbers, and device details.
 * It also holds the run status, user ID, broadband account, box type, address and a definition
 * flag. Three codes each have a separate display-name field: main_flag with mainFlag_name,
 * attr_code with attr_name, and run_code with run_name. Nothing here keeps a pair in step, so
 * setting one does not update the other. Field names mix underscore and camel case, and each
 * accessor mirrors its field name exactly.
 */
package com.ralreno.palmbusinesshall4imbtvn.data;

/**
 * IMB业务状态
 *          
 *          业务状态
 *
 * Not Serializable. Every value, including codes and flags, is text and stays null until set.
 */
public class UserInfo {

	/**
	 * 业务名称
	 */
	private String smName;
	/**
	 * 电话号码
	 */
	private String phone_no;
	/**
	 * 业务类型
	 */
	private String sm_code;
	/**
	 * 主副卡标识
	 */
	private String main_flag;
	/**
	 * 主副卡标识名称
	 */
	private String mainFlag_name;
	/**
	 * 机顶盒
	 */
	private String stb_no;
	/**
	 * 智能卡
	 */
	private String sc_no;
	
	/**
	 * 猫号
	 */
	private String cm_no;
	
	/**
	 * 设备名称
	 */
	private String cm_res_name;
	
	/**
	 * 设备类型
	 */
	private String attr_code;
	
	/**
	 * 设备名称
	 */
	private String attr_name;
	/**
	 * 状态
	 */
	private String run_code;
	/**
	 * 状态描述
	 */
	private String run_name;
	
	/**
	 * 用户标识
	 */
	private String userId;
	
	/**
	 * 宽带账号
	 */
	private String broadbandNo;
	/**
	 * 区分高清魔百和普清魔百盒
	 */
	private String stbType;
	
	/**
	 * 用户地址
	 */
	private String addr_name;
	
	/**
	 * 0普清 1高清
	 */
	private String sHDFlag;
	public String getSmName() {
		return smName;
	}

	public void setSmName(String smName) {
		this.smName = smName;
	}

	public String getPhone_no() {
		return phone_no;
	}

	public void setPhone_no(String phone_no) {
		this.phone_no = phone_no;
	}

	public String getSm_code() {
		return sm_code;
	}

	public void setSm_code(String sm_code) {
		this.sm_code = sm_code;
	}

	/**
	 * Returns the raw flag code; its readable label is held separately in mainFlag_name and is not
	 * derived from it.
	 */
	public String getMain_flag() {
		return main_flag;
	}

	public void setMain_flag(String main_flag) {
		this.main_flag = main_flag;
	}

	public String getMainFlag_name() {
		return mainFlag_name;
	}

	public void setMainFlag_name(String mainFlag_name) {
		this.mainFlag_name = mainFlag_name;
	}

	public String getStb_no() {
		return stb_no;
	}

	public void setStb_no(String stb_no) {
		this.stb_no = stb_no;
	}

	public String getSc_no() {
		return sc_no;
	}

	public void setSc_no(String sc_no) {
		this.sc_no = sc_no;
	}

	public String getCm_no() {
		return cm_no;
	}

	public void setCm_no(String cm_no) {
		this.cm_no = cm_no;
	}

	public String getCm_res_name() {
		return cm_res_name;
	}

	public void setCm_res_name(String cm_res_name) {
		this.cm_res_name = cm_res_name;
	}

	public String getAttr_code() {
		return attr_code;
	}

	public void setAttr_code(String attr_code) {
		this.attr_code = attr_code;
	}

	public String getAttr_name() {
		return attr_name;
	}

	public void setAttr_name(String attr_name) {
		this.attr_name = attr_name;
	}

	/**
	 * The status code is independent of run_name; setting one does not change the other.
	 */
	public String getRun_code() {
		return run_code;
	}

	public void setRun_code(String run_code) {
		this.run_code = run_code;
	}

	public String getRun_name() {
		return run_name;
	}

	public void setRun_name(String run_name) {
		this.run_name = run_name;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getBroadbandNo() {
		return broadbandNo;
	}

	public void setBroadbandNo(String broadbandNo) {
		this.broadbandNo = broadbandNo;
	}

	public String getStbType() {
		return stbType;
	}

	public void setStbType(String stbType) {
		this.stbType = stbType;
	}

	public String getAddr_name() {
		return addr_name;
	}

	public void setAddr_name(String addr_name) {
		this.addr_name = addr_name;
	}

	/**
	 * The accessors keep the lowercase s after get and set, as in getsHDFlag and setsHDFlag. The
	 * flag text is returned unchecked, so any value besides the documented 0 or 1 passes through.
	 */
	public String getsHDFlag() {
		return sHDFlag;
	}

	public void setsHDFlag(String sHDFlag) {
		this.sHDFlag = sHDFlag;
	}

}
