/*
 * Receives scroll reports from FcRecycleView: the first visible position, the laid-out child count
 * and the adapter item count.
 */
package fcl.com.recycleview.library.adapter;

/**
 * contain 3 parameter : firstVisibleItemPosition, visibleItemCount, totalItemCount
 */
public interface ScrollPositionListener {
     void onScrollPosition(int firstVisibleItemPosition, int visibleItemCount, int totalItemCount);
}
