/*
 * A focus group that stays where it is at its edges, with a helper that redraws focus from
 * scratch.
 */
package com.dralador.common.ui.focus;

/**
 * 到达边界时不做处理
 */
public class SimpleFocusGroup extends FocusGroup {

	public SimpleFocusGroup() {

	}

	public SimpleFocusGroup(Focusable[][] group) {
		setGroup(group);
	}

	@Override
	protected boolean onBorderReached(Dir dir) {
		return false;
	}

	public void refreshCurrentCell() {
		// Clearing every cell first means only the cell that refreshFocusCurrentCell restores
		// shows focus afterwards.
		for (Focusable[] cellRow : cells) {
			for (Focusable f : cellRow) {
				if (f != null) {
					f.onFocusLost(Dir.N);
				}
			}
		}
		this.refreshFocusCurrentCell();
	}
}
