/*
 * Logout reply: the Result code and message, plus the logged-out number, which has only a setter.
 */
package com.ralreno.palmbusinesshall4imbtvn.data;

/**
 * 注销应答
 */
public class LogoutResp extends Result {

	private static final long serialVersionUID = 1L;

	/**
	 * 注销的登录号
	 */
	private String loginNo;

	public void setLoginNo(String loginNo) {
		this.loginNo = loginNo;
	}

}
