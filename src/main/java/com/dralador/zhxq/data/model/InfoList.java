/*
 * One page of info items, with the same paging fields as the other list pages.
 */
package com.dralador.zhxq.data.model;

import java.util.List;

public class InfoList {
	public int currentPage;
	public int endIndex;
	public boolean firstPage;
	public boolean lastPage;
	public int nextPage;
	public int pageCount;
	public int pageSize;
	public int previousPage;
	public List<InfoItem> result;
}
