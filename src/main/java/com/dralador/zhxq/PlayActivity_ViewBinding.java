/*
 * Binds PlayActivity's view fields to a root view and clears them again. The constructor looks up
 * each view by resource id and assigns it to the matching field on the target. unbind sets every
 * one of those fields to null and drops the target reference. Construction must come first, and
 * unbind may run only once.
 */
package com.dralador.zhxq;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PlayActivity_ViewBinding<T extends PlayActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PlayActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another class, and puts
    // the quoted field name in the message.
    target.mSeekTitle = Utils.findRequiredViewAsType(source, R.id.seek_title, "field 'mSeekTitle'", TextView.class);
    target.mMediaSurfaceView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mMediaSurfaceView'", SurfaceView.class);
    target.mSeekPanelRoot = Utils.findRequiredViewAsType(source, R.id.seek_view, "field 'mSeekPanelRoot'", RelativeLayout.class);
    // These two fields and the quit panel are bound as plain View with no class check.
    target.mSeekBottomPanel = Utils.findRequiredView(source, R.id.seek_bottom_panel, "field 'mSeekBottomPanel'");
    target.mSeekBarPanel = Utils.findRequiredView(source, R.id.seek_bar_panel, "field 'mSeekBarPanel'");
    target.mSeekCenterImage = Utils.findRequiredViewAsType(source, R.id.large_pause, "field 'mSeekCenterImage'", ImageView.class);
    target.mSeekLeftImage = Utils.findRequiredViewAsType(source, R.id.seek, "field 'mSeekLeftImage'", ImageView.class);
    target.mCurrentTimeText = Utils.findRequiredViewAsType(source, R.id.time_current, "field 'mCurrentTimeText'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", SeekBar.class);
    target.mSeekEndTimeText = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'mSeekEndTimeText'", TextView.class);
    target.mQuitPanelRoot = Utils.findRequiredView(source, R.id.quit_view, "field 'mQuitPanelRoot'");
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_wait_play, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the null check and all the clears work on one reference.
    T target = this.target;
    // A second unbind call reaches this throw, because the first call nulled the target at its
    // end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSeekTitle = null;
    target.mMediaSurfaceView = null;
    target.mSeekPanelRoot = null;
    target.mSeekBottomPanel = null;
    target.mSeekBarPanel = null;
    target.mSeekCenterImage = null;
    target.mSeekLeftImage = null;
    target.mCurrentTimeText = null;
    target.mSeekBar = null;
    target.mSeekEndTimeText = null;
    target.mQuitPanelRoot = null;
    target.mProgressBar = null;

    // Dropping the target releases the activity and marks this binding as cleared.
    this.target = null;
  }
}
