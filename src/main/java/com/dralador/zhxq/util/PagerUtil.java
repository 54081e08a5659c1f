/*
 * Splits a list into pages of mPageSize items, returned as subList views of the original list.
 */
package com.dralador.zhxq.util;

import java.util.List;

/**
 * 列表分页，页码从1开始，最后一页可能不满
 */
public class PagerUtil<T> {

    private final List<T> mItems;
    private final int mPageSize;

    private PagerUtil(List<T> items, int pageSize) {
        mItems = items;
        mPageSize = pageSize;
    }

    public static <T> PagerUtil<T> create(List<T> items, int pageSize) {
        return new PagerUtil<T>(items, pageSize);
    }

    /**
     * 如30条每页26条：第1页26条，第2页4条
     */
    public List<T> getPagedList(int pageNo) {
        int from = (pageNo - 1) * mPageSize;
        // Five items with page size 2, page 3: from is 4 and the end is min(6, 5) = 5, giving one
        // item.
        return mItems.subList(from, Math.min(from + mPageSize, mItems.size()));
    }

    public int getTotalPage() {
        // Ceiling division: (5 + 2 - 1) / 2 = 3, and an empty list gives 0.
        return (mItems.size() + mPageSize - 1) / mPageSize;
    }
}
