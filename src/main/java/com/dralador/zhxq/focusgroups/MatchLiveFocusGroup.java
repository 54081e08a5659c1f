/*
 * Fills a paged column of text views with live match listings taken from a plain list, one line
 * per entry, and hides the views that have no entry. Clicks are not handled here.
 */
package com.dralador.zhxq.focusgroups;

import android.view.View;
import android.widget.TextView;

import com.dralador.common.ui.focus.Dir;
import com.dralador.common.ui.focus.PagedFocusGroup;
import com.dralador.zhxq.R;
import com.dralador.zhxq.data.model.MatchLive;
import com.dralador.zhxq.fragment.HomeMatchFragment;
import com.dralador.zhxq.util.DateTimeUtil;

import java.util.List;

public class MatchLiveFocusGroup extends PagedFocusGroup<List<MatchLive>, MatchLive, TextView> {
    private HomeMatchFragment mMatchFragment;
    public MatchLiveFocusGroup(TextView[][] textViews, HomeMatchFragment matchFragment) {
        super(Dir.S);
        this.setTransposeGroup(textViews);
        this.mMatchFragment = matchFragment;
    }

    @Override
    public MatchLive findEntity(List<MatchLive> bean, Integer key) {
        // A null or empty list or an out-of-range key yields null, and setup then hides that text
        // view.
        if(bean != null && bean.size() > 0 && key >= 0 && key < bean.size() ) {
            return bean.get(key);
        }
        return null;
    }

    @Override
    public void setup(TextView view, MatchLive entity) {
        super.setup(view, entity);
        if (entity != null) {
            view.setVisibility(View.VISIBLE);
            // The title string resource is filled with the start date reformatted from yyyy-MM-dd,
            // the start time shortened from HH:mm:ss to HH:mm, and the program name.
            view.setText(String.format(mMatchFragment.getResources().getText(R.string.match_info_title).toString(), DateTimeUtil.getDateTimeAllDetails(entity.startDate, "yyyy-MM-dd", "MM月dd日"), DateTimeUtil.getDateTimeAllDetails(entity.startTime, "HH:mm:ss", "HH:mm"), entity.programName));
        } else {
            // INVISIBLE keeps the slot's layout space, so the remaining rows do not shift.
            view.setVisibility(View.INVISIBLE);
        }
    }
}
