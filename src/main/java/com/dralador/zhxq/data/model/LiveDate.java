/*
 * One selectable live date: a raw time, a display string and an isSelect flag.
 */
package com.dralador.zhxq.data.model;

public class LiveDate {
	public String time;
	public String timeStr;
	public int isSelect;
}
