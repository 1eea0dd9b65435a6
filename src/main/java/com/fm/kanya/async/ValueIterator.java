/*
 * Iterates the nodes of a com.sdk.base.framework.a.c.l queue, starting after the node in its field
 * a and skipping nodes whose value is null. Each step runs between queue.a() and queue.b(), with
 * b() in a finally block. The value to return next is captured when the iterator advances, so
 * next() returns it even if that node changes later.
 */
package com.fm.kanya.async;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * 异步队列的迭代器实现
 */
public final class ValueIterator implements Iterator {

	public com.sdk.base.framework.a.c.l queue;

	/** 下一个节点 */
	public ValueNode next;

	/** 下个节点的数据值 */
	public Object nextValue;

	/** 当前节点 */
	public ValueNode lastReturned;

	public ValueIterator(com.sdk.base.framework.a.c.l q) {
		queue = q;
		queue.a();
		try {
			nextValue = (next = queue.a.next) == null ? null : next.getValue();
		} finally {
			queue.b();
		}
	}

	/**
	 * 获取该节点下个节点
	 */
	private ValueNode findNext(ValueNode e) {
		for (;;) {
			ValueNode n = e.next;
			// A node linked to itself restarts the walk from queue.a.next.
			if (n == e) return queue.a.next;
			// For A -> B (null value) -> C, the walk from A skips B and returns C.
			if (n == null || n.getValue() != null) return n;
			e = n;
		}
	}

	public final boolean hasNext() {
		return next != null;
	}

	public final Object next() {
		Object x;
		queue.a();
		try {
			if (next == null) throw new NoSuchElementException();
			x = nextValue;
			lastReturned = next;
			ValueNode e = next;
			ValueNode i = findNext(e);
			next = i;
			nextValue = (i == null) ? null : i.getValue();
		} finally {
			queue.b();
		}
		return x;
	}

	public final void remove() {
		ValueNode t;
		ValueNode p;
		if (lastReturned == null) throw new IllegalStateException();
		/* 删除当前节点 */
		queue.a();
		try {
			t = lastReturned;
			lastReturned = null;
			/* 获取链表头 */
			p = queue.a;
			/* 队列头元素 = 队列头元素的下一个元素 */
			ValueNode q = p.next;
			/* 遍历到最后一个节点，则停止遍历 */
			while (q != null) {
				if (q == t) {
					queue.a(q, p);
					return;
				}
				p = q;
				q = q.next;
			}
		} finally {
			queue.b();
		}
	}
}
