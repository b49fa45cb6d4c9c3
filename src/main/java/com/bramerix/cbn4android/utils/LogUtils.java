/*
 * Routes logging through the Logger library or android Log, with every method gated by
 * mDebuggable. The flag starts false and nothing in this class changes it, so as written no method
 * here prints anything.
 */
package com.bramerix.cbn4android.utils;

import android.util.Log;

import com.orhanobut.logger.Logger;

public class LogUtils {
	private static String mTag = "LogUtils";
	private static boolean mDebuggable = false;

	/**
	 * 显示日志VERBOSE级别
	 */
	@SuppressWarnings("all")
	public static void v(String msg) {
		if (mDebuggable) {
			Logger.v(msg);
		}
	}

	/**
	 * 显示日志DEBUG级别
	 */
	@SuppressWarnings("all")
	public static void d(String msg) {
		if (mDebuggable) {
			Logger.d(msg);
		}
	}

	public static void d(String tag, String msg) {
		if (mDebuggable) {
			Logger.t(tag).d(msg);
		}
	}
	/**
	 * 显示日志INFO级别
	 */
	@SuppressWarnings("all")
	public static void i(String msg) {
		if (mDebuggable) {
			Logger.i(msg);
		}
	}
	public static void i(String tag,String msg) {
		if (mDebuggable) {
			Logger.t(tag).i(msg);
		}
	}
	public static void e(String tag,String msg) {
		if (mDebuggable) {
			Logger.t(tag).e(msg);
		}
	}
	/**
	 * 显示日志ERROR级别
	 */
	@SuppressWarnings("all")
	public static void e(String msg) {
		if (mDebuggable) {
			Logger.e(msg);
		}
	}

	@SuppressWarnings("all")
	public static void json(String msg) {
		if (mDebuggable) {
			Logger.json(msg);
		}
	}

	public static void es(String tag, String msg) {
		if(mDebuggable) {
			// A null or empty tag or message is dropped without logging anything.
			if ((null != tag) && (0 != tag.length()) && (null != msg) && (0 != msg.length())) {
				// 如果打印的字符串很长,超出了logcat的最大显示限制, 分字段显示
				if (msg.length() <= 4 * 1024) {
					Log.e(tag, msg);
				} else {
					while (msg.length() > 4 * 1024 ) {
						String logContent = msg.substring(0, 4 * 1024);
						msg = msg.substring(4 * 1024);
						Log.e(tag, logContent);
					}
					Log.e(tag, msg);
				}
			}
		}
	}

}
