/*
 * Response wrapper that carries the live date list beside the shared status fields.
 */
package com.dralador.zhxq.data.model;

public class LiveDateData extends BaseBean {
	public LiveDateList data;
}
