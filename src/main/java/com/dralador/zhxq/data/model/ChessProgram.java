/*
 * Plain data for one chess program entry: its name, poster images, sequence and content reference.
 */
package com.dralador.zhxq.data.model;

public class ChessProgram {
	public String name;
	public int playerId;
	public String poster;
	public int seq;
	public String contentType;
	public int contentId;
	public String still;
	public String thumb;
}
