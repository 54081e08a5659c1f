/*
 * Sends printf-style messages to android.util.Log at five levels, using the owning class's simple
 * name as the tag. Each public level method passes its message to doLog, which formats it and
 * picks the matching Log call.
 */
package com.dralador.common.util;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger {
	
	private static final int LEVEL_VERBOSE = 0;
	private static final int LEVEL_INFO = 1;
	private static final int LEVEL_DEBUG = 2;
	private static final int LEVEL_WARNING = 3;
	private static final int LEVEL_ERROR = 4;
	
	@SuppressLint("SimpleDateFormat")
	private static SimpleDateFormat sLogDateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	protected final String className;
	
	public Logger(Class<?> clazz) {
		// Only the simple name is kept, so classes with the same name in different packages share
		// a tag.
		className = clazz.getSimpleName();
	}
	
	private void doLog(int level,final String fmt, final Object... args) {
		String tag = className;
		String msg = fmt;
		// With no arguments, fmt is logged as it is, so a literal '%' is safe; with arguments,
		// String.format throws on a malformed format.
		if(args != null && args.length > 0){
			msg = String.format(fmt, args);
		}
		switch (level) {
		case LEVEL_VERBOSE:
			Log.v(tag, msg);
			break;
		case LEVEL_INFO:
			Log.i(tag, msg);
			break;
		case LEVEL_DEBUG:
			Log.d(tag, msg);
			break;
		case LEVEL_WARNING:
			Log.w(tag, msg);
			break;
		case LEVEL_ERROR:
			Log.e(tag, msg);
			break;
		default:
			// The public methods only pass the five level constants, so only a new caller of doLog
			// can reach this.
			throw new IllegalArgumentException("Unknown level: " + level);
		}
	}

	public void v(final String fmt, final Object... args) {
		doLog(LEVEL_VERBOSE, fmt, args);
	}

	public void i(final String fmt, final Object... args) {
		doLog(LEVEL_INFO, fmt, args);
	}

	public void d(final String fmt, final Object... args) {
		doLog(LEVEL_DEBUG, fmt, args);
	}

	public void w(final String fmt, final Object... args) {
		doLog(LEVEL_WARNING, fmt, args);
	}

	public void e(final String fmt, final Object... args) {
		doLog(LEVEL_ERROR, fmt, args);
	}
	
	/**
	 * Uses the shared year-month-day hours:minutes:seconds formatter.
	 */
	public String format(Date time) {
		return sLogDateFormatter.format(time);
	}

}
