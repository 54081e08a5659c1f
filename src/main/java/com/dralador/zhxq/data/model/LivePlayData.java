/*
 * Response wrapper that holds a list of play addresses beside the shared status fields.
 */
package com.dralador.zhxq.data.model;

import java.util.List;

public class LivePlayData extends BaseBean {
	public List<LivePlay> data;
}
