/*
 * Drives the home screen's row of page titles, each showing a HomePage's name. A sideways focus
 * move highlights and enlarges the title and switches the activity's fragment to that page. Focus
 * leaving toward S keeps the highlight, so the current page's title stays marked. At the left or
 * right end of the row, focus re-enters the group from the opposite direction. The first setData
 * also asks the activity to move focus east.
 */
package com.dralador.zhxq.focusgroups;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralador.common.ui.focus.BeanFocusGroup;
import com.dralador.common.ui.focus.Dir;
import com.dralador.zhxq.R;
import com.dralador.zhxq.data.model.HomeData;
import com.dralador.zhxq.data.model.HomePage;
import com.dralador.zhxq.ui.HomeActivity;
import com.dralador.zhxq.util.AnimationUtils;

public class HomeTitleFocusGroup extends BeanFocusGroup<HomeData, Integer, HomePage, View> {

	private boolean isFirstIn = true;
	private HomeActivity mHomeActivity;
	private View[] mTitleViews;

	public HomeTitleFocusGroup(View[][] views, HomeActivity context) {
		super(views);
		mHomeActivity = context;
		mTitleViews = views[0];
	}

	@Override
	public HomePage findEntity(HomeData bean, Integer key) {
		if (bean != null && bean.list != null && key < bean.list.size()) {
			return bean.list.get(key);
		}
		return null;
	}

	@Override
	protected void onChildFocusEnter(View view, HomePage entity, Dir srcDir) {
		// Focus arriving with a srcDir of N or S skips everything, including setFragmentData, so
		// only sideways moves change the displayed page.
		if (entity != null && srcDir != Dir.N && srcDir != Dir.S) {
			ImageView itemImage = (ImageView) view.findViewById(R.id.item_img);
			TextView itemText = (TextView) view.findViewById(R.id.item_name);
			itemImage.setImageResource(R.drawable.title_btn_pressed);
			itemText.setTextColor(mHomeActivity.getResources().getColor(R.color.color_000000));
			AnimationUtils.startEnlargeAnim(view, R.anim.uikit_enlarge_1_2);
			mHomeActivity.setFragmentData(entity);
		}
	}

	@Override
	protected void onChildFocusLost(View view, Dir targetDir) {
		HomePage entity = findEntity(view);
		// Losing focus toward S keeps the pressed image and enlarged scale, which pairs with the
		// N/S skip in onChildFocusEnter; losing it toward N still resets the title.
		if (entity != null && targetDir != Dir.S) {
			ImageView itemImage = (ImageView) view.findViewById(R.id.item_img);
			TextView itemText = (TextView) view.findViewById(R.id.item_name);
			itemImage.setImageResource(R.drawable.title_btn_normal);
			itemText.setTextColor(mHomeActivity.getResources().getColor(R.color.color_ffffff));
			AnimationUtils.endReduceAnim(view, R.anim.uikit_reduce_1_2);
		}
	}

	@Override
	protected void onChildFocusClicked(View view, HomePage entity) {
		super.onChildFocusClicked(view, entity);
	}

	@Override
	public void setup(View view, HomePage entity) {
		super.setup(view, entity);
		if (entity != null) {
			view.setVisibility(View.VISIBLE);
			((ImageView) view.findViewById(R.id.item_img)).setImageResource(R.drawable.title_btn_normal);
			TextView itemText = (TextView) view.findViewById(R.id.item_name);
			itemText.setText(entity.pageName);
			itemText.setTextColor(mHomeActivity.getResources().getColor(R.color.color_ffffff));
		} else {
			view.setVisibility(View.GONE);
		}
	}

	@Override
	protected boolean onBorderReached(Dir dir) {
		// Only E or W with a current cell is handled here: the group drops focus and re-enters
		// from dir.opposite(), so pressing E on the last title re-enters from W. Every other case
		// falls through to the base handling.
		if (currentCell != null && Dir.S != dir && Dir.N != dir) {
			onFocusLost(dir);
			onFocusEnter(dir.opposite());
			return true;
		}else {
			return super.onBorderReached(dir);
		}
		
	}
	
	@Override
	public void setData(HomeData bean) {
		super.setData(bean);
		// isFirstIn limits the setFocusChang(Dir.E) call to the first setData; later data
		// refreshes leave focus where it is.
		if(isFirstIn){
			isFirstIn = false;
			mHomeActivity.setFocusChang(Dir.E);
		}
	}
}
