/*
 * Response wrapper that carries one page of match projects beside the status fields.
 */
package com.dralador.zhxq.data.model;

public class MatchProjectData extends BaseBean {
	public MatchProjectList data;
}
