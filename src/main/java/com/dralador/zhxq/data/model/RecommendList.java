/*
 * One recommended block on the main page: its element id, images and block name.
 */
package com.dralador.zhxq.data.model;

public class RecommendList {
	public int elementId;
	public String bigImgPath;
	public String smallImgPath;
	public String blockName;
	public String blockImgPath;
}
