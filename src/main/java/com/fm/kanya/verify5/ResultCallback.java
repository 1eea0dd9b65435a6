package com.fm.kanya.verify5;

import com.mob.mobverify.exception.VerifyException;

/**
 * 回调接口
 */
public interface ResultCallback<T> {
	/**
	 * 成功
	 */
	void onSuccess(T t);

	/**
	 * 失败
	 */
	void onFailure(VerifyException e);
}
