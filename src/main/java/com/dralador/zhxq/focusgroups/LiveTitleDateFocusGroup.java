/*
 * Shows a row of date tabs for the live schedule; each tab displays its timeStr, and the tab for
 * today's date gets the pressed background. Focus only scales a tab up and down. A click resets
 * every tab to the normal background, presses the clicked one, and passes its date to the live
 * fragment's initLiveInfo. Because setup re-derives the background from today's date, a later
 * rebind moves the pressed look back to today.
 */
package com.dralador.zhxq.focusgroups;

import android.view.View;
import android.widget.TextView;

import com.dralador.common.ui.focus.BeanViewsFocusGroup;
import com.dralador.common.ui.focus.Dir;
import com.dralador.zhxq.R;
import com.dralador.zhxq.data.model.LiveDate;
import com.dralador.zhxq.data.model.LiveDateList;
import com.dralador.zhxq.fragment.HomeLiveFragment;
import com.dralador.zhxq.util.AnimationUtils;
import com.dralador.zhxq.util.DateTimeUtil;

public class LiveTitleDateFocusGroup extends BeanViewsFocusGroup<LiveDateList, LiveDate, TextView> {

	private HomeLiveFragment mLiveFragment;
	/**
	 * setGroup fills this with the group's first row, and clearTextStyle iterates it, so setGroup
	 * has to run before any click.
	 */
	private View[] mTextViews;

	public LiveTitleDateFocusGroup(HomeLiveFragment liveFragment) {
		mLiveFragment = liveFragment;
	}

	@Override
	public void setGroup(View[][] group) {
		super.setGroup(group);
		mTextViews = group[0];
	}

	@Override
	public LiveDate findEntity(LiveDateList bean, Integer key) {
		// Keys at or past the size of dateList, or an empty or null list, give null, which setup
		// shows as an invisible tab.
		if (bean !=null && bean.dateList != null && bean.dateList.size() > 0 && key < bean.dateList.size()) {
			return bean.dateList.get(key);
		}
		return null;
	}

	@Override
	protected void onChildFocusEnter(TextView view, LiveDate entity, Dir srcDir) {
		super.onChildFocusEnter(view, entity, srcDir);
		AnimationUtils.startEnlargeAnim(view, R.anim.uikit_enlarge_1_1_5);

	}

	@Override
	protected void onChildFocusLost(TextView view, LiveDate entity, Dir targetDir) {
		super.onChildFocusLost(view, entity, targetDir);
		AnimationUtils.endReduceAnim(view, R.anim.uikit_reduce_1_1_5);

	}
	
	@Override
	protected void onChildFocusClicked(TextView view, LiveDate entity) {
		super.onChildFocusClicked(view, entity);
		// Resetting all tabs first leaves exactly one pressed tab, since setup may already have
		// pressed today's tab.
		clearTextStyle();
		view.setBackgroundResource(R.drawable.live_title_pressed);

		mLiveFragment.initLiveInfo(entity);
	}
	
	public void clearTextStyle() {
		for (View tv : mTextViews) {
			tv.setBackgroundResource(R.drawable.live_title_normal);
		}
	}

	@Override
	public void setup(TextView view, LiveDate entity) {
		super.setup(view, entity);
		if (entity != null) {
			view.setVisibility(View.VISIBLE);
			view.setText(entity.timeStr);
			init(view,entity);
		}else {
			view.setVisibility(View.INVISIBLE);
		}
	}
	
	
	private void init(TextView view,LiveDate entity){
		// The current time is formatted as yyyy-MM-dd and compared with entity.time as a string,
		// so a tab is pressed only if its time uses that same pattern and matches today.
		String time = DateTimeUtil.toTime(System.currentTimeMillis(), "yyyy-MM-dd");
		if(entity.time.equals(time)){
			view.setBackgroundResource(R.drawable.live_title_pressed);
		}else {
			view.setBackgroundResource(R.drawable.live_title_normal);
		}
		
	}
	
	@Override
	public void setData(LiveDateList bean) {
		super.setData(bean);
	}
}
