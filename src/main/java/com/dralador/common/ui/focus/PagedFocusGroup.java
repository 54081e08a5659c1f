/*
 * Adds paging to a focus grid keyed by integers: when focus hits the border in the page-down
 * direction or its opposite, the next or previous page is requested from a PagedDataSource with
 * this group as listener. The page comes back through onDataLoaded and setData, which rebinds the
 * views and then moves focus to the entry side of the new page. CachedPageDataSource keeps loaded
 * pages in a table and takes the page count from each loaded bean.
 */
package com.dralador.common.ui.focus;

import android.view.View;

import com.dralador.common.dao.AsyncDataLoadListener;

import java.util.Hashtable;

public abstract class PagedFocusGroup<B, E, V extends View> extends BeanFocusGroup<B, Integer, E, V> {

	public PagedDataSource<B> mPageDataSource;
	public int mPage = 0;
	public Dir mPendingPaging = null;
	
	protected final Dir mPageDownDir;
	
	public PagedFocusGroup(Dir pageDownDir) {
		super();
		mPageDownDir = pageDownDir;
	}

	public PagedFocusGroup(Dir pageDownDir, V[][] views) {
		super(views);
		mPageDownDir = pageDownDir;
	}

	public void setPageDataSource(PagedDataSource<B> pageDataSource, int page){
		mPageDataSource = pageDataSource;
		mPage = page;
		mPageDataSource.getPage(page, this);
	}
	
	/**
	 * Adds to the existing mappings without clearing them first.
	 */
	public void map(int startWith, V[] views){
        for(int i=0; i<views.length; i++){
        	int k = i+startWith;
        	V v = views[i];
            mKeyVMap.put(k, v);
            mViewKeyMap.put(v, k);
        }
    }

	public void map(V[] views){
    	map(0, views);
    }
	
	@Override
	protected boolean onBorderReached(Dir dir) {
		boolean result = true;
		if((dir == mPageDownDir || dir == mPageDownDir.opposite())
				&& currentCell != null && mPageDataSource != null){
			// Pages count from 1: with page-down E, page 2 of 3 goes to 3 on E and to 1 on W,
			// while E on page 3 or W on page 1 goes to the superclass.
			int newPage = mPage + (mPageDownDir == dir ? 1 : -1);
			if(newPage>0 && newPage<=mPageDataSource.getPageCount()){
				mPage = newPage;
				mPendingPaging = dir;
				mPageDataSource.getPage(mPage, this);
			}else{
				result = super.onBorderReached(dir);
			}
		}else{
			result = super.onBorderReached(dir);
		}
		return result;
	}
	
	@Override
	public void setData(B bean) {
		super.setData(bean);
		// Runs after the views are rebound and their focusability updated, so re-entering from the
		// opposite side, W after paging E, walks west from the current cell to the farthest cell
		// with data in that row.
		if(mPendingPaging != null){
			onFocusLost(mPendingPaging);
			onFocusEnter(mPendingPaging.opposite());
			mPendingPaging = null;
		}
	}
	
	public static interface PagedDataSource<P>{
		
		public int getPageCount();

		public void getPage(int page, AsyncDataLoadListener<P> listener);
	}
	
	public static abstract class CachedPageDataSource<P>
		implements PagedDataSource<P>, AsyncDataLoadListener<P>{
		protected Hashtable<Integer, P> mCache = new Hashtable<Integer, P>();
		protected AsyncDataLoadListener<P> mListener;
		protected int mPageCount;
		protected int mPage;
		
		@Override
		public int getPageCount() {
			return mPageCount;
		}

		/**
		 * Only the latest page and listener are kept: a load that returns after a later page was
		 * asked for is cached under its own page and not shown. A cache hit notifies the listener
		 * synchronously.
		 */
		@Override
		public final void getPage(final int page, AsyncDataLoadListener<P> listener) {
			mPage = page;
			mListener = listener;
			P result = mCache.get(page);
			if(result == null){
				getPageImpl(page, new AsyncDataLoadListener<P>() {
					@Override
					public void onDataLoaded(P data) {
						if(page == mPage){
							CachedPageDataSource.this.onDataLoaded(data);
						}else if(data != null){
							mCache.put(page, data);
						}
					}
				});
			}else{
				onDataLoaded(result);
			}
		}

		//handlers
		@Override
		public void onDataLoaded(P data) {
			// A null page is not cached and leaves the page count unchanged, but the listener
			// still receives the null.
			if(data != null){
				mCache.put(mPage, data);
				// Until a page has loaded, getPageCount returns 0, so PagedFocusGroup's range
				// check rejects every new page.
				mPageCount = getPageCountFromBean(data);
			}
			if(mListener != null){
				mListener.onDataLoaded(data);
			}
		}
		//abstracts
		public abstract void getPageImpl(int page, AsyncDataLoadListener<P> listener);
		
		//user code
		public void clear(){
			mCache.clear();
		}
		public Hashtable<Integer, P> getCacheData(){
			return mCache;
		}
		public void putCacheData(int page, P data){
			mCache.put(page, data);
		}
		public abstract int getPageCountFromBean(P bean);
		
		public void updatePageView(View pageUp, View pageDown, int currentPage, int pageCount){
			if(pageUp != null){
				pageUp.setVisibility(currentPage==1 ? View.INVISIBLE : View.VISIBLE);
			}
			// A count of 0 leaves pageDown unchanged; on page 3 of 3 pageDown becomes INVISIBLE.
			if(pageDown != null && pageCount !=0){
				pageDown.setVisibility(currentPage==pageCount ? View.INVISIBLE : View.VISIBLE);
			}
		}
	}
}
