/*
 * Serializable holder for one package: offer id and name, start and end dates, and its price info.
 * The two dates have setters only. getPrcList can return null, and ProductListAdapter checks for
 * that before reading the price description.
 */
package com.ralreno.palmbusinesshall4imbtvn.data;

import java.io.Serializable;

/**
 * 套餐信息
 */
public class PackageInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 套餐编号
	 */
	private String prodOfferId;
	/**
	 * 套餐名称
	 */
	private String prodOfferName;
	/**
	 * 生效日期
	 */
	private String effDate;
	/**
	 * 失效日期
	 */
	private String expDate;
	/**
	 * 资费信息。应答中没有 PrcList 时为 null
	 */
	private PrcList prcList;

	public String getProdOfferId() {
		return prodOfferId;
	}

	public void setProdOfferId(String prodOfferId) {
		this.prodOfferId = prodOfferId;
	}

	public String getProdOfferName() {
		return prodOfferName;
	}

	public void setProdOfferName(String prodOfferName) {
		this.prodOfferName = prodOfferName;
	}

	public void setEffDate(String effDate) {
		this.effDate = effDate;
	}

	public void setExpDate(String expDate) {
		this.expDate = expDate;
	}

	/**
	 * Returns null whenever no PrcList was set.
	 */
	public PrcList getPrcList() {
		return prcList;
	}

	public void setPrcList(PrcList prcList) {
		this.prcList = prcList;
	}

}
