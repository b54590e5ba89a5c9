/*
 * Plain holder for a chosen package: a business-type tag, the offer's id and name, and the chosen
 * price id and description, each with a getter and a setter. Unlike the reply classes, it is not
 * Serializable.
 */
package com.ralreno.palmbusinesshall4imbtvn.data;

/**
 * 选中的套餐，由套餐列表传给套餐详情
 */
public class ChoseProduct {

	/**
	 * 首页业务类型标识
	 */
	private int tag;
	/**
	 * 套餐编号
	 */
	private String prodOfferId;
	/**
	 * 套餐名称
	 */
	private String prodOfferName;
	/**
	 * 资费编号
	 */
	private String prcId;
	/**
	 * 资费描述
	 */
	private String prcDesc;

	/**
	 * Returns 0 if setTag was never called.
	 */
	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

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

	public String getPrcId() {
		return prcId;
	}

	public void setPrcId(String prcId) {
		this.prcId = prcId;
	}

	public String getPrcDesc() {
		return prcDesc;
	}

	public void setPrcDesc(String prcDesc) {
		this.prcDesc = prcDesc;
	}

}
