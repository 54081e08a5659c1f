/*
 * Assigns three TextViews, found by resource id in a source view, to the matching fields of a
 * QuitMenu, and clears them again on unbind. The constructor must run first, and unbind works only
 * once.
 */
package com.dralador.zhxq;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PlayActivity$QuitMenu_ViewBinding<T extends PlayActivity.QuitMenu> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses null to mark bindings already cleared,
   * so a second call throws.
   */
  protected T target;

  @UiThread
  public PlayActivity$QuitMenu_ViewBinding(T target, View source) {
    this.target = target;

    target.mQuitBtQuit = Utils.findRequiredViewAsType(source, R.id.quit, "field 'mQuitBtQuit'", TextView.class);
    target.mQuitBtExit = Utils.findRequiredViewAsType(source, R.id.exit, "field 'mQuitBtExit'", TextView.class);
    target.mQuitBtExitPlay = Utils.findRequiredViewAsType(source, R.id.exit_play, "field 'mQuitBtExitPlay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mQuitBtQuit = null;
    target.mQuitBtExit = null;
    target.mQuitBtExitPlay = null;

    this.target = null;
  }
}
