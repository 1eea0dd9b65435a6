// Stand-in for the Unicom login SDK's priority work queue (com.sdk.base.framework.a.c.l), the
// queue under com.fm.kanya.async.PriorityExecutor. A blocking linked queue of com.fm.kanya.async
// ValueNodes kept in priority order (smaller number first, first-in first-out within one number).
// a is the head (a sentinel whose next is the first element); a() and b() take and release the lock;
// a(node, previous) unlinks a node, as com.fm.kanya.async.ValueIterator does under the lock.
package com.sdk.base.framework.a.c;

import com.fm.kanya.async.ValueIterator;
import com.fm.kanya.async.ValueNode;

import java.util.AbstractQueue;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class l<E> extends AbstractQueue<E> implements BlockingQueue<E> {

    public ValueNode<E> a = new ValueNode<E>(null);
    private int count;
    private final ReentrantLock lock = new ReentrantLock();
    private final Condition notEmpty = lock.newCondition();

    public void a() {
        lock.lock();
    }

    public void b() {
        lock.unlock();
    }

    /** Unlinks node, whose predecessor is previous; the caller holds the lock. */
    public void a(ValueNode<E> node, ValueNode<E> previous) {
        node.setValue(null);
        previous.next = node.next;
        count--;
    }

    private E dequeue() {
        // the first node becomes the new head; the old head links to itself (see ValueIterator)
        ValueNode<E> head = a;
        ValueNode<E> first = head.next;
        head.next = head;
        a = first;
        E x = first.getValue();
        first.setValue(null);
        count--;
        return x;
    }

    @Override
    public boolean offer(E e) {
        if (e == null) throw new NullPointerException();
        ValueNode<E> node = new ValueNode<E>(e);
        lock.lock();
        try {
            ValueNode<E> p = a;
            while (p.next != null && p.next.getPriority() <= node.getPriority()) {
                p = p.next;
            }
            node.next = p.next;
            p.next = node;
            count++;
            notEmpty.signal();
        } finally {
            lock.unlock();
        }
        return true;
    }

    @Override
    public void put(E e) {
        offer(e);
    }

    @Override
    public boolean offer(E e, long timeout, TimeUnit unit) {
        return offer(e);
    }

    @Override
    public E take() throws InterruptedException {
        lock.lockInterruptibly();
        try {
            while (count == 0) {
                notEmpty.await();
            }
            return dequeue();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public E poll(long timeout, TimeUnit unit) throws InterruptedException {
        long nanos = unit.toNanos(timeout);
        lock.lockInterruptibly();
        try {
            while (count == 0) {
                if (nanos <= 0) return null;
                nanos = notEmpty.awaitNanos(nanos);
            }
            return dequeue();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public E poll() {
        lock.lock();
        try {
            return count == 0 ? null : dequeue();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public E peek() {
        lock.lock();
        try {
            return a.next == null ? null : a.next.getValue();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int size() {
        lock.lock();
        try {
            return count;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int remainingCapacity() {
        return Integer.MAX_VALUE;
    }

    @Override
    public int drainTo(Collection<? super E> c) {
        return drainTo(c, Integer.MAX_VALUE);
    }

    @Override
    public int drainTo(Collection<? super E> c, int maxElements) {
        lock.lock();
        try {
            int n = 0;
            while (n < maxElements && count > 0) {
                c.add(dequeue());
                n++;
            }
            return n;
        } finally {
            lock.unlock();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public Iterator<E> iterator() {
        return new ValueIterator(this);
    }
}
