/*
 * One play address paired with its bit rate type value.
 */
package com.dralador.zhxq.data.model;

public class LivePlay {
	public int bitRateType;
	public String playUri;
}
