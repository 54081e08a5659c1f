/*
 * A cell that cannot take focus and redirects arriving focus, mapping each incoming direction to
 * an outgoing one that slide returns, or null when the direction is unmapped.
 */
package com.dralador.common.ui.focus;

import java.util.Hashtable;

public class X extends SimpleFocusable {

	/**
	 * Each constant sends focus arriving from any other direction toward its own direction.
	 */
	public static final X N = new X(Dir.N);
	public static final X E = new X(Dir.E);
	public static final X S = new X(Dir.S);
	public static final X W = new X(Dir.W);
	Hashtable<Dir, Dir> mMap = new Hashtable<Dir, Dir>(2);

	public X() {
		
	}
	
	public X(Dir to) {
		// Every direction except to is mapped, so arriving from to itself yields null.
		for (Dir d : Dir.values()) {
			if (d != to) {
				mMap.put(d, to);
			}
		}
	}
	
	public X(Dir from, Dir to) {
		mMap.put(from, to);
	}
	
	/**
	 * Keeps the given table itself, so later changes to it show through slide.
	 */
	public X(Hashtable<Dir, Dir> map) {
		mMap = map;
	}
	
	// Pairs of (from, to); a trailing unpaired direction is ignored
	public X(Dir... dirs) {
		for (int i = 0; i < dirs.length; i+=2) {
			if (i+1 < dirs.length) {
				mMap.put(dirs[i], dirs[i+1]);
			}
		}
	}

	public final Dir slide(Dir from) {
		return mMap.get(from);
	}
	
	@Override
	public boolean canSetFocus() {
		return false;
	}
	
	/**
	 * Copies this map into a new X and leaves this instance unchanged, so the shared constants can
	 * be extended; the new pair overrides an existing mapping for the same from.
	 */
	public X more(Dir from, Dir to) {
		X merged = new X();
		merged.mMap.putAll(mMap);
		merged.mMap.put(from, to);
		return merged;
	}

	public X more(Dir... dirs) {
		X merged = new X();
		merged.mMap.putAll(mMap);
		X other = new X(dirs);
		merged.mMap.putAll(other.mMap);
		return merged;
	}

	public X more(Hashtable<Dir, Dir> map) {
		X merged = new X();
		merged.mMap.putAll(mMap);
		merged.mMap.putAll(map);
		return merged;
	}
}
