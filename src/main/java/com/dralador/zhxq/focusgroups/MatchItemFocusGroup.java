/*
 * Shows a paged grid of match projects on image views, each paired with a bound text view that
 * holds the project name. findEntity picks the entry of the list's result by position, and setup
 * loads the image and name or hides both views when there is no entry. Focus enter plays an
 * enlarge animation, focus loss clears it, and a click hands the project to the home fragment.
 */
package com.dralador.zhxq.focusgroups;

import android.view.View;
import android.widget.TextView;

import com.dralador.common.ui.ScaleImageView;
import com.dralador.common.ui.focus.Dir;
import com.dralador.common.ui.focus.PagedFocusGroup;
import com.dralador.zhxq.R;
import com.dralador.zhxq.data.model.MatchProject;
import com.dralador.zhxq.data.model.MatchProjectList;
import com.dralador.zhxq.fragment.HomeMatchFragment;
import com.dralador.zhxq.util.AnimationUtils;
import com.dralador.zhxq.util.ImageUtil;

public class MatchItemFocusGroup extends PagedFocusGroup<MatchProjectList, MatchProject, ScaleImageView> {
    private HomeMatchFragment mMatchFragment;
    public MatchItemFocusGroup(ScaleImageView[][] views, HomeMatchFragment matchFragment) {
        super(Dir.S, views);
        this.mMatchFragment = matchFragment;
    }
    @Override
    public MatchProject findEntity(MatchProjectList bean, Integer key) {
        // Null input or an out-of-range key yields null, which setup treats as an empty slot.
        if(bean != null && bean.result != null && key >= 0 && key < bean.result.size()) {
            return bean.result.get(key);
        }
        return null;
    }
    @Override
    protected void onChildFocusEnter(ScaleImageView view,  MatchProject entity, Dir from) {
        // The view with id match_item gets a different enlarge animation from every other cell.
        if (view.getId() == R.id.match_item) {
            AnimationUtils.startEnlargeAnim(view, R.anim.uikit_enlarge_1_0_5);
        } else {
            AnimationUtils.startEnlargeAnim(view, R.anim.uikit_enlarge_1_1);
        }
    }

    @Override
    protected void onChildFocusLost(ScaleImageView child, MatchProject entity, Dir to) {
        // Focus loss only clears the running animation; there is no reduce animation as a
        // counterpart to the enlarge.
        child.clearAnimation();
    }

    @Override
    protected void onChildFocusClicked(ScaleImageView view, MatchProject entity) {
        mMatchFragment.onClickMatchProject(entity);
    }

    @Override
    public void setup(ScaleImageView view, MatchProject entity) {
        // The text view is the one bound to this image view, so image and name are always shown or
        // hidden together.
        TextView textView = (TextView) view.getBindView();
        if (entity != null) {
            view.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            ImageUtil.loadImage(view, entity.matchImg);
            textView.setText(entity.name);
        } else {
            view.clearAnimation();
            // GONE rather than INVISIBLE, so an empty slot and its label take up no layout space.
            view.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setData(MatchProjectList bean) {
        super.setData(bean);
    }
}
