/*
 * Handles focus on a single surface view of a home fragment. Entering swaps in the pressed
 * background, and leaving restores the normal one. A click is routed to onClickSurfaceView on
 * whichever of the three home fragment types was given.
 */
package com.dralador.zhxq.focusgroups;

import android.view.View;

import com.dralador.common.ui.focus.DelegatedFocusGroup;
import com.dralador.common.ui.focus.Dir;
import com.dralador.zhxq.R;
import com.dralador.zhxq.fragment.AbsHomeFragment;
import com.dralador.zhxq.fragment.HomeInfoFragment;
import com.dralador.zhxq.fragment.HomeLiveFragment;
import com.dralador.zhxq.fragment.HomeMainFragment;

public class MainSurfaceFocusGroup extends DelegatedFocusGroup {

	private AbsHomeFragment mAbsHomeFragment;

	public MainSurfaceFocusGroup(AbsHomeFragment fragment){
		this.mAbsHomeFragment = fragment;
	}
	@Override
	protected void onChildFocusEnter(View view, Dir srcDir) {
		view.setBackgroundResource(R.drawable.item_surface_pressed);
	}

	@Override
	protected void onChildFocusLost(View view, Dir targetDir) {
		view.setBackgroundResource(R.drawable.item_surface_normal);

	}
	
	@Override
	protected void onChildFocusClicked(View view) {
		// The instanceof chain picks the concrete fragment type, and any other AbsHomeFragment
		// subtype makes the click do nothing.
		if(mAbsHomeFragment instanceof HomeMainFragment){
			((HomeMainFragment)mAbsHomeFragment).onClickSurfaceView();
		}else if(mAbsHomeFragment instanceof HomeLiveFragment){
			((HomeLiveFragment)mAbsHomeFragment).onClickSurfaceView();
		}else if(mAbsHomeFragment instanceof HomeInfoFragment){
			((HomeInfoFragment) mAbsHomeFragment).onClickSurfaceView();
		}
	}

}
