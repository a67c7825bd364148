/*
 * Abstract adapter that also receives scroll position reports, naming four load states in an enum.
 */
package fcl.com.recycleview.library.adapter;

/**
 * 需要重写getItemCount()和onCrearViewHolder()，onBindViewHolder()
 */
public abstract class LoadMoreFcAdapter extends LoadMoreBaseAdapter implements ScrollPositionListener {

    public enum LoadItemType {
        LOADING, NO_LOADING, LOADED_ALL, ERROR
    }
}
