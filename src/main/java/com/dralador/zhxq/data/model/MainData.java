/*
 * Response wrapper that carries the main page content beside the shared status fields.
 */
package com.dralador.zhxq.data.model;

public class MainData extends BaseBean {
	public MainList data;

}
