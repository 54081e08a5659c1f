/*
 * One main page play address together with its bit rate type.
 */
package com.dralador.zhxq.data.model;

public class MainPlayList {
	public String playUri;
	public int bitRateType;
}
