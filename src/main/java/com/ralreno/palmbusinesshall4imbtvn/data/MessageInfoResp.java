/*
 * Holds a page of messages, a total count and a next-page flag on top of Result.
 */
package com.ralreno.palmbusinesshall4imbtvn.data;

import java.util.ArrayList;

/**
 * 获取消息类
 */

public class MessageInfoResp extends Result {

	private static final long serialVersionUID = 1L;

	/**
	 * 消息列表
	 */
	private ArrayList<MessageInfo> messageInfos;

	/**
	 * 是否存在下一页标识
	 */
	private String isExistNextPage;

	/**
	 * 总记录数
	 */
	private String totalNum;

	public ArrayList<MessageInfo> getMessageInfos() {
		return messageInfos;
	}

	public void setMessageInfos(ArrayList<MessageInfo> messageInfos) {
		this.messageInfos = messageInfos;
	}

	public String getIsExistNextPage() {
		return isExistNextPage;
	}

	public void setIsExistNextPage(String isExistNextPage) {
		this.isExistNextPage = isExistNextPage;
	}

	public boolean isExistNextPage() {
		// The other responses here test for "Y", but this one is true only for the exact lowercase
		// "yes"; "Y", "YES" or null give false.
		return isExistNextPage != null && isExistNextPage.equals("yes");
	}

	public String getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}

}
