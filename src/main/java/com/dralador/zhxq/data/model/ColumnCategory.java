/*
 * Plain data for one column category: its images, names, description, id and sequence order.
 */
package com.dralador.zhxq.data.model;

public class ColumnCategory {
	public String bgImage;
	public String clickImg;
	public String defaultImg;
	public String description;
	public String fullPathName;
	public int id;
	public String name;
	public int sequence;
}
