/*
 * Binds HomeChesserFragment's annotated view fields to views in an inflated layout and clears them
 * again. The constructor looks each id up with ButterKnife's required lookups, which throw when a
 * view is missing or has the wrong type, and packs grouped ids into arrays in declaration order.
 * unbind nulls every field the constructor set and then forgets the target.
 */
package com.dralador.zhxq.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralador.common.ui.ScaleImageView;
import com.dralador.zhxq.R;

public class HomeChesserFragment_ViewBinding<T extends HomeChesserFragment> implements Unbinder {
    /**
     * Fragment being bound; set in the constructor and nulled by unbind, which then uses null to
     * detect a repeated call.
     */
    protected T target;

    @UiThread
    public HomeChesserFragment_ViewBinding(T target, View source) {
        this.target = target;

        // The string argument names the field in the error raised when the id is absent or not of
        // the expected type.
        target.mIvMatchUp = Utils.findRequiredViewAsType(source, R.id.iv_match_up, "field 'mIvMatchUp'", ImageView.class);
        target.mIvMatchDown = Utils.findRequiredViewAsType(source, R.id.iv_match_down, "field 'mIvMatchDown'", ImageView.class);
        // Looked up without a type check, since the field is a plain View.
        target.mItemDownPage = Utils.findRequiredView(source, R.id.item_down_page, "field 'mItemDownPage'");
        // Array order follows id order, so index 0 is chesser_item1; initFocus builds its grid
        // from this order.
        target.mMatchItemViews1 = Utils.arrayOf(
                Utils.findRequiredViewAsType(source, R.id.chesser_item1, "field 'mMatchItemViews1'", ScaleImageView.class),
                Utils.findRequiredViewAsType(source, R.id.chesser_item2, "field 'mMatchItemViews1'", ScaleImageView.class),
                Utils.findRequiredViewAsType(source, R.id.chesser_item3, "field 'mMatchItemViews1'", ScaleImageView.class));
        target.mMatchItemViews2 = Utils.arrayOf(
                Utils.findRequiredViewAsType(source, R.id.chesser_item4, "field 'mMatchItemViews2'", ScaleImageView.class),
                Utils.findRequiredViewAsType(source, R.id.chesser_item5, "field 'mMatchItemViews2'", ScaleImageView.class),
                Utils.findRequiredViewAsType(source, R.id.chesser_item6, "field 'mMatchItemViews2'", ScaleImageView.class));
        // Six country views here and ten name views below, the lengths the fragment's focus groups
        // are built from.
        target.mCountryViews = Utils.arrayOf(
                Utils.findRequiredViewAsType(source, R.id.cheessr_country1, "field 'mCountryViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.cheessr_country2, "field 'mCountryViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.cheessr_country3, "field 'mCountryViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.cheessr_country4, "field 'mCountryViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.cheessr_country5, "field 'mCountryViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.cheessr_country6, "field 'mCountryViews'", TextView.class));
        target.mChesserNameViews = Utils.arrayOf(
                Utils.findRequiredViewAsType(source, R.id.cheessr_name1, "field 'mChesserNameViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.cheessr_name2, "field 'mChesserNameViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.cheessr_name3, "field 'mChesserNameViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.cheessr_name4, "field 'mChesserNameViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.cheessr_name5, "field 'mChesserNameViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.cheessr_name6, "field 'mChesserNameViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.cheessr_name7, "field 'mChesserNameViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.cheessr_name8, "field 'mChesserNameViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.cheessr_name9, "field 'mChesserNameViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.cheessr_name10, "field 'mChesserNameViews'", TextView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here instead of doing nothing, since target was cleared by the
        // first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvMatchUp = null;
        target.mIvMatchDown = null;
        target.mItemDownPage = null;
        target.mMatchItemViews1 = null;
        target.mMatchItemViews2 = null;
        target.mCountryViews = null;
        target.mChesserNameViews = null;

        // Clearing target last is what lets the check above reject any later call.
        this.target = null;
    }
}
