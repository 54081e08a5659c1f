/*
 * Main page content: logo and picture addresses, a name, play addresses and recommended blocks.
 */
package com.dralador.zhxq.data.model;

import java.util.List;

public class MainList {
	public String logo;
	public String name;
	public String logoNamePic;
	public String bwPicture;
	public String picture;
	public List<MainPlayList> playList;
	public List<RecommendList> recommend;
}
