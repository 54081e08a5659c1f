/*
 * Response wrapper that carries one page of match entries beside the status fields.
 */
package com.dralador.zhxq.data.model;

public class MatchInfoListData extends BaseBean {
	public MatchInfoList data;
}
