/*
 * Plain data for one player: a numeric id and a display name.
 */
package com.dralador.zhxq.data.model;

public class Chesser {
	public int id;
	public String name;
}
