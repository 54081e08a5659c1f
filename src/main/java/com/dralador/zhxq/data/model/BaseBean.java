/*
 * Holds the status code and message shared by the response wrappers that extend it.
 */
package com.dralador.zhxq.data.model;

public class BaseBean {

	public int code;

	public String msg;
}
