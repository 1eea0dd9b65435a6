/*
 * Delivers a single result of type T, with no failure method.
 */
package com.fm.kanya.verify5;

public interface ResultListener<T> {
	/**
	 * 结果
	 */
	void onResult(T t);
}
