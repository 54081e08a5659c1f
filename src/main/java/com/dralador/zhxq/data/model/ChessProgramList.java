/*
 * One page of chess programs plus its paging fields; ChesserItemFocusGroup reads the result list
 * by index.
 */
package com.dralador.zhxq.data.model;

import java.util.List;

public class ChessProgramList {
	public int currentPage;
	public int endIndex;
	public boolean firstPage;
	public boolean lastPage;
	public int nextPage;
	public int pageCount;
	public int pageSize;
	public int previousPage;
	public List<ChessProgram> result;
}
