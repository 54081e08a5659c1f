/*
 * Shows a paged grid of chess program posters. Each ScaleImageView gets a poster image, and the
 * TextView bound to it gets the program name. Focus plays an enlarge animation, and a click passes
 * the program to HomeChesserFragment.setChesserItemPlay. Slots without a program are hidden and
 * made unfocusable.
 */
package com.dralador.zhxq.focusgroups;

import android.view.View;
import android.widget.TextView;

import com.dralador.common.ui.ScaleImageView;
import com.dralador.common.ui.focus.Dir;
import com.dralador.common.ui.focus.PagedFocusGroup;
import com.dralador.zhxq.R;
import com.dralador.zhxq.data.model.ChessProgram;
import com.dralador.zhxq.data.model.ChessProgramList;
import com.dralador.zhxq.fragment.HomeChesserFragment;
import com.dralador.zhxq.util.AnimationUtils;
import com.dralador.zhxq.util.ImageUtil;

public class ChesserItemFocusGroup extends
		PagedFocusGroup<ChessProgramList, ChessProgram, ScaleImageView> {

	private HomeChesserFragment mHomeChesserFragment;

	public ChesserItemFocusGroup(ScaleImageView[][] views,
			HomeChesserFragment homeChesserFragment) {
		super(Dir.S, views);
		mHomeChesserFragment = homeChesserFragment;
	}

	@Override
	public ChessProgram findEntity(ChessProgramList bean, Integer key) {
		// This guards against both a null page and a null result list; an index out of range gives
		// null, which becomes an empty slot.
		if (bean != null && bean.result != null
				&& key < bean.result.size() && key >= 0) {
			return bean.result.get(key);
		}
		return null;
	}

	@Override
	protected void onChildFocusEnter(ScaleImageView view, ChessProgram entity,
			Dir from) {
		super.onChildFocusEnter(view, entity, from);
		AnimationUtils.startEnlargeAnim(view, R.anim.uikit_enlarge_1_1);
	}

	@Override
	protected void onChildFocusLost(ScaleImageView view, ChessProgram entity,
			Dir to) {
		super.onChildFocusLost(view, entity, to);
		view.clearAnimation();
	}

	@Override
	protected void onChildFocusClicked(ScaleImageView view, ChessProgram entity) {
		super.onChildFocusClicked(view, entity);
		if (entity != null) {
			mHomeChesserFragment.setChesserItemPlay(entity);
		}
	}

	@Override
	public void setup(ScaleImageView view, ChessProgram entity) {
		super.setup(view, entity);
		// The name label is the view bound to the poster, so each poster must have a TextView
		// bound to it for this cast and the later calls.
		TextView tvName = (TextView) view.getBindView();
		// Clearing the animation first stops a reused view from keeping the enlarged look of an
		// earlier entity.
		view.clearAnimation();

		if (entity != null) {
			view.setVisibility(View.VISIBLE);
			tvName.setVisibility(View.VISIBLE);
			ImageUtil.loadImage(view, entity.poster);
			tvName.setText(entity.name);
		} else {
			// An empty slot becomes unfocusable so focus cannot land on a hidden poster; INVISIBLE
			// keeps its layout space, so the grid keeps its shape.
			setCanFocus(view, false);
			view.setVisibility(View.INVISIBLE);
			tvName.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void setData(ChessProgramList bean) {
		super.setData(bean);
	}

}
