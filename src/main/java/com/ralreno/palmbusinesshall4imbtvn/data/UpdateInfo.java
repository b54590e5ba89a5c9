/*
 * Serializable holder for a new release: the description text and the package download address,
 * both plain strings. The description is stored as received, and any splitting on ";" happens in
 * the code that reads it.
 */
package com.ralreno.palmbusinesshall4imbtvn.data;

import java.io.Serializable;

/**
 * 新版本信息
 */
public class UpdateInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 新版本说明，各条之间用 ";" 分隔
	 */
	private String newestAppDes;
	/**
	 * 安装包下载地址
	 */
	private String downloadUrl;

	public String getNewestAppDes() {
		return newestAppDes;
	}

	public void setNewestAppDes(String newestAppDes) {
		this.newestAppDes = newestAppDes;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

}
