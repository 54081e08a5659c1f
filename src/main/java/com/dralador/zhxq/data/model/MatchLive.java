/*
 * One match broadcast: its channel id, program name, start date, start time and duration.
 */
package com.dralador.zhxq.data.model;

public class MatchLive {
	public int channelId;
	public String duration;
	public String programName;
	public String startDate;
	public String startTime;
}
