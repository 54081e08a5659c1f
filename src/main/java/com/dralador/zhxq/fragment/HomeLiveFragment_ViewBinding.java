/*
 * Binds the fragment's fields to views in an inflated layout and clears them again. The
 * constructor looks up every view by id and fails if any is missing or of the wrong type; unbind
 * sets the same fields back to null and can succeed only once per binding.
 */
package com.dralador.zhxq.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralador.zhxq.R;

public class HomeLiveFragment_ViewBinding<T extends HomeLiveFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HomeLiveFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup names the field in its failure message, so a view missing from the layout
    // reports which field it was meant for.
    target.mRlSurface = Utils.findRequiredViewAsType(source, R.id.rl_surface, "field 'mRlSurface'", RelativeLayout.class);
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.surface, "field 'mSurfaceView'", SurfaceView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_wait_play, "field 'mProgressBar'", ProgressBar.class);
    target.mPageDown = Utils.findRequiredView(source, R.id.page_down, "field 'mPageDown'");
    // The seven title and seven row views are collected in id order, so index 0 is the first title
    // or row and each array holds seven entries.
    target.mTitleViews = Utils.arrayOf(Utils.<TextView>findRequiredViewAsType(source, R.id.tv_title1, "field 'mTitleViews'", TextView.class), Utils.<TextView>findRequiredViewAsType(source, R.id.tv_title2, "field 'mTitleViews'", TextView.class), Utils.<TextView>findRequiredViewAsType(source, R.id.tv_title3, "field 'mTitleViews'", TextView.class), Utils.<TextView>findRequiredViewAsType(source, R.id.tv_title4, "field 'mTitleViews'", TextView.class), Utils.<TextView>findRequiredViewAsType(source, R.id.tv_title5, "field 'mTitleViews'", TextView.class), Utils.<TextView>findRequiredViewAsType(source, R.id.tv_title6, "field 'mTitleViews'", TextView.class), Utils.<TextView>findRequiredViewAsType(source, R.id.tv_title7, "field 'mTitleViews'", TextView.class));
    target.mLiveInfoViews = Utils.arrayOf(Utils.<RelativeLayout>findRequiredViewAsType(source, R.id.live_info1, "field 'mLiveInfoViews'", RelativeLayout.class), Utils.<RelativeLayout>findRequiredViewAsType(source, R.id.live_info2, "field 'mLiveInfoViews'", RelativeLayout.class), Utils.<RelativeLayout>findRequiredViewAsType(source, R.id.live_info3, "field 'mLiveInfoViews'", RelativeLayout.class), Utils.<RelativeLayout>findRequiredViewAsType(source, R.id.live_info4, "field 'mLiveInfoViews'", RelativeLayout.class), Utils.<RelativeLayout>findRequiredViewAsType(source, R.id.live_info5, "field 'mLiveInfoViews'", RelativeLayout.class), Utils.<RelativeLayout>findRequiredViewAsType(source, R.id.live_info6, "field 'mLiveInfoViews'", RelativeLayout.class), Utils.<RelativeLayout>findRequiredViewAsType(source, R.id.live_info7, "field 'mLiveInfoViews'", RelativeLayout.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlSurface = null;
    target.mSurfaceView = null;
    target.mProgressBar = null;
    target.mPageDown = null;
    target.mTitleViews = null;
    target.mLiveInfoViews = null;

    // Dropping target last marks the binding as cleared for the check above.
    this.target = null;
  }
}
