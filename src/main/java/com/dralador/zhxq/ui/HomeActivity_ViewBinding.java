/*
 * Binds HomeActivity's views: the constructor looks up each view by id in the source view, casts
 * it to its declared type and stores it in the activity's field, and unbind() sets those fields
 * back to null. findRequiredViewAsType fails when an id is missing or has another type, so the
 * layout must contain every id listed here. The binder holds the activity until unbind runs, and a
 * second unbind call throws because the target is already gone.
 */
package com.dralador.zhxq.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralador.zhxq.R;

public class HomeActivity_ViewBinding<T extends HomeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HomeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mHomeLayout = Utils.findRequiredViewAsType(source, R.id.rl_home, "field 'mHomeLayout'", RelativeLayout.class);
    target.mTopMatchIcon = Utils.findRequiredViewAsType(source, R.id.rl_top_match_icon, "field 'mTopMatchIcon'", RelativeLayout.class);
    target.mIvMatchIcon = Utils.findRequiredViewAsType(source, R.id.iv_match_icon, "field 'mIvMatchIcon'", ImageView.class);
    target.mTvMatchName = Utils.findRequiredViewAsType(source, R.id.tv_match_name, "field 'mTvMatchName'", TextView.class);
    target.mHomgBgImageView = Utils.findRequiredViewAsType(source, R.id.iv_home_bg, "field 'mHomgBgImageView'", ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
    // The six home_item views are collected in id order, so mRelItems[0] is home_item1 and
    // mRelItems[5] is home_item6. Each lookup reports the field name mRelItems if it fails.
    target.mRelItems = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.home_item1, "field 'mRelItems'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.home_item2, "field 'mRelItems'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.home_item3, "field 'mRelItems'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.home_item4, "field 'mRelItems'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.home_item5, "field 'mRelItems'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.home_item6, "field 'mRelItems'", RelativeLayout.class));
  }

  @Override 
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run. Clearing the fields a second time is refused
    // with an exception rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHomeLayout = null;
    target.mTopMatchIcon = null;
    target.mIvMatchIcon = null;
    target.mTvMatchName = null;
    target.mHomgBgImageView = null;
    target.mTitleView = null;
    target.mRelItems = null;

    // Dropping the reference last lets the activity be collected and makes any further unbind call
    // fail.
    this.target = null;
  }
}
