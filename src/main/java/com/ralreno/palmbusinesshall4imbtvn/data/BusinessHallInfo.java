/*
 * Describes one service hall: name, hours, number, address, distance, coordinates and contact
 * phone. NearbyBusinessHallResp returns these in a list. Every value is stored as text, including
 * the distance and both coordinates. Placing a hall on a map or sorting by distance therefore
 * requires parsing, and that parsing must handle null or non-numeric values. Being Serializable,
 * instances can be written with standard Java serialization together with the list that holds
 * them.
 */
package com.ralreno.palmbusinesshall4imbtvn.data;

import java.io.Serializable;

/**
 * 营业厅信息
 */

public class BusinessHallInfo implements Serializable {
	/**
	 * Fixed serialization version; changing it makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 营业厅名称。
	 */
	private String businessHallName;
	/**
	 * 营业时间
	 */
	private String businessHallTime;
	/**
	 * 营业厅编号
	 */
	private String businessHallNum;
	/**
	 * 营业厅地址
	 */
	private String businessHallAddress;
	/**
	 * 距离当前点
	 */
	private String businessHallDistance;
	/**
	 * 坐标x
	 */
	private String businessHallCoordinateX;
	/**
	 * 坐标y
	 */
	private String businessHallCoordinateY;
	/**
	 * 营业厅联系号码
	 */
	private String businessHallContractPhone;

	public String getBusinessHallName() {
		return businessHallName;
	}

	public void setBusinessHallName(String businessHallName) {
		this.businessHallName = businessHallName;
	}

	public String getBusinessHallTime() {
		return businessHallTime;
	}

	public void setBusinessHallTime(String businessHallTime) {
		this.businessHallTime = businessHallTime;
	}

	public String getBusinessHallNum() {
		return businessHallNum;
	}

	public void setBusinessHallNum(String businessHallNum) {
		this.businessHallNum = businessHallNum;
	}

	public String getBusinessHallAddress() {
		return businessHallAddress;
	}

	public void setBusinessHallAddress(String businessHallAddress) {
		this.businessHallAddress = businessHallAddress;
	}

	/**
	 * Distance is returned as text, and no unit is attached to it here.
	 */
	public String getBusinessHallDistance() {
		return businessHallDistance;
	}

	public void setBusinessHallDistance(String businessHallDistance) {
		this.businessHallDistance = businessHallDistance;
	}

	/**
	 * Coordinate text is returned as received; callers convert it before using it as a number.
	 */
	public String getBusinessHallCoordinateX() {
		return businessHallCoordinateX;
	}

	public void setBusinessHallCoordinateX(String businessHallCoordinateX) {
		this.businessHallCoordinateX = businessHallCoordinateX;
	}

	public String getBusinessHallCoordinateY() {
		return businessHallCoordinateY;
	}

	public void setBusinessHallCoordinateY(String businessHallCoordinateY) {
		this.businessHallCoordinateY = businessHallCoordinateY;
	}

	public String getBusinessHallContractPhone() {
		return businessHallContractPhone;
	}

	public void setBusinessHallContractPhone(String businessHallContractPhone) {
		this.businessHallContractPhone = businessHallContractPhone;
	}

}
