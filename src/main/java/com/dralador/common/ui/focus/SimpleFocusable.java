/*
 * A Focusable that can always take focus and ignores every focus event.
 */
package com.dralador.common.ui.focus;

/**
 * 
 * 当获得焦点时，不处理任何移动事件，也不实现菜单外观改变，外界自行处理
 * 
 * 
 */
public class SimpleFocusable implements Focusable {

	public void onFocusEnter(Dir from) {
		// do nothing
	}

	public void onFocusLost(Dir to) {
		// do nothing
	}

	/**
	 * Returning false means this cell does not handle the move itself.
	 */
	public boolean onFocusChange(Dir to) {

		return false;
	}

	public void onFocusClicked() {
		// do nothing

	}

	public boolean canSetFocus() {
		return true;
	}
}
