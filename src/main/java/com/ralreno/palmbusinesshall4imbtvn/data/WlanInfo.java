/*
 * Serializable record for one WLAN hotspot entry, the element type of the list WlanInfoResp
 * carries. It holds an id, a name, an address, a distance, a range and X/Y coordinates, each as a
 * String set and read through plain accessors.
 */
package com.ralreno.palmbusinesshall4imbtvn.data;

import java.io.Serializable;

/**
 * wlanInfo
 */
public class WlanInfo implements Serializable {

	/**
	 * Fixed at 1L. If the fields change but this stays the same, old and new serialized forms are
	 * treated as the same class version.
	 */
	private static final long serialVersionUID = 1L;

	private String wifiPositionId;
	private String wlanName;
	private String wlanAddress;
	/**
	 * Distance, range and both coordinates are text, so any arithmetic needs the caller to parse
	 * them first and cope with null or malformed values.
	 */
	private String wlanDistance;
	private String wlanRange;
	private String wlanCoordinateX;
	private String wlanCoordinateY;

	public String getWifiPositionId() {
		return wifiPositionId;
	}

	public void setWifiPositionId(String wifiPositionId) {
		this.wifiPositionId = wifiPositionId;
	}

	public String getWlanName() {
		return wlanName;
	}

	public void setWlanName(String wlanName) {
		this.wlanName = wlanName;
	}

	public String getWlanAddress() {
		return wlanAddress;
	}

	public void setWlanAddress(String wlanAddress) {
		this.wlanAddress = wlanAddress;
	}

	public String getWlanDistance() {
		return wlanDistance;
	}

	public void setWlanDistance(String wlanDistance) {
		this.wlanDistance = wlanDistance;
	}

	public String getWlanRange() {
		return wlanRange;
	}

	public void setWlanRange(String wlanRange) {
		this.wlanRange = wlanRange;
	}

	public String getWlanCoordinateX() {
		return wlanCoordinateX;
	}

	public void setWlanCoordinateX(String wlanCoordinateX) {
		this.wlanCoordinateX = wlanCoordinateX;
	}

	public String getWlanCoordinateY() {
		return wlanCoordinateY;
	}

	public void setWlanCoordinateY(String wlanCoordinateY) {
		this.wlanCoordinateY = wlanCoordinateY;
	}

}
