/*
 * Holds one payment record: serial number, operator name, amount, time, method code and name,
 * source, and online-payment serial. Two fields start with a lowercase s, and their accessors keep
 * that letter lowercase after get and set, as in getsPaySourceName. Callers or tools that derive
 * method names from a capitalized property name must use that exact spelling.
 */
package com.ralreno.palmbusinesshall4imbtvn.data;

/**
 * 缴费记录信息类
 *
 * Not Serializable. All values, including the pay amount, stay as received text.
 */

public class OrderInfo {

	/**
     * 流水号
     */
    private String loginAccept;
    /**
     * 用户名
     */
    private String opName;
    /**
     * 缴费金额
     */
    private String payMoney;
    
    /**
     * 交费时间
     */
    private String opTime;
    
    /**
     * 取值方式
     */
    private String payMethod;
    /**
     * 缴费方式说明
     */
    private String paymethodName;
    
    /**
     * 缴费来源
     */
    private String sPaySourceName;
    
    /**
     * 网上支付流水
     */
    private String sNetPayAccept;
    
	public String getLoginAccept() {
		return loginAccept;
	}

	public void setLoginAccept(String loginAccept) {
		this.loginAccept = loginAccept;
	}

	public String getOpName() {
		return opName;
	}

	public void setOpName(String opName) {
		this.opName = opName;
	}

	/**
	 * The amount is returned exactly as received, with no rounding or currency formatting applied.
	 */
	public String getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

	public String getOpTime() {
		return opTime;
	}

	public void setOpTime(String opTime) {
		this.opTime = opTime;
	}

	/**
	 * The method code is paired with paymethodName, which carries its description; neither is
	 * derived from the other.
	 */
	public String getPayMethod() {
		return payMethod;
	}

	public void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
	}

	public String getPaymethodName() {
		return paymethodName;
	}

	public void setPaymethodName(String paymethodName) {
		this.paymethodName = paymethodName;
	}

	public String getsPaySourceName() {
		return sPaySourceName;
	}

	public void setsPaySourceName(String sPaySourceName) {
		this.sPaySourceName = sPaySourceName;
	}

	public String getsNetPayAccept() {
		return sNetPayAccept;
	}

	public void setsNetPayAccept(String sNetPayAccept) {
		this.sNetPayAccept = sNetPayAccept;
	}
	
}
