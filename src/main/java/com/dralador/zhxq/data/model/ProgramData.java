/*
 * Response wrapper that holds a list of programs beside the shared status fields.
 */
package com.dralador.zhxq.data.model;

import java.util.List;

public class ProgramData extends BaseBean {
	public List<Program> data;

}
