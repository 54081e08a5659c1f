/*
 * Drives the row of country labels on the player screen. It fills TextViews from a list of
 * countries, shows the focused label as pressed and keeps the clicked country marked as selected.
 * Clicking a country asks HomeChesserFragment to load that country's player names. setData must
 * run before setup shows any entity, because setup compares each entity with countryList.
 */
package com.dralador.zhxq.focusgroups;

import android.view.View;
import android.widget.TextView;

import com.dralador.common.ui.focus.Dir;
import com.dralador.common.ui.focus.ShiftFocusGroup;
import com.dralador.zhxq.R;
import com.dralador.zhxq.data.model.Country;
import com.dralador.zhxq.fragment.HomeChesserFragment;

import java.util.List;

public class ChesserCountryFocusGroup extends
		ShiftFocusGroup<List<Country>, Country, TextView> {

	private TextView mEnterView = null;
	private Country mClickCountry = null;
	private HomeChesserFragment mHomeChesserFragment;
	private TextView[] mCountryViews;
	public List<Country> countryList;
	

	public ChesserCountryFocusGroup(TextView[][] views,
			HomeChesserFragment homeChesserFragment) {
		super(Dir.S);
		setTransposeGroup(views) ;
		// Only the first row of views is kept, so clearCountryFocus resets backgrounds on that row
		// alone.
		mCountryViews = views[0];
		mHomeChesserFragment = homeChesserFragment;
	}

	@Override
	public Country findEntity(List<Country> bean, Integer key) {
		// A null list, or an index outside 0 to size-1, yields null, which setup treats as an
		// empty slot and hides with GONE.
		if (bean != null && key < bean.size() && key >= 0) {
			return bean.get(key);
		}
		return null;
	}

	@Override
	protected void onChildFocusEnter(TextView view, Country entity, Dir from) {
		super.onChildFocusEnter(view, entity, from);
		view.setBackgroundResource(R.drawable.chesser_name_pressed);
		mEnterView = view;
	}

	@Override
	protected void onChildFocusLost(TextView view, Country entity, Dir to) {
		super.onChildFocusLost(view, entity, to);
		// The background is cleared first and then restored to the selected look if this label
		// holds the clicked country, so the selection stays visible after focus leaves.
		view.setBackgroundResource(0);

		if (mClickCountry == entity) {
			view.setBackgroundResource(R.drawable.chesser_name_normal);
		} 
	}

	@Override
	protected void onChildFocusClicked(TextView view, Country entity) {
		super.onChildFocusClicked(view, entity);
		// Every label in the row is cleared before the clicked one is marked, so the previously
		// selected country loses its mark.
		clearCountryFocus();
		mHomeChesserFragment.setChesserNameDatas(entity);
		view.setBackgroundResource(R.drawable.chesser_name_normal);
		mClickCountry = entity;
	}

	@Override
	public void setup(TextView view, Country entity) {
		super.setup(view, entity);
		setCanFocus(view, true);
		if (entity != null) {
			view.setVisibility(View.VISIBLE);
			view.setText(entity.name);
			// The clicked country stays marked when the row shifts; a new list starts from the
			// first country, and countryList must be non-empty whenever an entity is shown.
			Country c = mClickCountry != null ? mClickCountry : countryList.get(0);
			if (c.id == entity.id && c.name.equals(entity.name)) {
				// Pointing mClickCountry at the object now shown keeps the identity check in
				// onChildFocusLost matching it.
				mClickCountry = entity;
				view.setBackgroundResource(R.drawable.chesser_name_normal);
			} else {
				view.setBackgroundResource(0);
			}

		} else {
			view.setVisibility(View.GONE);
		}
	}


	private void clearCountryFocus() {
		for (TextView view : mCountryViews) {
			view.setBackgroundResource(0);
		}
	}
	@Override
	public void setData(List<Country> bean) {
		// Only a different list object resets the selection; passing the same list again keeps the
		// clicked country.
		if (bean != countryList) {
			mClickCountry = null;
		}
		countryList = bean;
		super.setData(bean);
	}

	
}
