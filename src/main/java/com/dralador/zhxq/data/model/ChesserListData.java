/*
 * Response wrapper that adds one page of players to the shared code and message.
 */
package com.dralador.zhxq.data.model;

public class ChesserListData extends BaseBean {
	public ChesserList data;
}
