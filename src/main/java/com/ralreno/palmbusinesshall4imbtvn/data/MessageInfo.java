/*
 * Serializable holder for one personal message, with seven string fields named after the reply's
 * keys. Title, content, operation time and order number have getters. The business id, payment
 * number and user id are set but have no getters, so this class never gives them back.
 */
package com.ralreno.palmbusinesshall4imbtvn.data;

import java.io.Serializable;

/**
 * 个人消息。字段名沿用接口中的拼写（NoticMsg、OpTIme、Offefid 等）
 */
public class MessageInfo implements Serializable {

	/**
	 * Being Serializable lets a message travel in an Intent extra or a Bundle.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 消息内容
	 */
	private String noticMsg;
	/**
	 * 消息标题
	 */
	private String noticTitle;
	/**
	 * 业务编号
	 */
	private String offefid;
	/**
	 * 操作时间
	 */
	private String opTIme;
	/**
	 * 订单号
	 */
	private String orderno;
	/**
	 * 缴费号
	 */
	private String terminalno;
	/**
	 * 用户编号
	 */
	private String userid;

	public String getNoticMsg() {
		return noticMsg;
	}

	public void setNoticMsg(String noticMsg) {
		this.noticMsg = noticMsg;
	}

	public String getNoticTitle() {
		return noticTitle;
	}

	public void setNoticTitle(String noticTitle) {
		this.noticTitle = noticTitle;
	}

	public void setOffefid(String offefid) {
		this.offefid = offefid;
	}

	public String getOpTIme() {
		return opTIme;
	}

	public void setOpTIme(String opTIme) {
		this.opTIme = opTIme;
	}

	public String getOrderno() {
		return orderno;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	public void setTerminalno(String terminalno) {
		this.terminalno = terminalno;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

}
