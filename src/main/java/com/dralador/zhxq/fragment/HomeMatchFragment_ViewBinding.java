/*
 * Looks up the views of the match page inside a root view and stores them in the fragment's
 * fields, then clears those fields again on unbind. The constructor must receive the inflated
 * layout: each lookup is required, so a missing id makes it throw before the fragment is usable.
 * Single views go to single fields, and the numbered ids go into two arrays whose order follows
 * the ids. unbind nulls every field it set and forgets the target, so a second unbind throws
 * IllegalStateException.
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

public class HomeMatchFragment_ViewBinding<T extends HomeMatchFragment> implements Unbinder {
  /**
   * The fragment whose fields were filled; set to null by unbind, which marks the bindings as
   * cleared.
   */
  protected T target;

  @UiThread
  public HomeMatchFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted text only names the field in the error raised when the id is absent from source.
    target.mMatchListView = Utils.findRequiredViewAsType(source, R.id.iv_match_list, "field 'mMatchListView'", ImageView.class);
    // Views fetched without a type argument keep the plain View type.
    target.mDownPageView = Utils.findRequiredView(source, R.id.match_down_page, "field 'mDownPageView'");
    target.mUpPageView = Utils.findRequiredView(source, R.id.match_up_page, "field 'mUpPageView'");
    target.mMatchTimeView = Utils.findRequiredViewAsType(source, R.id.tv_match_time, "field 'mMatchTimeView'", TextView.class);
    target.mPageDownView = Utils.findRequiredView(source, R.id.item_down_page, "field 'mPageDownView'");
    // Seven match tiles in id order: index 0 is match_item and index 6 is match_item6.
    target.mMatchItemViews = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.match_item, "field 'mMatchItemViews'", ScaleImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.match_item1, "field 'mMatchItemViews'", ScaleImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.match_item2, "field 'mMatchItemViews'", ScaleImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.match_item3, "field 'mMatchItemViews'", ScaleImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.match_item4, "field 'mMatchItemViews'", ScaleImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.match_item5, "field 'mMatchItemViews'", ScaleImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.match_item6, "field 'mMatchItemViews'", ScaleImageView.class));
    // Twelve text views in id order, from tv_info1 at index 0 to tv_info12 at index 11.
    target.mMatchLiveViews = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_info1, "field 'mMatchLiveViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_info2, "field 'mMatchLiveViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_info3, "field 'mMatchLiveViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_info4, "field 'mMatchLiveViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_info5, "field 'mMatchLiveViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_info6, "field 'mMatchLiveViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_info7, "field 'mMatchLiveViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_info8, "field 'mMatchLiveViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_info9, "field 'mMatchLiveViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_info10, "field 'mMatchLiveViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_info11, "field 'mMatchLiveViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_info12, "field 'mMatchLiveViews'", TextView.class));
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after the target was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMatchListView = null;
    target.mDownPageView = null;
    target.mUpPageView = null;
    target.mMatchTimeView = null;
    target.mPageDownView = null;
    target.mMatchItemViews = null;
    target.mMatchLiveViews = null;

    // Dropping the target lets the fragment be collected and makes a later unbind fail at the
    // check above.
    this.target = null;
  }
}
