/*
 * Pages a notice list with its record count and next-page flag on top of Result.
 */
package com.ralreno.palmbusinesshall4imbtvn.data;

import java.util.ArrayList;

/**
 * 消息列表应答
 */

public class NoticeInfoResp extends Result {
	private static final long serialVersionUID = 1L;
	/**
	 * 是否还有下一页。Y：存在，N：不存在
	 */
	private String isExistNextPage;

	/**
	 * Returns the raw flag text, while isExistNextPage below reduces it to a boolean.
	 */
	public String getIsExistNextPage() {
		return isExistNextPage;
	}

	public void setIsExistNextPage(String isExistNextPage) {
		this.isExistNextPage = isExistNextPage;
	}

	/**
	 * 是否存在公告
	 */
	public boolean isExistNextPage() {
		// True only for the exact text "Y"; null or any other value gives false.
		return isExistNextPage != null && isExistNextPage.equals("Y");
	}

	private ArrayList<NoticeInfo> noticeInfos;

	public ArrayList<NoticeInfo> getNoticeInfos() {
		return noticeInfos;
	}

	public void setNoticeInfos(ArrayList<NoticeInfo> noticeInfos) {
		this.noticeInfos = noticeInfos;
	}

	/**
	 * 总共记录数
	 */
	private String recordCounts;

	/**
	 * The count stays text; parse it before using it for arithmetic.
	 */
	public String getRecordCounts() {
		return recordCounts;
	}

	public void setRecordCounts(String recordCounts) {
		this.recordCounts = recordCounts;
	}

}
