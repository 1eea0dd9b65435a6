/*
 * Holds one list link and a value kept inside a PriorityValue, so any non-null node value has a
 * priority.
 */
package com.fm.kanya.async;

/**
 * 节点数据的封装类
 *
 * @param <T>
 */
public final class ValueNode<T> {

	/**
	 * 下一个节点
	 */
	public ValueNode<T> next;

	/**
	 * 节点数据的封装
	 */
	public PriorityValue<?> value;

	public boolean isWrapped = false;

	public ValueNode(T x) {
		setValue(x);
	}

	/**
	 * 获取优先级
	 */
	public final int getPriority() {
		return value.priority;
	}

	/**
	 * 设置节点数据
	 *
	 * @param newValue
	 */
	public final void setValue(T newValue) {
		if (newValue == null) {
			value = null;
		} else if (newValue instanceof PriorityValue) {
			value = (PriorityValue<?>) newValue;
			isWrapped = true;
		} else {
			value = new PriorityValue<>(com.sdk.base.framework.a.c.b.a, newValue);
		}
	}

	/**
	 * 获取实际节点数据
	 */
	@SuppressWarnings("unchecked")
	public final T getValue() {
		PriorityValue<?> p;
		if ((p = value) == null) {
			return null;
		}
		// A value stored as a PriorityValue comes back as that same object, and any other value is
		// unwrapped. For example, setValue(r) with a plain Runnable stores PriorityValue(b.a, r),
		// and getValue() returns r.
		return (T) (isWrapped? p : p.value);
	}

}
