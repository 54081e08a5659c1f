/*
 * Plain data for one info entry: its images, block name, element id and element type.
 */
package com.dralador.zhxq.data.model;

public class InfoItem {
	public String bigImgPath;
	public String blockImgPath;
	public String blockName;
	public int elementId;
	public String elementType;
	public int id;
	public String smallImgPath;
}
