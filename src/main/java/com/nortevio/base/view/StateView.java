/*
 * Display states a view implements for a load, each tagged with a message type and a load type;
 * only showData carries the loaded data of type T.
 */
package com.nortevio.base.view;

import com.nortevio.base.constant.LoadType;
import com.nortevio.base.constant.MessageType;

public interface StateView<T> {

    void showLoading(MessageType messageType, LoadType loadType);

    void showEmpty(MessageType messageType, LoadType loadType);

    void showError(MessageType messageType, LoadType loadType);

    void showData(MessageType messageType, LoadType loadType, T data);
}
