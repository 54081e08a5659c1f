/*
 * Response wrapper that adds one page of chess programs to the shared code and message.
 */
package com.dralador.zhxq.data.model;

public class ChessProgramListData extends BaseBean {
	public ChessProgramList data;
}
