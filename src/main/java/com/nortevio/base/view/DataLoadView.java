/*
 * Callback contract for a screen that receives a list or a single item, or is told to show its
 * empty, error or loading state, each tagged with the request's LoadType.
 */
package com.nortevio.base.view;

import androidx.annotation.NonNull;

import com.nortevio.base.constant.LoadType;

import java.util.List;

public interface DataLoadView<T> {

    @NonNull
    void showDatas(List<T> datas, LoadType loadType);

    @NonNull
    void showData(T data, LoadType loadType);

    void showEmpty(LoadType loadType);

    void showError(LoadType loadType);

    void showLoading(LoadType loadType);
}
