/*
 * Four directions where opposite() swaps N with S and E with W.
 */
package com.dralador.common.ui.focus;

/**
 * 遥控器方向键的四个方向
 */
public enum Dir {
	N, E, S, W;

	public Dir opposite() {
		switch (this) {
			case N:
				return S;
			case S:
				return N;
			case E:
				return W;
			default:
				return E;
		}
	}
}
