package fc.recycleview;

/**
 * Told when a LoadMoreRecycleView has been scrolled to its load-more footer.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
