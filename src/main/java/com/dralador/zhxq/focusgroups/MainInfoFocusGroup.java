/*
 * Binds a list of recommendation blocks to a fixed grid of cells, each showing an image loaded
 * from blockImgPath and the blockName text. Focus enlarges a cell after the base class handling,
 * and focus loss shrinks it again. A click on a non-empty cell passes the block to the main
 * fragment's setOnClickRecommend.
 */
package com.dralador.zhxq.focusgroups;

import android.view.View;
import android.widget.TextView;

import com.dralador.common.ui.ScaleImageView;
import com.dralador.common.ui.focus.BeanFocusGroup;
import com.dralador.common.ui.focus.Dir;
import com.dralador.zhxq.R;
import com.dralador.zhxq.data.model.RecommendList;
import com.dralador.zhxq.fragment.HomeMainFragment;
import com.dralador.zhxq.util.AnimationUtils;
import com.dralador.zhxq.util.ImageUtil;

import java.util.List;

public class MainInfoFocusGroup extends BeanFocusGroup<List<RecommendList>, Integer, RecommendList, View> {

	private HomeMainFragment mMainFragment;
	
	public MainInfoFocusGroup(View[][] group, HomeMainFragment mainFragment) {
		super(group);
		mMainFragment = mainFragment;
	}

	@Override
	protected void onChildFocusEnter(View view, RecommendList entity, Dir srcDir) {
		super.onChildFocusEnter(view, entity, srcDir);
		AnimationUtils.startEnlargeAnim(view, R.anim.uikit_enlarge_1_1);
	}

	@Override
	protected void onChildFocusLost(View view, RecommendList entity, Dir targetDir) {
		super.onChildFocusLost(view, entity, targetDir);
		AnimationUtils.endReduceAnim(view, R.anim.uikit_reduce_1_1);
	}

	@Override
	public RecommendList findEntity(List<RecommendList> bean, Integer key) {
		RecommendList recommendList = null;
		// An empty list, a null list, or a key at or past the size gives null.
		if(bean != null && bean.size()>0 && key < bean.size()){
			recommendList = bean.get(key);
		}
		return recommendList;
	}

	@Override
	public void setup(View view, RecommendList entity) {
		super.setup(view, entity);
		ScaleImageView imgView = (ScaleImageView) view.findViewById(R.id.iv_item);
		TextView textView = (TextView) view.findViewById(R.id.tv_item);
		// With a null entity the cell keeps whatever image and text it had before, and this method
		// does not change its visibility.
		if(entity != null){
			ImageUtil.loadImage(imgView, entity.blockImgPath);
			// A null blockName becomes empty text rather than being passed to setText.
			textView.setText(entity.blockName == null ? "" : entity.blockName);
		}
	}
	
	@Override
	protected void onChildFocusClicked(View view, RecommendList entity) {
		super.onChildFocusClicked(view, entity);
		if(entity != null){
			mMainFragment.setOnClickRecommend(entity);
		}
	}

	@Override
	public void setData(List<RecommendList> bean) {
		super.setData(bean);
	}
}
