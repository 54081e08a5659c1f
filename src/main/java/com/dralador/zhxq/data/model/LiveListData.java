/*
 * Response wrapper that carries the live entry list beside the shared status fields.
 */
package com.dralador.zhxq.data.model;

public class LiveListData extends BaseBean {
	public LiveList data;
}
