/*
 * Holds a date label and flags for showing left and right navigation; isEmpty is true when dateStr
 * is null or has zero length, as TextUtils.isEmpty defines.
 */
package com.valdemex.nursing.model.bean.history;

import android.text.TextUtils;

public class NaviInfo {

	private boolean isShowRight;
	private boolean isShowLeft;
	private String dateStr;

	public String getDateStr() {
		return dateStr;
	}

	public boolean isEmpty() {
		return TextUtils.isEmpty(dateStr);
	}

	public boolean isShowLeft() {
		return isShowLeft;
	}

	public boolean isShowRight() {
		return isShowRight;
	}

	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}

	public void setShowLeft(boolean showLeft) {
		isShowLeft = showLeft;
	}

	public void setShowRight(boolean showRight) {
		isShowRight = showRight;
	}
}
