/*
 * Shows a shifting row of column category images. A click tells HomeColumnFragment to load the
 * programs of the chosen category. Gaining focus plays an enlarge animation and losing it plays a
 * reduce animation. Slots with no category are hidden.
 */
package com.dralador.zhxq.focusgroups;

import android.view.View;

import com.dralador.common.ui.ScaleImageView;
import com.dralador.common.ui.focus.Dir;
import com.dralador.common.ui.focus.ShiftFocusGroup;
import com.dralador.zhxq.R;
import com.dralador.zhxq.data.model.ColumnCategory;
import com.dralador.zhxq.fragment.HomeColumnFragment;
import com.dralador.zhxq.util.AnimationUtils;
import com.dralador.zhxq.util.ImageUtil;

import java.util.List;

public class ColumnCategoryFocusGroup extends
		ShiftFocusGroup<List<ColumnCategory>, ColumnCategory, ScaleImageView> {

	private HomeColumnFragment mColumnFragment;

	public ColumnCategoryFocusGroup(ScaleImageView[][] views,
			HomeColumnFragment fragment) {
		super(Dir.E, views);
		mColumnFragment = fragment;
	}

	@Override
	public ColumnCategory findEntity(List<ColumnCategory> bean, Integer key) {
		// A null or empty list, or an index outside it, gives null, which setup hides.
		if (bean != null && bean.size() > 0 && key < bean.size() && key >= 0) {
			return bean.get(key);
		}
		return null;
	}

	@Override
	protected void onChildFocusEnter(ScaleImageView view,
			ColumnCategory entity, Dir from) {
		// Unlike the other groups here, the enter and lost handlers make no super call and only
		// animate.
		AnimationUtils.startEnlargeAnim(view, R.anim.uikit_enlarge_1_1_5);
	}

	@Override
	protected void onChildFocusLost(ScaleImageView view, ColumnCategory entity,
			Dir to) {
		// The enlarge animation is cleared before the reduce animation starts on the same view.
		view.clearAnimation();
		AnimationUtils.endReduceAnim(view, R.anim.uikit_reduce_1_1_5);
	}

	@Override
	protected void onChildFocusClicked(ScaleImageView view,
			ColumnCategory entity) {
		super.onChildFocusClicked(view, entity);
		mColumnFragment.getColumnProgramList(entity);
	}

	@Override
	public void setup(ScaleImageView view, ColumnCategory entity) {
		if (entity != null) {
			view.setVisibility(View.VISIBLE);
			initData(entity, view);
		} else {
			// Clearing the animation stops an empty slot from keeping the enlarged look of a
			// previous entity.
			view.clearAnimation();
			view.setVisibility(View.INVISIBLE);
		}
	}

	private void initData(ColumnCategory entity, ScaleImageView view) {
		ImageUtil.loadImage(view, entity.defaultImg);
	}
}
