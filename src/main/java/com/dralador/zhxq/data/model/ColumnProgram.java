/*
 * Plain data for one column program: its name, program id and series number.
 */
package com.dralador.zhxq.data.model;

public class ColumnProgram {
	public String name;
	public int programId;
	public String seriesNum;
}
