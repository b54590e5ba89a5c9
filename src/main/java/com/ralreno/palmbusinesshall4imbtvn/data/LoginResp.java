/*
 * Login response whose result code and message live in its own private fields. It overrides
 * Result's accessors so that these fields are the ones read and written.
 */
package com.ralreno.palmbusinesshall4imbtvn.data;

import java.io.Serializable;

/**
 * 登录应答
 */

public class LoginResp extends Result implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 返回结果。
	 */
	private String resCode;
	/**
	 * 返回信息。
	 */
	private String resMsg;

	@Override
	public String getResCode() {
		return resCode;
	}

	@Override
	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	@Override
	public String getResMsg() {
		return resMsg;
	}

	@Override
	public void setResMsg(String resMsg) {
		this.resMsg = resMsg;
	}

	@Override
	public String toString() {
		// Prints only the code and message held in this class.
		return "LoginResp [resCode=" + resCode + ", resMsg=" + resMsg + "]";
	}

}
