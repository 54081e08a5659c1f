/*
 * Response wrapper that holds the list of column categories beside the shared status fields.
 */
package com.dralador.zhxq.data.model;

import java.util.List;

public class ColumnCategoryData extends BaseBean {
	public List<ColumnCategory> data;
}
