/*
 * One page of match broadcasts with a title; here currentPage is a string, and the page has no
 * endIndex field.
 */
package com.dralador.zhxq.data.model;

import java.util.List;

public class MatchLiveList {
	public String title;
	public String currentPage;
	public boolean firstPage;
	public boolean lastPage;
	public int nextPage;
	public int pageCount;
	public int pageSize;
	public int previousPage;
	public List<MatchLive> result;
}
