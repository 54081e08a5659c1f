/*
 * Holds the list of live dates that LiveDateData carries.
 */
package com.dralador.zhxq.data.model;

import java.util.List;

public class LiveDateList {
	public List<LiveDate> dateList;
}
