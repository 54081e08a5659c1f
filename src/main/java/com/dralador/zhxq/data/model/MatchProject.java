/*
 * Plain data for one match project: its id, name, image and a sequence string.
 */
package com.dralador.zhxq.data.model;

public class MatchProject {
	public int id;
	public String name;
	public String matchImg;
	public String seq;
}
