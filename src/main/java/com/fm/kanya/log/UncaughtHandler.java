/*
 * Logs any exception that reaches a thread uncaught, then passes it to the default handler that
 * was in place when install ran, so the previous crash behavior still follows the logging.
 */
package com.fm.kanya.log;

import com.fm.kanya.sdklog.Logger;

public class UncaughtHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * 为 true 时额外以 error4 记录异常
	 */
	public static boolean verbose;

	public static boolean disabled;

	/**
	 * 替换默认的异常捕获类，使得在出现异常时能够截获到异常日志
	 */
	public static void install() {
		if (!disabled) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(new UncaughtHandler());
		}
	}

	public static void disable() {
		disabled = true;
	}

	public static void enableVerbose() {
		verbose = true;
	}

	public static void turnOffVerbose() {
		verbose = false;
	}

	public static Thread.UncaughtExceptionHandler defaultHandler;

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// With verbose on, the exception is logged through error4 as well as error, so it appears
		// twice.
		if (verbose) {
			Logger.getInstance().error4(ex);
		}
		Logger.getInstance().error(ex);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
