/*
 * Response wrapper that carries the home data beside the shared code and message.
 */
package com.dralador.zhxq.data.model;

public class HomeList extends BaseBean {
	public HomeData data;
}
