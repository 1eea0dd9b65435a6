package com.fm.kanya.log;

public interface LogPrinter {

	public static final int TARGET_NONE = 0;

	public static final int TARGET_LOCAL = 1;

	public static final int TARGET_REMOTE = 1 << 1;

	public static final int TARGET_BOTH = TARGET_LOCAL | TARGET_REMOTE;

	/**
	 * 打印日志
	 * @param tag 要打印的日志标签，由LogCollector.getLogger(String)所设置定
	 * @param level 日志等级，可以是{@link android.util.Log}中定义的日志等级
	 * @param target 日志输出的目标
	 * @param msg 要打印的日志内容
	 */
	void print(String tag, int level, int target, String cname, String msg);

}
