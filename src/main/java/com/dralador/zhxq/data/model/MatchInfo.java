/*
 * Plain data for one match entry: its name, images, order, content reference and match id.
 */
package com.dralador.zhxq.data.model;

public class MatchInfo {
	public String name;
	public int contentId;
	public String poster;
	public int seq;
	public String contentType;
	public String still;
	public String thumb;
	public int matchId;
}
