/*
 * Connects HomeMainFragment's annotated fields to views in a layout for the view-binding library.
 * The constructor looks up each view ID in source and assigns the view, typed, to its field;
 * unbind sets every field and the stored target to null.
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

public class HomeMainFragment_ViewBinding<T extends HomeMainFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HomeMainFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the ID is absent or has another type, and the quoted field name is
    // used in that message.
    target.mRlSurface = Utils.findRequiredViewAsType(source, R.id.rl_surface, "field 'mRlSurface'", RelativeLayout.class);
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.surface, "field 'mSurfaceView'", SurfaceView.class);
    target.mRlItem1 = Utils.findRequiredViewAsType(source, R.id.rl_item1, "field 'mRlItem1'", RelativeLayout.class);
    target.mRlItem2 = Utils.findRequiredViewAsType(source, R.id.rl_item2, "field 'mRlItem2'", RelativeLayout.class);
    target.mRlItem3 = Utils.findRequiredViewAsType(source, R.id.rl_item3, "field 'mRlItem3'", RelativeLayout.class);
    target.mRlItem4 = Utils.findRequiredViewAsType(source, R.id.rl_item4, "field 'mRlItem4'", RelativeLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_wait_play, "field 'mProgressBar'", ProgressBar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws IllegalStateException, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlSurface = null;
    target.mSurfaceView = null;
    target.mRlItem1 = null;
    target.mRlItem2 = null;
    target.mRlItem3 = null;
    target.mRlItem4 = null;
    target.mProgressBar = null;

    this.target = null;
  }
}
