package com.dralador.common.ui.focus;

/**
 * 可获取焦点的对象，接收焦点进入、离开、移动和点击事件
 */
public interface Focusable {

	void onFocusEnter(Dir from);

	void onFocusLost(Dir to);

	/**
	 * Returns true when the move was handled inside, so the parent group keeps its current cell.
	 */
	boolean onFocusChange(Dir to);

	void onFocusClicked();

	boolean canSetFocus();
}
