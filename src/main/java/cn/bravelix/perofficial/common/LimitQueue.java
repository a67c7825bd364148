package cn.bravelix.perofficial.common;

import java.util.LinkedList;

/**
 * A first-in first-out queue that holds at most limit elements: offering one more polls the
 * oldest out first and hands it to the OnElemUpdateListener.
 */
public class LimitQueue<E> {

    private final int limit;
    private final LinkedList<E> queue = new LinkedList<>();
    private OnElemUpdateListener onElemUpdateListener;

    public LimitQueue(int limit) {
        this.limit = limit;
    }

    public void setOnElemUpdateListener(OnElemUpdateListener listener) {
        this.onElemUpdateListener = listener;
    }

    public void offer(E e) {
        if (queue.size() >= limit) {
            E polled = queue.poll();
            if (onElemUpdateListener != null) {
                onElemUpdateListener.onPoll(polled);
            }
        }
        queue.offer(e);
    }

    public void clear() {
        queue.clear();
    }

    public int size() {
        return queue.size();
    }

    public interface OnElemUpdateListener {
        void onPoll(Object elem);
    }
}
