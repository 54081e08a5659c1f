/*
 * Binds a list of column programs to paged text cells, each showing its program's seriesNum. A
 * focused cell turns white with black text, and losing focus restores the brown-grey background
 * with white text. A click hands the cell's program to the owning fragment's getColumnProgram.
 */
package com.dralador.zhxq.focusgroups;

import android.view.View;
import android.widget.TextView;

import com.dralador.common.ui.focus.Dir;
import com.dralador.common.ui.focus.PagedFocusGroup;
import com.dralador.zhxq.R;
import com.dralador.zhxq.data.model.ColumnProgram;
import com.dralador.zhxq.fragment.HomeColumnFragment;

import java.util.List;

public class ColumnItemFocusGroup extends PagedFocusGroup<List<ColumnProgram>, ColumnProgram, TextView>{

	private HomeColumnFragment mHomeColumnFragment;
	
	public ColumnItemFocusGroup(HomeColumnFragment homeColumnFragment) {
		super(Dir.S);
		mHomeColumnFragment = homeColumnFragment;
	}

	@Override
	public ColumnProgram findEntity(List<ColumnProgram> bean, Integer key) {
		// Both ends of the index are checked, so a key of 3 against a two-item page returns null
		// and setup hides that cell instead of throwing.
		if(bean != null && bean.size()>0 && key >=0 && key < bean.size()){
			return bean.get(key);
		}
		return null;
	}
	
	@Override
	protected void onChildFocusEnter(TextView view, ColumnProgram entity, Dir srcDir) {
		view.setBackgroundColor(mHomeColumnFragment.getResources().getColor(R.color.color_ffffff));
		view.setTextColor(mHomeColumnFragment.getResources().getColor(R.color.color_000000));
		
	}

	@Override
	protected void onChildFocusLost(TextView view, ColumnProgram entity, Dir targetDir) {
		view.setBackgroundColor(mHomeColumnFragment.getResources().getColor(R.color.color_776f60));
		view.setTextColor(mHomeColumnFragment.getResources().getColor(R.color.color_ffffff));
		
	}
	
	@Override
	protected void onChildFocusClicked(TextView view, ColumnProgram entity) {
		super.onChildFocusClicked(view, entity);
		
		mHomeColumnFragment.getColumnProgram(entity);
	}

	@Override
	public void setup(TextView view, ColumnProgram entity) {
		if(entity != null){
			view.setVisibility(View.VISIBLE);
			view.setText(entity.seriesNum);
		}else {
			// INVISIBLE rather than GONE keeps the empty cell's space, so the other cells on a
			// short last page stay where they are.
			view.setVisibility(View.INVISIBLE);
		}
		
	}
}
