/*
 * Connects the fragment's annotated view fields to views found under a root view, and clears them
 * again on unbind. Each lookup names its field in a description string, which ButterKnife uses in
 * the exception it throws when a required view is absent or of another type.
 */
package com.dralador.zhxq.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralador.zhxq.R;

public class HomeInfoFragment_ViewBinding<T extends HomeInfoFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HomeInfoFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Runs in the constructor, so the fields are filled as soon as ButterKnife.bind creates this
    // binding.
    target.mRlSurface = Utils.findRequiredViewAsType(source, R.id.rl_surface, "field 'mRlSurface'", RelativeLayout.class);
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.surface, "field 'mSurfaceView'", SurfaceView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_wait_play, "field 'mProgressBar'", ProgressBar.class);
    target.mPageDownView = Utils.findRequiredView(source, R.id.page_down, "field 'mPageDownView'");
    // The seven item views keep the order of the ids, so mInfoViews[0] is info_item1.
    target.mInfoViews = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.info_item1, "field 'mInfoViews'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.info_item2, "field 'mInfoViews'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.info_item3, "field 'mInfoViews'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.info_item4, "field 'mInfoViews'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.info_item5, "field 'mInfoViews'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.info_item6, "field 'mInfoViews'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.info_item7, "field 'mInfoViews'", RelativeLayout.class)
    );
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of clearing twice; nulling target at the end is what lets it
    // be detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlSurface = null;
    target.mSurfaceView = null;
    target.mProgressBar = null;
    target.mPageDownView = null;
    target.mInfoViews = null;

    this.target = null;
  }
}
