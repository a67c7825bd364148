/* Stand-in for the Thinkive H5/trading framework (com.android.thinkive, not served): hears the answer
 * to a request, or its failure. */
package com.android.thinkive.framework.network;

public interface ResponseListener<T> {
    void onResponse(T response);

    void onErrorResponse(Exception error);
}
