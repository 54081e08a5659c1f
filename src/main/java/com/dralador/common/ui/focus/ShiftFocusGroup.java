/*
 * Keeps a fixed set of views bound to a sliding window over a bean's entities, so moving past the
 * edge along one axis scrolls the data instead of leaving the group. map assigns each view an
 * integer key, and setData looks up the entity at key plus mOffset for each view and binds it.
 * onBorderReached moves mOffset by mStep, then calls setData again. When a fixed view is set, it
 * is the only view that can take focus, and entering the group always lands on it.
 */
package com.dralador.common.ui.focus;

import android.view.View;

public abstract class ShiftFocusGroup<B, E, V extends View> //
		extends BeanFocusGroup<B, Integer, E, V> {

	/**
	 * Direction that moves the window forward, raising mOffset by mStep; its opposite lowers it.
	 */
	protected final Dir mShiftDownDir;

	public ShiftFocusGroup(Dir shiftDownDir) {
		super();
		mShiftDownDir = shiftDownDir;
	}

	public ShiftFocusGroup(Dir shiftDownDir, V[][] views) {
		super(views);
		mShiftDownDir = shiftDownDir;
	}

	/**
	 * When non-null, setData lets only this view take focus, and onFocusEnter goes straight to it.
	 */
	protected V mFixedView;

	/**
	 * Added to every view's key before the entity lookup; only onBorderReached changes it.
	 */
	protected int mOffset = 0;
	private int mStep = 1;

	public void setFixedView(V fixed) {
		mFixedView = fixed;
	}
	
	public void setStep(int step) {
		mStep = step;
	}

	/**
	 * Replaces all mappings, so views from an earlier call are forgotten; with startWith 3 and
	 * three views the keys are 3, 4 and 5.
	 */
	public void map(int startWith, V[] views) {
		mKeyVMap.clear();
		mViewKeyMap.clear();
		final int length = views.length;

		for (int i = 0; i < length; i++) {
			int key = i + startWith;
			final V view = views[i];
			mKeyVMap.put(key, view);
			mViewKeyMap.put(view, key);
		}
	}

	public void map(V[] views) {
		map(0, views);
	}

	@Override
	public void setData(B bean) {
		mData = bean;
		// A view with no entity at its shifted key gets a null entity and, without a fixed view,
		// cannot take focus.
		for (int key : mKeyVMap.keySet()) {
			V view = mKeyVMap.get(key);
			E info = findEntity(bean, key + mOffset);
			if (view != null) {
				setup(view, info);
				
				//if there is a fixed view, only the fixed view can take focus
				if(this.mFixedView != null){
					getFocusable(view).setCanSetFocus(view == this.mFixedView);
				} else{
					getFocusable(view).setCanSetFocus(info != null);
				}
				
			}
		
		}
	}

	@Override
	protected final E findEntity(V view) {
		// The view must be one registered by map, because the looked-up Integer key is unboxed.
		return view == null ? null : findEntity(mData, mViewKeyMap.get(view)
				+ mOffset);
	}
	
	@Override
	protected boolean onBorderReached(Dir dir) {
		// Moving along the shift direction scrolls the data instead of leaving the group
		if ((dir == mShiftDownDir || (dir == mShiftDownDir.opposite()))
				&& currentCell != null && mData != null) {
			// The new offset is only tried here: with key 2, mOffset 0 and step 1, moving in
			// mShiftDownDir checks the entity at key 3 and keeps the offset only if one exists.
			int offset = mOffset + (mShiftDownDir == dir? mStep : -mStep);
			// Assumes the focused cell is a DelegatedFocusGroup.Delegator, so the cast can reach
			// its view.
			V view = ((V) ((DelegatedFocusGroup.Delegator) currentCell).mView);
			int key = mViewKeyMap.get(view) + offset;
			E e = findEntity( mData, key);
			if (e == null) {
				// There is no data past this edge, so the move is handled as a normal border.
				return super.onBorderReached(dir);
			} else {
				mOffset = offset;
				setData(mData);
				if (mListener != null) {
					mListener.onBeanFocused(findEntity(view), view);
				}
				// Returning true keeps focus on the same view, which now shows shifted data.
				return true;
			}
		}
		return super.onBorderReached(dir);
	}

	@Override
	public void onFocusEnter(Dir from) {
		if( this.mFixedView != null && this.getFocusable(mFixedView) != null){
			currentCell = this.getFocusable(mFixedView);
			currentCell.onFocusEnter(from);
			if (mListener != null) {
				mListener.onBeanFocused(findEntity(mFixedView), mFixedView);
			}
		} else {
			super.onFocusEnter(from);
		}
	}
	
}
