package com.cydetia.view.me.model;

import com.seeyon.esn.entity.mainpage.ApplyElement;

/** A row of the personal-space list: its element and the count it shows, if any. */
public class MeItemViewBean {

	private ApplyElement applyElement;
	/**
	 * Either count may be null; the adapter shows feedNum first, then sendNum.
	 */
	private Integer feedNum;
	private Integer sendNum;

	public ApplyElement getApplyElement() {
		return applyElement;
	}

	public void setApplyElement(ApplyElement applyElement) {
		this.applyElement = applyElement;
	}

	public Integer getFeedNum() {
		return feedNum;
	}

	public void setFeedNum(Integer feedNum) {
		this.feedNum = feedNum;
	}

	public Integer getSendNum() {
		return sendNum;
	}

	/**
	 * Takes an int, so once set, sendNum is never null again.
	 */
	public void setSendNum(int sendNum) {
		this.sendNum = sendNum;
	}
}
