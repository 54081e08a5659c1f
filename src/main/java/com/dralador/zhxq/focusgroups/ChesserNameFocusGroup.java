/*
 * Drives the paged list of player names for the chosen country. Labels get the players' names, the
 * focused label looks pressed, and a click marks that player while HomeChesserFragment loads the
 * player's programs. When nothing has been clicked, setup marks the first player of chesserList as
 * selected. Unlike the country row, a new list does not reset the clicked player.
 */
package com.dralador.zhxq.focusgroups;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralador.common.ui.focus.Dir;
import com.dralador.common.ui.focus.PagedFocusGroup;
import com.dralador.zhxq.R;
import com.dralador.zhxq.data.model.Chesser;
import com.dralador.zhxq.data.model.ChesserList;
import com.dralador.zhxq.fragment.HomeChesserFragment;

public class ChesserNameFocusGroup extends
		PagedFocusGroup<ChesserList, Chesser, TextView> {

	private TextView mEnterView;
	private Chesser mClickChesser = null;
	private HomeChesserFragment mHomeChesserFragment;
	private ImageView mIvMatchUp;
	private ImageView mIvMatchDown;
	private TextView[] mChesserNameViews;
	public ChesserList chesserList;

	public ChesserNameFocusGroup(TextView[][] views,
			HomeChesserFragment homeChesserFragment, ImageView ivUp,
			ImageView ivDown) {
		super(Dir.S);
		setTransposeGroup(views);
		// Only the first row of views is kept, so clearNameFocus resets backgrounds on that row
		// alone.
		mChesserNameViews = views[0];
		mHomeChesserFragment = homeChesserFragment;
		mIvMatchUp = ivUp;
		mIvMatchDown = ivDown;
	}

	@Override
	public Chesser findEntity(ChesserList bean, Integer key) {
		// A non-null page must carry a non-null result list; an index outside it gives null, which
		// becomes an empty slot.
		if (bean != null && key < bean.result.size() && key >= 0) {
			return bean.result.get(key);
		}
		return null;
	}

	@Override
	protected void onChildFocusEnter(TextView view, Chesser entity, Dir from) {
		super.onChildFocusEnter(view, entity, from);
		view.setBackgroundResource(R.drawable.chesser_name_pressed);
		mEnterView = view;
	}

	@Override
	protected void onChildFocusLost(TextView view, Chesser entity, Dir to) {
		super.onChildFocusLost(view, entity, to);
		view.setBackgroundResource(0);
		// The selected look comes back when focus leaves the clicked player; the match uses object
		// identity, not id.
		if (mClickChesser == entity) {
			view.setBackgroundResource(R.drawable.chesser_name_normal);
		}
	}

	@Override
	protected void onChildFocusClicked(TextView view, Chesser entity) {
		super.onChildFocusClicked(view, entity);
		// clearNameFocus also forgets mClickChesser and mEnterView; the new selection is stored
		// only after the fragment call.
		clearNameFocus();
		mHomeChesserFragment.setChesserItemDatas(entity);
		view.setBackgroundResource(R.drawable.chesser_name_normal);
		mClickChesser = entity;
	}

	@Override
	public void setup(TextView view, Chesser entity) {
		super.setup(view, entity);

		if (entity != null) {
			setCanFocus(view, true);
			view.setVisibility(View.VISIBLE);
			view.setText(entity.name);
			view.setBackgroundResource(0);

			// With no click yet, the first player of the current page is the default selection, so
			// chesserList must already be set and its result must be non-empty.
			if (mClickChesser == null) {
				Chesser c = chesserList.result.get(0);
				if (c.id == entity.id && c.name.equals(entity.name)) {
					mClickChesser = entity;
					view.setBackgroundResource(R.drawable.chesser_name_normal);
				} else {
					view.setBackgroundResource(0);
				}
			} else {
				// After a click, the clicked player keeps the selected look, and the label that
				// last took focus keeps the pressed look.
				if (mClickChesser == entity) {
					view.setBackgroundResource(R.drawable.chesser_name_normal);
				} else if (mEnterView == view) {
					view.setBackgroundResource(R.drawable.chesser_name_pressed);
				}
			}

		} else {
			setCanFocus(view, false);
			view.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void setData(ChesserList bean) {
		// Stored before super.setData because setup reads chesserList to find the default
		// selection.
		chesserList = bean;
		super.setData(bean);
	}

	/**
	 * Clears the looks in the first row and forgets the clicked and entered labels, so the next
	 * setup falls back to the first player.
	 */
	public void clearNameFocus() {
		for (TextView view : mChesserNameViews) {
			view.setBackgroundResource(0);
		}
		mClickChesser = null;
		mEnterView = null;
	}

}
