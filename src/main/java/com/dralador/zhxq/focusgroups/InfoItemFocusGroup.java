/*
 * Shows a paged list of info items, one title per cell. Focus gives a cell the pressed background
 * and enlarges it, and a click forwards a non-empty item to the info fragment. The item whose
 * elementId matches the fragment's mCurrentPlayElementId gets a darker background. That colour is
 * set during setup, and setViewBg can later recolour every cell for a given item. setViewBg reads
 * mInfoList, so it needs setData to have run first.
 */
package com.dralador.zhxq.focusgroups;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralador.common.ui.focus.Dir;
import com.dralador.common.ui.focus.PagedFocusGroup;
import com.dralador.zhxq.R;
import com.dralador.zhxq.data.model.InfoItem;
import com.dralador.zhxq.data.model.InfoList;
import com.dralador.zhxq.fragment.HomeInfoFragment;
import com.dralador.zhxq.util.AnimationUtils;
import com.dralador.zhxq.util.LogUtil;

/**
 * desc : 信息详情列表
 **/
public class InfoItemFocusGroup extends PagedFocusGroup<InfoList, InfoItem, View> {

	private HomeInfoFragment mInfoFragment;
	/**
	 * These are the cells of the grid's first row; setViewBg indexes them in step with
	 * mInfoList.result.
	 */
	public View[] mViews;
	/**
	 * setData stores the bean here before the base class receives it, and setViewBg reads it; it
	 * stays null until the first setData.
	 */
	public InfoList mInfoList;

	public InfoItemFocusGroup(View[][] views, HomeInfoFragment infoFragment) {
		super(Dir.S);
		setTransposeGroup(views);
		mInfoFragment = infoFragment;
		mViews = views[0];
	}

	@Override
	public InfoItem findEntity(InfoList bean, Integer key) {
		InfoItem info = null;
		// A null bean or result list, a negative key, or a key at or past the size all yield null,
		// which setup renders as a hidden cell.
		if (bean != null && bean.result != null && key >= 0 && key < bean.result.size()) {
			info = bean.result.get(key);
		}
		LogUtil.d("findEntity------------------------key=" + key + "--------info=" + info);
		return info;
	}

	@Override
	protected void onChildFocusEnter(View view, InfoItem entity, Dir srcDir) {

		RelativeLayout rlInfo = (RelativeLayout) view.findViewById(R.id.rl_info_item);
		rlInfo.setBackgroundResource(R.drawable.info_title_pressed);

		AnimationUtils.startEnlargeAnim(view, R.anim.uikit_enlarge_1_1);
		
	}

	@Override
	protected void onChildFocusLost(View view, InfoItem info, Dir targetDir) {

		RelativeLayout rlInfo = (RelativeLayout) view.findViewById(R.id.rl_info_item);
		rlInfo.setBackgroundResource(R.drawable.info_title_normal);

		AnimationUtils.endReduceAnim(view, R.anim.uikit_reduce_1_1);

	}

	@Override
	protected void onChildFocusClicked(View view, InfoItem entity) {
		// A click on an empty cell is ignored.
		if (entity != null) {
			mInfoFragment.onClickInfo(entity);
		}
	}

	@Override
	public void setup(View view, InfoItem entity) {
		super.setup(view, entity);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		ImageView ivState = (ImageView) view.findViewById(R.id.iv_state);
		RelativeLayout rlInfo = (RelativeLayout) view.findViewById(R.id.rl_info_item);
		View bgView = view.findViewById(R.id.info_item_bg);

		if (entity != null) {
			view.setVisibility(View.VISIBLE);
			rlInfo.setVisibility(View.VISIBLE);
			ivState.setVisibility(View.VISIBLE);
			tvTitle.setText(entity.blockName);

			// The item whose elementId equals the fragment's mCurrentPlayElementId gets the darker
			// background. All others get the normal one.
			if(mInfoFragment.mCurrentPlayElementId == entity.elementId){
				bgView.setBackgroundColor(mInfoFragment.getResources().getColor(R.color.color_B3070707));
			}else{
				bgView.setBackgroundColor(mInfoFragment.getResources().getColor(R.color.color_7a7263));
			}
		} else {
			// clearAnimation drops any enlarge animation left over from focus, so an emptied cell
			// is not left scaled while hidden.
			view.clearAnimation();
			view.setVisibility(View.INVISIBLE);
			rlInfo.setVisibility(View.INVISIBLE);
			ivState.setVisibility(View.INVISIBLE);
		}
	}

	public void setViewBg(InfoItem entity){
		// Precondition: mInfoList.result has no more items than mViews has cells, because index i
		// addresses both. Each item is compared with entity by elementId; if entity is the third
		// item, only mViews[2] gets the dark colour.
		for(int i = 0; i < mInfoList.result.size(); i++){
			View bgView = mViews[i].findViewById(R.id.info_item_bg);
			InfoItem item = mInfoList.result.get(i);
			if(item.elementId == entity.elementId){
				bgView.setBackgroundColor(mInfoFragment.getResources().getColor(R.color.color_B3070707));
			}else{
				bgView.setBackgroundColor(mInfoFragment.getResources().getColor(R.color.color_7a7263));
			}
		}
	}

	@Override
	public void setData(InfoList bean) {
		mInfoList = bean;
		super.setData(bean);
	}
}
