/*
 * Plain data for one live schedule entry: channel, start and play times, length, duration, names,
 * images, type and two state fields.
 */
package com.dralador.zhxq.data.model;

public class LiveInfo {
	public int id;
	public int cmsState;
	public String channelId;
	public String startTime;
	public int length;
	public String programName;
	public String description;
	public int type;
	public String poster;
	public String thumb;
	public String urlStartTime;
	public String playTime;
	public String duration;
	public int syncState;
}
