/*
 * Base reply holding a result code and message. AdInfoResp, LogoutResp and UserListResp extend it
 * and inherit its Serializable support.
 */
package com.ralreno.palmbusinesshall4imbtvn.data;

import java.io.Serializable;

/**
 * 接口基本应答：返回结果码与返回信息
 */
public class Result implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 返回结果。"000000" 表示成功
	 */
	private String resCode;
	/**
	 * 返回信息。
	 */
	private String resMsg;

	public String getResCode() {
		return resCode;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	public String getResMsg() {
		return resMsg;
	}

	public void setResMsg(String resMsg) {
		this.resMsg = resMsg;
	}

}
