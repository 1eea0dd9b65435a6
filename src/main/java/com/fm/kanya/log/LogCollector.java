/*
 * Routes tagged log messages from per-tag logger objects to a pluggable LogPrinter, falling back
 * to one shared default printer. Callers get a logger with getLogger(tag), which caches one
 * instance per tag. Its level methods check the global silenced flag and format the message with
 * String.format only when arguments are given. Some also append a stack trace, and all pass the
 * result to print. print adds the process id, thread id and thread name, then hands the text to
 * the logger's own printer or, if none is set, to the static default. Loading the class also
 * installs UncaughtHandler.
 */
package com.fm.kanya.log;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.HashMap;

public abstract class LogCollector {

	/**
	 * Per-tag printer; when null, print uses defaultCollector instead, so setting it overrides the
	 * default for this tag only.
	 */
	public LogPrinter collector;
	/**
	 * Cache of loggers keyed by tag, filled lazily by getLogger; every access in getLogger holds
	 * this map's lock.
	 */
	public static HashMap<String, LogCollector> loggers = new HashMap<String, LogCollector>();
	/**
	 * Read at the start of every logging method; once true, they return 0 before calling toString
	 * or formatting anything.
	 */
	public static boolean silenced = false;
	/**
	 * Shared fallback printer for loggers with no collector of their own; if this is also null,
	 * messages are dropped.
	 */
	public static LogPrinter defaultCollector;

	static {
		// Runs when the class is first initialized, so UncaughtHandler.disable() only prevents
		// installation if called before LogCollector is loaded.
		UncaughtHandler.install();
	}

	public static void init(Context context) {
		// Makes a file printer writing to logs/log.txt under the app's private files directory the
		// default for every tag without its own collector.
		setDefaultCollector(new FileLogPrinter(new File(context.getFilesDir(), "logs/log.txt")));
	}

	/**
	 * 设置某个TAG的日志收集器
	 * @param tag 要设置的日志收集器的tag
	 * @param collector 日志收集器将要执行的功能
	 */
	public static void setCollectorFor(String tag, LogPrinter collector) {
		// Goes through getLogger so the collector is attached to the cached instance that later
		// getLogger(tag) calls return.
		getLogger(tag).setCollector(collector);
	}

	/**
	 * 设置默认日志输出器。
	 *
	 * @param collector
	 *            日志收集器
	 * @param <T>
	 *            具体的日志输出器类型
	 * @return 传入的日志输出器
	 */
	@SuppressWarnings("unchecked")
	public static <T extends LogPrinter> T setDefaultCollector(T collector) {
		defaultCollector = collector;
		// Returns the argument with its concrete type, so a caller can install a printer and keep
		// a typed reference in one expression.
		return (T) collector;
	}

	/** 关闭所有的日志输出 */
	public static void silence() {
		silenced = true;
	}

	/** 设置当前日志打印类的收集器 */
	public LogCollector setCollector(LogPrinter collector) {
		this.collector = collector;
		return this;
	}

	/** 打印debug信息 */
	public final int debug(final Object content, Object... args) {
		// Checked before content.toString(), so a silenced logger does no work; when not silenced,
		// content must be non-null.
		if (silenced) {
			return 0;
		}
		String msg = content.toString();
		// Formatting happens only when arguments are passed: debug("50%") prints 50% literally,
		// while debug("%d items", 3) prints 3 items.
		return print(Log.DEBUG, LogPrinter.TARGET_NONE, args.length > 0 ? msg = String.format(msg, args) : msg);
	}

	/**
	 * 打印错误信息
	 *
	 * @param content
	 *            描述信息，如果传入参数列表，则使用{@link String#format(String, Object...)}进行格式转化
	 * @param args
	 *            要转化的参数
	 */
	public final int error(final Object content, Object... args) {
		if (silenced) {
			return 0;
		}
		String msg = content.toString();
		return print(Log.ERROR, LogPrinter.TARGET_NONE, args.length > 0 ? msg = String.format(msg, args) : msg);
	}

	/**
	 * 打印错误信息，输出目标为 {@link LogPrinter#TARGET_BOTH}
	 *
	 * @param content
	 *            描述信息，如果传入参数列表，则使用{@link String#format(String, Object...)}进行格式转化
	 * @param args
	 *            要转化的参数
	 */
	public final int error2(final Object content, Object... args) {
		if (silenced) {
			return 0;
		}
		String msg = content.toString();
		// Unlike error(Object...), this sends TARGET_BOTH, value 3, which is the LOCAL (1) and
		// REMOTE (2) bits together.
		return print(Log.ERROR, LogPrinter.TARGET_BOTH, args.length > 0 ? msg = String.format(msg, args) : msg);
	}

	/**
	 * 打印信息
	 *
	 * @param content
	 *            描述信息，如果传入参数列表，则使用{@link String#format(String, Object...)}进行格式转化
	 * @param args
	 *            要转化的参数
	 */
	public final int info(final Object content, Object... args) {
		if (silenced) {
			return 0;
		}
		String msg = content.toString();
		return print(Log.INFO, LogPrinter.TARGET_NONE, args.length > 0 ? msg = String.format(msg, args) : msg);
	}

	/**
	 * 打印描述信息
	 *
	 * @param content
	 *            描述信息
	 */
	public final int info(final Throwable content) {
		if (silenced) {
			return 0;
		}
		return print(Log.INFO, LogPrinter.TARGET_NONE, stackTraceOf(content));
	}

	/**
	 * 打印冗余信息
	 *
	 * @param content
	 *            描述信息，如果传入参数列表，则使用{@link String#format(String, Object...)}进行格式转化
	 * @param args
	 *            要转化的参数
	 */
	public final int verbose(final Object content, Object... args) {
		if (silenced) {
			return 0;
		}
		String msg = content.toString();
		return print(Log.VERBOSE, LogPrinter.TARGET_NONE, args.length > 0 ? msg = String.format(msg, args) : msg);
	}

	/**
	 * 以冗余等级打印异常栈
	 *
	 * @param content
	 *            带错误信息的异常信息
	 */
	public final int verbose(final Throwable content) {
		if (silenced) {
			return 0;
		}
		return print(Log.VERBOSE, LogPrinter.TARGET_NONE, stackTraceOf(content));
	}

	/**
	 * 打印警告信息
	 *
	 * @param content
	 *            描述信息，如果传入参数列表，则使用{@link String#format(String, Object...)}进行格式转化
	 * @param args
	 *            要转化的参数
	 */
	public final int warn(final Object content, Object... args) {
		if (silenced) {
			return 0;
		}
		String msg = content.toString();
		return print(Log.WARN, LogPrinter.TARGET_NONE, args.length > 0 ? msg = String.format(msg, args) : msg);
	}

	/**
	 * 打印错误信息，输出目标为 {@link LogPrinter#TARGET_LOCAL}
	 *
	 * @param content
	 *            带错误信息的异常信息
	 */
	public final int error(final Throwable content) {
		if (silenced) {
			return 0;
		}

		// This single-argument error sends TARGET_LOCAL, while error3 and error4 log the same
		// trace with TARGET_NONE.
		return print(Log.ERROR, LogPrinter.TARGET_LOCAL, stackTraceOf(content));
	}

	/**
	 * 打印错误信息，输出目标为 {@link LogPrinter#TARGET_BOTH}
	 *
	 * @param content
	 *            带错误信息的异常信息
	 */
	public final int error2(final Throwable content) {
		if (silenced) {
			return 0;
		}

		return print(Log.ERROR, LogPrinter.TARGET_BOTH, stackTraceOf(content));
	}

	/**
	 * 打印错误信息
	 *
	 * @param content
	 *            带错误信息的异常信息
	 */
	public final int error3(final Throwable content) {
		if (silenced) {
			return 0;
		}

		return print(Log.ERROR, LogPrinter.TARGET_NONE, stackTraceOf(content));
	}

	/**
	 * 打印错误信息，可被子类重写
	 *
	 * @param content
	 *            带错误信息的异常信息
	 */
	public int error4(final Throwable content) {
		if (silenced) {
			return 0;
		}

		return print(Log.ERROR, LogPrinter.TARGET_NONE, stackTraceOf(content));
	}

	/**
	 * 打印描述信息
	 *
	 * @param content
	 *            描述信息
	 */
	public final int warn(final String content) {
		if (silenced) {
			return 0;
		}
		// This String overload skips toString and formatting, so a % in the text is printed as is,
		// and null content shows up as null after the prefix.
		return print(Log.WARN, LogPrinter.TARGET_NONE, content);
	}

	/**
	 * 打印描述信息
	 *
	 * @param content
	 *            描述信息
	 */
	public final int warn(final Throwable content) {
		if (silenced) {
			return 0;
		}
		return print(Log.WARN, LogPrinter.TARGET_NONE, stackTraceOf(content));
	}

	/**
	 * 打印错误信息
	 *
	 * @param content
	 *            描述信息
	 * @param throwable
	 *            带错误信息的异常信息
	 */
	public final int error(final Throwable throwable, final Object content, Object... args) {
		if (silenced) {
			return 0;
		}
		String msg = content.toString();
		// The message and trace are joined by a newline; when throwable is null or has an
		// UnknownHostException in its cause chain, the trace is empty and the text ends with that
		// newline.
		return print(Log.ERROR, LogPrinter.TARGET_NONE, (args.length > 0 ? (msg = String.format(msg, args)) : msg) + '\n' + stackTraceOf(throwable));
	}

	/**
	 * 打印错误信息，输出目标为 {@link LogPrinter#TARGET_BOTH}
	 *
	 * @param content
	 *            描述信息
	 * @param throwable
	 *            带错误信息的异常信息
	 */
	public final int error2(final Throwable throwable, final Object content, Object... args) {
		if (silenced) {
			return 0;
		}
		String msg = content.toString();
		return print(Log.ERROR, LogPrinter.TARGET_BOTH, (args.length > 0 ? (msg = String.format(msg, args)) : msg) + '\n' + stackTraceOf(throwable));
	}

	/**
	 * 打印警告信息
	 *
	 * @param content
	 *            描述信息
	 * @param throwable
	 *            带错误信息的异常信息
	 */
	public final int warn(final Throwable throwable, final Object content, Object... args) {
		if (silenced) {
			return 0;
		}

		String msg = content.toString();
		return print(Log.WARN, LogPrinter.TARGET_NONE, (args.length > 0 ? (msg = String.format(msg, args)) : msg) + '\n' + stackTraceOf(throwable));
	}

	/**
	 * 打印调试信息
	 *
	 * @param content
	 *            描述信息
	 * @param throwable
	 *            带错误信息的异常信息
	 */
	public final int debug(final Throwable throwable, final Object content, Object... args) {
		if (silenced) {
			return 0;
		}
		String msg = content.toString();
		return print(Log.DEBUG, LogPrinter.TARGET_NONE, (args.length > 0 ? (msg = String.format(msg, args)) : msg) + '\n' + stackTraceOf(throwable));
	}

	/**
	 * 只打印异常栈
	 *
	 * @param t
	 *            带错误信息的异常信息
	 */
	public final int debug(final Throwable t) {
		if (silenced) {
			return 0;
		}
		return print(Log.DEBUG, LogPrinter.TARGET_NONE, stackTraceOf(t));
	}

	/**
	 * 打印信息及异常栈
	 *
	 * @param throwable
	 *            带错误信息的异常信息
	 */
	public final int info(final Throwable throwable, final Object content, Object... args) {
		if (silenced) {
			return 0;
		}
		String msg = content.toString();
		return print(Log.INFO, LogPrinter.TARGET_NONE, (args.length > 0 ? (msg = String.format(msg, args)) : msg) + '\n' + stackTraceOf(throwable));
	}

	/**
	 * 打印冗余信息及异常栈
	 *
	 * @param throwable
	 *            带错误信息的异常信息
	 */
	public final int verbose(final Throwable throwable, final Object content, Object... args) {
		if (silenced) {
			return 0;
		}
		String msg = content.toString();
		return print(Log.VERBOSE, LogPrinter.TARGET_NONE, (args.length > 0 ? (msg = String.format(msg, args)) : msg) + '\n' + stackTraceOf(throwable));
	}

	/**
	 * Returns an empty string for null, or for any throwable whose cause chain contains an
	 * UnknownHostException, so such failures are logged without a trace.
	 */
	private String stackTraceOf(Throwable t) {
		if (t == null) {
			return "";
		}

		Throwable tmp = t;
		// Walks getCause() links down from t; for example, an IOException caused by an
		// UnknownHostException yields "".
		while (tmp != null) {
			if (tmp instanceof UnknownHostException) {
				return "";
			}

			tmp = tmp.getCause();
		}


		try {
			StringWriter stringWriter = new StringWriter();
			PrintWriter writer = new PrintWriter(stringWriter);
			// printStackTrace writes the standard Throwable output, including the "Caused by"
			// sections for the cause chain.
			t.printStackTrace(writer);
			writer.flush();
			String sTrace = stringWriter.toString();
			stringWriter.close();
			return sTrace;
		} catch (Throwable tm) {
			if (tm instanceof OutOfMemoryError){
				return "getStackTraceString oom";
			}
			return	tm.getMessage();
		}
	}

	private int print(int level, int target, String msg) {
		try {
			// Example: pid 1234 and tid 5678 on thread main give "1234-5678(main) msg"; if any of
			// these lookups throws, the message is sent without a prefix.
			msg = Process.myPid() + "-" + Process.myTid() + "(" + Thread.currentThread().getName() + ") " + msg;
		} catch (Throwable t) {
		}

		String tagName = getTag();
		// The per-instance collector wins over the static default; both are read on each call, so
		// later setCollector or setDefaultCollector calls take effect immediately.
		LogPrinter lc = collector == null ? defaultCollector : collector;
		if (lc != null) {
			// The class-name argument is always null from here.
			lc.print(tagName, level, target,null, msg);
		}
		// Always 0, whether or not a printer was found.
		return 0;
	}

	/**
	 * 根据组件获取对应显示的TAG名
	 *
	 * @return 返回要显示的TAG内容
	 */
	public abstract String getTag();

	/**
	 * <p>
	 * 根据指定的TAG id，获取用于日志打印的日志收集类
	 * <p>
	 * <b>注意：</b>不要在循环或过于频繁的操作中调用此方法
	 *
	 * @param tag
	 *            要为日志打印绑定的tag。
	 * @return 用于日志打印的日志收集类
	 */
	public static LogCollector getLogger(final String tag) {
		// Lookup and insert happen under one lock, so two threads asking for a new tag at the same
		// time get the same instance.
		synchronized (loggers) {
			LogCollector logger = loggers.get(tag);
			if (logger == null) {
				// Each new logger is an anonymous subclass whose tag is the captured argument; it
				// keeps the base error4 and has no collector until one is set.
				logger = new LogCollector() {
					@Override
					public String getTag() {
						return tag;
					}
				};
				loggers.put(tag, logger);
			}
			return logger;
		}
	}

	/**
	 * <p>
	 * 根据指定的TAG id获取对应的日志打印
	 * <p>
	 * <b>注意：</b>不要在循环或过于频繁的操作中调用此方法
	 *
	 * @param tag
	 *            要为日志打印绑定的tag。
	 * @param local
	 *            不影响结果。
	 * @return 用于日志打印的日志收集类
	 */
	public static LogCollector getLogger(final String tag, boolean local) {
		return local ? getLogger(tag) : getLogger(tag);
	}
}
