/*
 * Response wrapper that carries one page of match broadcasts beside the status fields.
 */
package com.dralador.zhxq.data.model;

public class MatchLiveData extends BaseBean {
	public MatchLiveList data;
}
