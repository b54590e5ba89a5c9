/*
 * Serializable holder for one advertisement: its id, name, full image address and link, all filled
 * through setters. Only the name and the image address have getters.
 */
package com.ralreno.palmbusinesshall4imbtvn.data;

import java.io.Serializable;

/**
 * 广告
 */
public class AdInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 广告Id
	 */
	private String posterId;
	/**
	 * 广告名称
	 */
	private String posterName;
	/**
	 * 广告图片地址（完整的图片URL）
	 */
	private String photoName;
	/**
	 * 广告链接
	 */
	private String adWebUrl;

	public void setPosterId(String posterId) {
		this.posterId = posterId;
	}

	public String getPosterName() {
		return posterName;
	}

	public void setPosterName(String posterName) {
		this.posterName = posterName;
	}

	public String getPhotoName() {
		return photoName;
	}

	public void setPhotoName(String photoName) {
		this.photoName = photoName;
	}

	public void setAdWebUrl(String adWebUrl) {
		this.adWebUrl = adWebUrl;
	}

}
