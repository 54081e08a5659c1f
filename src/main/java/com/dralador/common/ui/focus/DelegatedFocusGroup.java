/*
 * Turns a grid of plain views into a grid of focus cells: each non-null view gets a Delegator,
 * recorded in a view-to-Delegator table, and the Delegator grid goes to the Focusable setGroup.
 * Each Delegator passes its focus events, with its view, to this group's onChild hooks, which do
 * nothing here and are overridden by subclasses; whether a view may take focus is the Delegator's
 * own flag.
 */
package com.dralador.common.ui.focus;

import android.view.View;

import java.util.Hashtable;

public class DelegatedFocusGroup extends SimpleFocusGroup {
	private Hashtable<View, Delegator> viewMap = new Hashtable<View, Delegator>();
	
	public DelegatedFocusGroup() {
		super();
	}
	public DelegatedFocusGroup(View[][] group){
		super();
		setGroup(group);
	}
	public void setGroup(View[][] group){
		// Cleared first so getFocusable and setCanFocus stop finding views of a previous grid.
		viewMap.clear();
		Delegator d;
		Focusable[][] delegaters = new Focusable[group.length][];
		for(int r=0; r<group.length; r++){
			delegaters[r] = new Focusable[group[r].length];
			for(int c=0; c<group[r].length; c++){
				// A null view leaves a null cell, which the focus navigation skips.
				if(group[r][c] != null){
					d = createFocusable(group[r][c]);
					delegaters[r][c] = d;
					//put into map
					viewMap.put(group[r][c], d);
				}
			}
		}
		setGroup(delegaters);
	}
	/**
	 * Swaps rows and columns, padding short rows with null: {{a,b,c},{d}} becomes
	 * {{a,d},{b,null},{c,null}}.
	 */
	public void setTransposeGroup(View[][] group){
		//transpose
		int maxRow = -1;
		for(View[] row : group){
			maxRow = Math.max(maxRow, row.length);
		}
		View[][] transposeGroup = new View[maxRow][];
		for(int r=0; r<maxRow; r++){
			transposeGroup[r] = new View[group.length];
			for(int c=0; c<group.length; c++){
				View v = null;
				if(group[c].length>r){
					v = group[c][r];
				}
				transposeGroup[r][c] = v;
			}
		}
		//同setGroup
		setGroup(transposeGroup);
	}
	
	protected Delegator getFocusable(View v){
		return viewMap.get(v);
	}
	/**
	 * Subclasses can override this to wrap each view in their own Delegator subclass.
	 */
	protected Delegator createFocusable(View v){
		return new Delegator(v);
	}
	public void setCanFocus(View v, boolean canFocus){
		Delegator f = getFocusable(v);
		// Views not in the current grid are ignored.
		if(f != null){
			f.setCanSetFocus(canFocus);
		}
	}

	/**event handlers*/
	protected void onChildFocusClicked(View child) {
	}

	protected boolean onChildFocusChange(View child, Dir to) {
		return false;
	}
	
	protected void onChildFocusLost(View child, Dir to) {
	}

	
	protected void onChildFocusEnter(View child, Dir from) {
	}
	
	
	/**
	 * 视图的焦点代理，将焦点事件转给外部的focusGroup处理
	 */
	protected class Delegator implements Focusable{
		protected boolean canFocus = true;
		protected View mView;
		
		public Delegator(View v){
			mView = v;
		}
		
		@Override
		public void onFocusEnter(Dir from) {
			onChildFocusEnter(mView, from);
		}

		@Override
		public void onFocusLost(Dir to) {
			onChildFocusLost(mView, to);
		}

		@Override
		public boolean onFocusChange(Dir to) {
			return onChildFocusChange(mView, to);
		}

		@Override
		public void onFocusClicked() {
			onChildFocusClicked(mView);
		}

		@Override
		public boolean canSetFocus() {
			return canFocus;
		}
		
		public void setCanSetFocus(boolean canFocus) {
			this.canFocus = canFocus;
		}

	}
}
