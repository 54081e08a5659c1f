/*
 * Holds the list of live entries that LiveListData carries.
 */
package com.dralador.zhxq.data.model;

import java.util.List;

public class LiveList {

	public List<LiveInfo> list;

}
