/*
 * Response wrapper that holds a list of column programs beside the shared status fields.
 */
package com.dralador.zhxq.data.model;

import java.util.List;

public class ColumnProgramData extends BaseBean {
	public List<ColumnProgram> data;
}
