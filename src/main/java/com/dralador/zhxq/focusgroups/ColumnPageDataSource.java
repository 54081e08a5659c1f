/*
 * Serves pages of an in-memory program list to the paged focus group. Each request slices the list
 * with PagerUtil and hands the slice to the listener within the same call. The page count reported
 * afterwards is whatever the most recent request computed.
 */
package com.dralador.zhxq.focusgroups;

import com.dralador.common.dao.AsyncDataLoadListener;
import com.dralador.common.ui.focus.PagedFocusGroup;
import com.dralador.zhxq.data.model.ColumnProgram;
import com.dralador.zhxq.util.PagerUtil;

import java.util.ArrayList;
import java.util.List;

public class ColumnPageDataSource extends PagedFocusGroup.CachedPageDataSource<List<ColumnProgram>> {

	public List<ColumnProgram> mColumnPrograms;
	private int mPageSize;
	/**
	 * Only getPageImpl updates this, so getPageCountFromBean returns 0 until a page has been
	 * requested.
	 */
	private int mTotalPage = 0;
	
	public ColumnPageDataSource(List<ColumnProgram> items, int pageSize) {
		mColumnPrograms = items;
		mPageSize = pageSize;
	}

	@Override
	public void getPageImpl(int pageNo, AsyncDataLoadListener<List<ColumnProgram>> l) {
		List<ColumnProgram> programList = new ArrayList<ColumnProgram>();
		if(mColumnPrograms != null && mColumnPrograms.size() > 0){
			PagerUtil<ColumnProgram> pagerUtil = PagerUtil.create(mColumnPrograms, mPageSize);
			programList = pagerUtil.getPagedList(pageNo);
			mTotalPage = pagerUtil.getTotalPage();
		}else {
			mTotalPage = 0;
		}
		// A null or empty list still delivers an empty ArrayList, not null.
		l.onDataLoaded(programList);
	}

	@Override
	public int getPageCountFromBean(List<ColumnProgram> columnItem) {
		return mTotalPage;
	}

}
