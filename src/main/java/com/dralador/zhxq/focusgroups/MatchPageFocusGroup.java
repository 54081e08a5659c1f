/*
 * Handles the previous and next page buttons of the match live list, keeping the current page
 * between 1 and mPageCount and asking the home fragment for that page's entries. findEntity passes
 * the button key through unchanged.
 */
package com.dralador.zhxq.focusgroups;

import android.view.View;

import com.dralador.common.ui.focus.BeanFocusGroup;
import com.dralador.common.ui.focus.Dir;
import com.dralador.zhxq.R;
import com.dralador.zhxq.fragment.HomeMatchFragment;
import com.dralador.zhxq.util.AnimationUtils;

public class MatchPageFocusGroup extends BeanFocusGroup<Integer, Integer, Integer, View> {
    public int mCurrentPage = 1;
    /**
     * One page until set; mPageSize is sent with every page request.
     */
    public int mPageCount = 1;
    public int mPageSize = 12;
    private HomeMatchFragment mMatchFragment;

    public MatchPageFocusGroup(HomeMatchFragment fragment) {
        this.mMatchFragment = fragment;
    }

    @Override
    public Integer findEntity(Integer entity, Integer entityKey) {
        return entityKey;
    }

    @Override
    protected void onChildFocusEnter(View child, Integer entityKey, Dir fromDir) {
        AnimationUtils.startEnlargeAnim(child, R.anim.uikit_enlarge_1_1);
    }

    @Override
    protected void onChildFocusLost(View child, Integer entityKey, Dir toDir) {
        AnimationUtils.endReduceAnim(child, R.anim.uikit_reduce_1_1);
    }

    @Override
    protected void onChildFocusClicked(View child, Integer entityKey) {
        super.onChildFocusClicked(child, entityKey);
        // Key 1 steps back a page and key 2 forward; any other key leaves the page as is but still
        // requests it when it is in range.
        if (entityKey == 1) {
            mCurrentPage--;
        } else if (entityKey == 2) {
            mCurrentPage++;
        }
        // Out-of-range steps are undone with no request: on page 1, key 1 gives 0, reset to 1;
        // with 3 pages on page 3, key 2 gives 4, clamped to 3.
        if (mCurrentPage != 0 && mCurrentPage <= mPageCount) {
            mMatchFragment.getMatchLiveList(mCurrentPage, mPageSize);
        } else {
            if (mCurrentPage == 0) {
                mCurrentPage = 1;
            }
            if (mCurrentPage > mPageCount) {
                mCurrentPage = mPageCount;
            }
        }
    }
}
