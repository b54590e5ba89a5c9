/*
 * Holds one notice as text: title, ID, details, release date, type and image address, each null
 * until set. The release date and the type are neither parsed nor checked, so sorting by date or
 * switching on type needs the caller's own conversion. Being Serializable, a notice can travel
 * inside NoticeInfoResp's list.
 */
package com.ralreno.palmbusinesshall4imbtvn.data;

import java.io.Serializable;

/**
 * 消息
 */

public class NoticeInfo implements Serializable {
	/**
	 * Fixed serialization version; changing it breaks reading earlier serialized notices.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 消息标题。
	 */
	private String messageTitle;
	/**
	 * 消息ID。
	 */
	private String messageID;
	/**
	 * 消息详情。
	 */
	private String messageDetails;
	/**
	 * 消息发布日期。
	 */
	private String releaseDate;
	/**
	 * 消息类型
	 */
	private String messageType;
	/**
	 * 消息配图
	 */
	private String messageImageUrl;

	public String getMessageTitle() {
		return messageTitle;
	}

	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}

	public String getMessageID() {
		return messageID;
	}

	public void setMessageID(String messageID) {
		this.messageID = messageID;
	}

	public String getMessageDetails() {
		return messageDetails;
	}

	public void setMessageDetails(String messageDetails) {
		this.messageDetails = messageDetails;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getMessageImageUrl() {
		return messageImageUrl;
	}

	public void setMessageImageUrl(String messageImageUrl) {
		this.messageImageUrl = messageImageUrl;
	}

}
