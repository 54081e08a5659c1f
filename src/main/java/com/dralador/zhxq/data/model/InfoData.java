/*
 * Response wrapper that carries one page of info items beside the shared status fields.
 */
package com.dralador.zhxq.data.model;

public class InfoData extends BaseBean {
	public InfoList data;
}
