/*
 * Page source for the match list. Each page request asks HomeMatchFragment for mPageSize items,
 * records the page count the response reports, and then forwards the response to the waiting
 * listener.
 */
package com.dralador.zhxq.focusgroups;

import com.dralador.common.dao.AsyncDataLoadListener;
import com.dralador.common.ui.focus.PagedFocusGroup;
import com.dralador.zhxq.data.model.MatchProjectList;
import com.dralador.zhxq.fragment.HomeMatchFragment;

public class MatchPageDataSource extends PagedFocusGroup.CachedPageDataSource<MatchProjectList> {
    public int mPageSize = 6;
    public int mPageCount = 0;
    public HomeMatchFragment mMatchFragment;

    public MatchPageDataSource(HomeMatchFragment matchFragment) {
        this.mMatchFragment = matchFragment;
    }

    @Override
    public void getPageImpl(int index, final AsyncDataLoadListener<MatchProjectList> l) {
        mMatchFragment.getMatchProjectList(index, mPageSize, new AsyncDataLoadListener<MatchProjectList>() {
            @Override
            public void onDataLoaded(MatchProjectList data) {
                mPageCount = data.pageCount;
                l.onDataLoaded(data);
            }
        });
    }

    @Override
    public int getPageCountFromBean(MatchProjectList matchProjects) {
        // Returns the count stored from the last loaded page instead of reading the bean. It stays
        // 0 until a page arrives.
        return mPageCount;
    }
}
