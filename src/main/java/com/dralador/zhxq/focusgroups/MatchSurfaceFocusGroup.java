/*
 * Gives the activity's surface view a pressed background while it has focus and a normal one
 * otherwise, and forwards clicks on it to the activity.
 */
package com.dralador.zhxq.focusgroups;

import android.view.View;

import com.dralador.common.ui.focus.DelegatedFocusGroup;
import com.dralador.common.ui.focus.Dir;
import com.dralador.zhxq.R;
import com.dralador.zhxq.ui.MatchInfoActivity;

public class MatchSurfaceFocusGroup extends DelegatedFocusGroup{

    private MatchInfoActivity mMatchInfoActivity;
    public MatchSurfaceFocusGroup(MatchInfoActivity matchInfoActivity) {
        this.mMatchInfoActivity = matchInfoActivity;
    }

    @Override
    protected void onChildFocusEnter(View view, Dir fromDir) {
        view.setBackgroundResource(R.drawable.item_surface_pressed);
    }

    @Override
    protected void onChildFocusLost(View view, Dir toDir) {
        view.setBackgroundResource(R.drawable.item_surface_normal);
    }

    @Override
    protected void onChildFocusClicked(View view) {
        // The click carries no entry, since this group has a single surface view rather than a
        // list.
        mMatchInfoActivity.onClickSurfaceView();
    }
}
