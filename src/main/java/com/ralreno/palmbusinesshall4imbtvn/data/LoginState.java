/*
 * In-memory holder for the login phone number, password and login type. The type has only a
 * setter, so this class never gives it back.
 */
package com.ralreno.palmbusinesshall4imbtvn.data;

/**
 * 登录状态：登录的手机号、密码与登录方式
 */
public class LoginState {

	/**
	 * 登录手机号
	 */
	private String userName;
	/**
	 * 登录密码，只保存在内存中
	 */
	private String password;
	/**
	 * 登录方式。"0"：服务密码登录
	 */
	private String loginType;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

}
