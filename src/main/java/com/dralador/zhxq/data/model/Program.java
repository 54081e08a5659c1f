/*
 * Plain data for one program: its id, type, hot degree value and content address.
 */
package com.dralador.zhxq.data.model;

public class Program {
	public int programId;
	public int type;
	public int hotDegree;
	public String cdnUrl;
}
