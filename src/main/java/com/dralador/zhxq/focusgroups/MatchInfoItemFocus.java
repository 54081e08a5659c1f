/*
 * Binds a paged list of match info entries to a fixed set of item views and drives how each item
 * looks when focused. findEntity maps a position key to an entry of the list's result, and setup
 * fills each view from its entry or hides it. Focus enter and loss swap the item background and
 * play an enlarge or reduce animation. setData keeps its own reference to the list so that
 * setViewBg can later recolor every item background, marking the entry that matches a given model.
 * Clicks are passed to the owning activity.
 */
package com.dralador.zhxq.focusgroups;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralador.common.ui.focus.Dir;
import com.dralador.common.ui.focus.PagedFocusGroup;
import com.dralador.zhxq.R;
import com.dralador.zhxq.data.model.MatchInfo;
import com.dralador.zhxq.data.model.MatchInfoList;
import com.dralador.zhxq.ui.MatchInfoActivity;
import com.dralador.zhxq.util.AnimationUtils;

public class MatchInfoItemFocus extends PagedFocusGroup<MatchInfoList, MatchInfo, View> {
    private MatchInfoActivity mMatchInfoActivity;
    /**
     * The list most recently passed to setData; setViewBg reads it, so setViewBg needs setData to
     * have run first.
     */
    public MatchInfoList mInfoList;
    /**
     * First row of the views array given to the constructor; setViewBg indexes it by the same
     * position as the list's result.
     */
    public View[] mViews;
    public MatchInfoItemFocus(View[][] views, MatchInfoActivity matchInfoActivity) {
        super(Dir.S);
        this.setTransposeGroup(views);
        this.mMatchInfoActivity = matchInfoActivity;
        this.mViews = views[0];
    }
    @Override
    public MatchInfo findEntity(MatchInfoList bean, Integer key) {
        // Returns null for a null list, a null result or a key outside 0 to size minus one, e.g.
        // key 5 on a three-entry result; setup then hides that view.
        if(bean != null && bean.result != null && key >= 0 && key < bean.result.size()) {
            return bean.result.get(key);
        }
        return null;
    }

    @Override
    protected void onChildFocusEnter(View child, MatchInfo entity, Dir from) {
        RelativeLayout rlInfo = (RelativeLayout) child.findViewById(R.id.rl_info_item);
        rlInfo.setBackgroundResource(R.drawable.info_title_pressed);
        AnimationUtils.startEnlargeAnim(child, R.anim.uikit_enlarge_1_1);
    }

    @Override
    protected void onChildFocusLost(View child, MatchInfo entity, Dir to) {
        RelativeLayout rlInfo = (RelativeLayout) child.findViewById(R.id.rl_info_item);
        rlInfo.setBackgroundResource(R.drawable.info_title_normal);
        AnimationUtils.endReduceAnim(child, R.anim.uikit_reduce_1_1);
    }

    @Override
    protected void onChildFocusClicked(View child, MatchInfo entity) {
        mMatchInfoActivity.onClickInfo(entity);
    }

    @Override
    public void setup(View view, MatchInfo entity) {
        super.setup(view, entity);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        ImageView ivState = (ImageView) view.findViewById(R.id.iv_state);
        RelativeLayout rlInfo = (RelativeLayout) view.findViewById(R.id.rl_info_item);
        View bgView = view.findViewById(R.id.info_item_bg);
        // Views are reused across pages, so every visibility is set on both branches rather than
        // left from the previous entry.
        if (entity != null) {
            view.setVisibility(View.VISIBLE);
            rlInfo.setVisibility(View.VISIBLE);
            ivState.setVisibility(View.VISIBLE);
            tvTitle.setText(entity.name);
            // The item whose contentId equals the activity's currently playing content gets the
            // darker background; every other item gets the regular color, so a reused view drops a
            // stale highlight.
            if (mMatchInfoActivity.mCurrentPlayContentId == entity.contentId) {
                bgView.setBackgroundColor(mMatchInfoActivity.getResources().getColor(R.color.color_B3070707));
            } else {
                bgView.setBackgroundColor(mMatchInfoActivity.getResources().getColor(R.color.color_7a7263));
            }
        } else {
            // Clearing the animation first stops an enlarge animation from still showing on a view
            // that is hidden for lack of an entry.
            view.clearAnimation();
            view.setVisibility(View.INVISIBLE);
            rlInfo.setVisibility(View.INVISIBLE);
            ivState.setVisibility(View.INVISIBLE);
        }
    }

    public void setViewBg(MatchInfo model) {
        for (int i = 0; i < mInfoList.result.size(); i++) {
            View bgView = mViews[i].findViewById(R.id.info_item_bg);
            MatchInfo info = mInfoList.result.get(i);
            // An entry is marked only when both its matchId and its name equal the model's; all
            // other backgrounds are reset to the regular color.
            if (info.matchId == model.matchId && info.name.equals(model.name)) {
                bgView.setBackgroundColor(mMatchInfoActivity.getResources().getColor(R.color.color_B3070707));
            } else {
                bgView.setBackgroundColor(mMatchInfoActivity.getResources().getColor(R.color.color_7a7263));
            }
        }
    }

    @Override
    public void setData(MatchInfoList bean) {
        // Stored before delegating, so the list is already in place for setViewBg.
        mInfoList = bean;
        super.setData(bean);
    }
}
