package com.ralreno.palmbusinesshall4imbtvn.data;

/**
 * 业务办理类
 *
 * Not Serializable. Every value is kept as received text and stays null until its setter runs.
 *
 * Accessor names mirror the underscored field names, so renaming a field means renaming its
 * getter and setter too.
 */

public class BusinessInfo {
	private String offer_name;// 产品名称
	private String begin_time;// 套餐办理时间
	private String end_time;// 业务实例结束时间
	private String offer_pay;// 套餐计费方式
	private String offer_status;// 实例状态
	private String oper_tim;// 缺省业务办理时间
	private String login_name;
	public String getOffer_name() {
		return offer_name;
	}
	public void setOffer_name(String offer_name) {
		this.offer_name = offer_name;
	}
	public String getBegin_time() {
		return begin_time;
	}
	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public String getOffer_pay() {
		return offer_pay;
	}
	public void setOffer_pay(String offer_pay) {
		this.offer_pay = offer_pay;
	}
	public String getOffer_status() {
		return offer_status;
	}
	public void setOffer_status(String offer_status) {
		this.offer_status = offer_status;
	}
	public String getOper_tim() {
		return oper_tim;
	}
	public void setOper_tim(String oper_tim) {
		this.oper_tim = oper_tim;
	}
	public String getLogin_name() {
		return login_name;
	}
	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}
}
