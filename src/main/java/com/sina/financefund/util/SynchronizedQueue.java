package com.sina.financefund.util;

import com.sina.financefund.log.Log;

import java.util.Vector;

/**
 * <p>
 * 用于加载图片时候同步处理的队列
 * </p>
 */
public class SynchronizedQueue<T> {

    private final static String TAG = SynchronizedQueue.class.getSimpleName();
    /**
     * Vector operations lock the vector itself, while the enQueue and deQueue methods also lock
     * this object.
     */
    private final Vector<T> queue = new Vector<T>();

    public synchronized void enQueue(T t) {
        queue.add(t);
        // notify() wakes only one waiting consumer per added item.
        notify();
    }

    /**
     * try to deQueue at first and sleep if failed. <br>
     * will return if this thread was interrupted.
     *
     * @return
     */
    public synchronized T deQueue() {
        // if empty then try to sleep.
        if (queue.isEmpty()) {
            try {
                Log.i(TAG, "is going to sleep ...");
                // The wait happens once with no re-check loop. An interrupt or spurious wake with
                // the queue still empty makes the method return null.
                wait();
                Log.i(TAG, "is waked up");
            } catch (InterruptedException e) {
                // The interrupt status stays cleared after this exception.
                Log.i(TAG, "deQueue#wait failed: " + e.getMessage());
            }
        }

        T mt = null;
        if (!queue.isEmpty()) {
            mt = queue.firstElement();
            queue.removeElementAt(0);
        }

        return mt;
    }

    /**
     * try to deQueue at first and sleep if failed. <br>
     * will return if this thread was interrupted or time expired.
     *
     * @param timeout
     * @return
     */
    public synchronized T deQueue(long timeout) {
        // if empty then try to sleep.
        if (queue.isEmpty()) {
            try {
                Log.i(TAG, " is going to sleep ...");
                // A timeout of 0 waits with no limit. On expiry the method returns null if still
                // empty.
                wait(timeout);
                Log.i(TAG, " is waked up");
            } catch (InterruptedException e) {
                Log.i(TAG, "deQueue#wait failed: " + e.getMessage());
            }
        }

        T mt = null;
        if (!queue.isEmpty()) {
            mt = queue.elementAt(0);
            queue.removeElementAt(0);
        }

        return mt;
    }

    /**
     * Takes the newest element (LIFO), unlike deQueue, which takes the oldest.
     */
    public synchronized T popQueue() {
        // if empty then try to sleep.
        if (queue.isEmpty()) {
            try {
                Log.i(TAG, "is going to sleep ...");
                wait();
                Log.i(TAG, "is waked up");
            } catch (InterruptedException e) {
                Log.i(TAG, "deQueue#wait failed: " + e.getMessage());
            }
        }

        T mt = null;
        if (!queue.isEmpty()) {
            mt = queue.lastElement();
            queue.removeElementAt(queue.size() - 1);
        }

        return mt;
    }

    /**
     * Not synchronized on this queue, so the result can change before a following deQueue.
     */
    public int size() {
        return queue.size();
    }

    public boolean remove(T t) {
        return queue.removeElement(t);
    }

    public void clear() {
        queue.removeAllElements();
    }

    public boolean contains(T t) {
        return queue.contains(t);
    }
}
