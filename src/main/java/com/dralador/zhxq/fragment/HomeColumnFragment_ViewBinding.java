/*
 * Links the fragment's view fields to the views with matching ids inside the inflated layout, and
 * later clears them. The constructor looks up each id in source and stores the view in the
 * target's field, building the three arrays in the order of their ids. unbind sets every field and
 * the stored target to null, and it works only once.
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

/**
 * The type parameter lets the same binding serve any subclass of the fragment.
 */
public class HomeColumnFragment_ViewBinding<T extends HomeColumnFragment> implements Unbinder {
  /**
   * Null after unbind; that null is how a second unbind is detected.
   */
  protected T target;

  @UiThread
  public HomeColumnFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name appears only in the error message for a failed lookup.
    target.mColumnNameView = Utils.findRequiredViewAsType(source, R.id.tv_column_name, "field 'mColumnNameView'", TextView.class);
    target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'mDescriptionView'", TextView.class);
    target.mThumbImgView = Utils.findRequiredViewAsType(source, R.id.iv_thumb_img, "field 'mThumbImgView'", ImageView.class);
    // The element order here sets the slot indexes that the focus groups use, with column_item1 at
    // index 0.
    target.mColumnItems1 = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.column_item1, "field 'mColumnItems1'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.column_item2, "field 'mColumnItems1'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.column_item3, "field 'mColumnItems1'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.column_item4, "field 'mColumnItems1'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.column_item5, "field 'mColumnItems1'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.column_item6, "field 'mColumnItems1'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.column_item7, "field 'mColumnItems1'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.column_item8, "field 'mColumnItems1'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.column_item9, "field 'mColumnItems1'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.column_item10, "field 'mColumnItems1'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.column_item11, "field 'mColumnItems1'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.column_item12, "field 'mColumnItems1'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.column_item13, "field 'mColumnItems1'", TextView.class));
    target.mColumnItems2 = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.column_item14, "field 'mColumnItems2'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.column_item15, "field 'mColumnItems2'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.column_item16, "field 'mColumnItems2'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.column_item17, "field 'mColumnItems2'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.column_item18, "field 'mColumnItems2'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.column_item19, "field 'mColumnItems2'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.column_item20, "field 'mColumnItems2'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.column_item21, "field 'mColumnItems2'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.column_item22, "field 'mColumnItems2'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.column_item23, "field 'mColumnItems2'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.column_item24, "field 'mColumnItems2'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.column_item25, "field 'mColumnItems2'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.column_item26, "field 'mColumnItems2'", TextView.class));
    // Six tiles, in the order column_category1 to column_category6.
    target.mColumnCategoryViews = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.column_category1, "field 'mColumnCategoryViews'", ScaleImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.column_category2, "field 'mColumnCategoryViews'", ScaleImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.column_category3, "field 'mColumnCategoryViews'", ScaleImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.column_category4, "field 'mColumnCategoryViews'", ScaleImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.column_category5, "field 'mColumnCategoryViews'", ScaleImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.column_category6, "field 'mColumnCategoryViews'", ScaleImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, since the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, fragment code that touches these fields gets null, so they must not be used once
    // the view is gone.
    target.mColumnNameView = null;
    target.mDescriptionView = null;
    target.mThumbImgView = null;
    target.mColumnItems1 = null;
    target.mColumnItems2 = null;
    target.mColumnCategoryViews = null;

    // Dropping the target means this binding keeps no reference to the fragment.
    this.target = null;
  }
}
