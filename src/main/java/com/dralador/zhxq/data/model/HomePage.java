/*
 * Fields for one home page; getLayoutType derives a layout from pageSeq and does not read the
 * layout field.
 */
package com.dralador.zhxq.data.model;

public class HomePage {
	public int id;
	public LayoutType layout;
	public String pageName;
	public int pageSeq;
	public String pgBackgroundUrl;

	public static enum LayoutType {
		MAIN, INFO, MATCH, COMMON, COLUMN, LIVE, CHESSER
	}

	/**
	 * Maps pageSeq 1 to 6 onto MAIN, LIVE, COLUMN, MATCH, INFO and CHESSER in that order; any
	 * other value, such as 0 or 7, returns null, and COMMON is never returned.
	 */
	public LayoutType getLayoutType() {
		LayoutType ret = null;
		switch (pageSeq) {
		case 1:
			ret = LayoutType.MAIN;
			break;
		case 2:
			ret = LayoutType.LIVE;
			break;
		case 3:
			ret = LayoutType.COLUMN;
			break;
		case 4:
			ret = LayoutType.MATCH;
			break;
		case 5:
			ret = LayoutType.INFO;
			break;
		case 6:
			ret = LayoutType.CHESSER;
			break;
		}
		return ret;
	}
}
