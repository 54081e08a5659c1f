/*
 * One page of players plus its paging fields; ChesserNameFocusGroup reads the result list by
 * index.
 */
package com.dralador.zhxq.data.model;

import java.util.List;

public class ChesserList {
	public int currentPage;
	public int endIndex;
	public boolean firstPage;
	public boolean lastPage;
	public int nextPage;
	public int pageCount;
	public int pageSize;
	public int previousPage;
	public List<Chesser> result;
}
