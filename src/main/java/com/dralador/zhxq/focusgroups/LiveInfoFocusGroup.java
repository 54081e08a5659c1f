/*
 * Shows a shifting list of live programme entries with start time, title and type icon. Focus
 * enlarges an entry and records its view in mEnterView. Every setup run then gives the view with
 * that id the pressed background and enlargement again, so the focused look survives a rebind.
 * Focus leaving the first entry, or leaving toward W, clears that record through setDefault. A
 * click passes the entry to the live fragment's onClickLiveInfo.
 */
package com.dralador.zhxq.focusgroups;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralador.common.ui.focus.Dir;
import com.dralador.common.ui.focus.ShiftFocusGroup;
import com.dralador.zhxq.R;
import com.dralador.zhxq.data.model.LiveInfo;
import com.dralador.zhxq.data.model.LiveList;
import com.dralador.zhxq.fragment.HomeLiveFragment;
import com.dralador.zhxq.util.AnimationUtils;

public class LiveInfoFocusGroup extends ShiftFocusGroup<LiveList, LiveInfo, View> {
	private HomeLiveFragment mLiveFragment;
	/**
	 * This holds the view that last received focus; initData compares against it by id and
	 * setDefault clears it.
	 */
	public View mEnterView;

	public LiveInfoFocusGroup(View[][] group, HomeLiveFragment liveFragment){
		super(Dir.S);
		setTransposeGroup(group);
		mLiveFragment = liveFragment;
	}
	
	public void setOffset(int offset){
		mOffset = offset;
	}

	@Override
	public LiveInfo findEntity(LiveList bean, Integer key) {

		if(bean !=null && bean.list != null && key < bean.list.size() && key >=0){
			return bean.list.get(key);
		}
		return null;
	}
	
	@Override
	protected void onChildFocusEnter(View view, LiveInfo entity, Dir srcDir) {
		AnimationUtils.startEnlargeAnim(view, R.anim.uikit_enlarge_1_1);
		
		mEnterView = view;
	}

	@Override
	protected void onChildFocusLost(View view, LiveInfo entity, Dir targetDir) {
		// A type 1 entry gets the play background back and its animation cleared without the
		// reduce animation. Every other type runs the reduce animation.
		if (entity.type == 1) {
			view.setBackgroundResource(R.drawable.live_info_play);
			view.clearAnimation(); // 清除效果 focus lost时
		} else {
			// The record is cleared when the entry losing focus has the same id as the first entry
			// in mData.list, or when focus goes toward W, so the next rebind won't restore the
			// pressed look.
			if (mData.list.get(0).id == entity.id || targetDir == Dir.W) {
				setDefault();
			}
			AnimationUtils.endReduceAnim(view, R.anim.uikit_reduce_1_1);
		}
		
	}
	
	@Override
	protected void onChildFocusClicked(View view, LiveInfo entity) {
		super.onChildFocusClicked(view, entity);
		mLiveFragment.onClickLiveInfo(entity);
	}

	@Override
	public void setup(View view, LiveInfo entity) {
		super.setup(view, entity);
		TextView tvTime = (TextView) view.findViewById(R.id.tv_live_time);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_live_title);
		ImageView ivType = (ImageView) view.findViewById(R.id.iv_live_type);
		
		if (entity != null) {
			view.setVisibility(View.VISIBLE);
			initData(entity,tvTime,tvTitle,ivType,view);
		}else {
			view.clearAnimation();//清除效果
			view.setVisibility(View.INVISIBLE);
		}
	}
	
	
	private void initData(LiveInfo info,TextView tvTime,TextView tvTitle,
			ImageView ivType,View view ){
		tvTime.setText(info.startTime);
		tvTitle.setText(info.programName);
		
		// Type 1 gets the play icon and background, and types 2 and 3 get their own icons on the
		// normal background. Any other value leaves the icon and background as they were.
		switch (info.type) {
		case 1:
			ivType.setImageResource(R.drawable.live_play);
			view.setBackgroundResource(R.drawable.live_info_play);
			view.clearAnimation(); //清除效果
			
			break;
		case 2:
			ivType.setImageResource(R.drawable.live_back);
			view.setBackgroundResource(R.drawable.live_info_normal);
			view.clearAnimation(); //清除效果
			break;
		case 3:
			ivType.setImageResource(R.drawable.live_no_play);
			view.setBackgroundResource(R.drawable.live_info_normal);
			view.clearAnimation(); //清除效果
			break;

		}
		
		//恢复已记录焦点view的选中效果
		if(mEnterView != null && view.getId() == mEnterView.getId()){
			mEnterView.setBackgroundResource(R.drawable.live_info_pressed);
			AnimationUtils.startEnlargeAnim(mEnterView, R.anim.uikit_enlarge_1_1);
		}
	}

	@Override
	public void setData(LiveList bean) {
		super.setData(bean);
	}

	//清除记录的焦点view
	public void setDefault(){
		mEnterView = null;
	}

}
