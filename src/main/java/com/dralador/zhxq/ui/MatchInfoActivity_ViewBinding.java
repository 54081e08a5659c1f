/*
 * Binds MatchInfoActivity's views: the constructor looks up each view by id in the source view,
 * casts it where the field has a specific type and stores it in the activity's field, and unbind()
 * sets them back to null. Every lookup is required, so a missing id fails binding. A second unbind
 * call throws because the target has already been cleared.
 */
package com.dralador.zhxq.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralador.zhxq.R;

public class MatchInfoActivity_ViewBinding<T extends MatchInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MatchInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRlSurface = Utils.findRequiredViewAsType(source, R.id.rl_surface, "field 'mRlSurface'", RelativeLayout.class);
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.surface, "field 'mSurfaceView'", SurfaceView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_wait_play, "field 'mProgressBar'", ProgressBar.class);
    target.mHomeBgImageView = Utils.findRequiredViewAsType(source, R.id.iv_home_bg, "field 'mHomeBgImageView'", ImageView.class);
    // mPageDownView is a plain View, so it is looked up without a type cast.
    target.mPageDownView = Utils.findRequiredView(source, R.id.page_down, "field 'mPageDownView'");
    // The seven info_item views are stored in id order, matching the seven items the activity
    // requests per page.
    target.mInfoViews = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.info_item1, "field 'mInfoViews'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.info_item2, "field 'mInfoViews'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.info_item3, "field 'mInfoViews'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.info_item4, "field 'mInfoViews'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.info_item5, "field 'mInfoViews'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.info_item6, "field 'mInfoViews'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.info_item7, "field 'mInfoViews'", RelativeLayout.class));
  }

  @Override 
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means this binder has already been unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlSurface = null;
    target.mSurfaceView = null;
    target.mProgressBar = null;
    target.mHomeBgImageView = null;
    target.mPageDownView = null;
    target.mInfoViews = null;

    // Dropping the reference last releases the activity and makes any further unbind call fail.
    this.target = null;
  }
}
