/*
 * Callback with three hooks: a typed result, an empty result, and a query event.
 */
package cn.bravelix.perofficial.ui.interfaces;

public interface DataListener<T> {
     void rspData(T t);

     void onEmpty();

     void onQuery();
}
