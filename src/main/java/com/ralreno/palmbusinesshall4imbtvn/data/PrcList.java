package com.ralreno.palmbusinesshall4imbtvn.data;

import java.io.Serializable;

/**
 * 缴费方式信息
 *
 * Fields start with an uppercase letter, so the setters assign without this and no shadowing
 * occurs.
 */
public class PrcList implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 缴费途径编号
	 */
	private String PrcId;
	/**
	 * 缴费途径名称
	 */
	private String PrcDesc;
	public String getPrcId() {
		return PrcId;
	}
	public void setPrcId(String prcId) {
		PrcId = prcId;
	}
	public String getPrcDesc() {
		return PrcDesc;
	}
	public void setPrcDesc(String prcDesc) {
		PrcDesc = prcDesc;
	}
	
}
