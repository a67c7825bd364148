/*
 * Handles the server reply to deleting one symbol from the hosting fragment's selected group. On
 * success it removes the symbol from the local database off the main thread, then reloads the
 * fragment's list on the main thread. On failure it only shows the error text as a toast.
 */
package com.sina.licaishi.ui.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import cn.bravelix.perofficial.db.DBManager;
import com.sina.licaishi.model.MGroupModel;
import cn.bravelix.perofficial.model.StockDeleteCallBackModel;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.ToastUtil;

@NBSInstrumented
class DeleteStockCallback implements VolleyCallback<StockDeleteCallBackModel> {
    final MyStockFragmentHK fragment;
    final String symbol;

    DeleteStockCallback(MyStockFragmentHK hk, String s) {
        fragment = hk;
        symbol = s;
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public void onSuccess(StockDeleteCallBackModel obj) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // The group is looked up again here rather than passed in; with no selected group
                // the local delete is skipped, but the list is still reloaded.
                MGroupModel model = DBManager.getInstance().getStocksGroupDao().isSelectGroup(fragment.getContext());
                if (model != null) {
                    DBManager.getInstance().getStocksGroupDao().deleteStocksByCodes(model.group_id, fragment.getContext(), symbol);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                fragment.loadData(false);
                super.onPostExecute(aVoid);
            }
        }.

                execute();
    }

    @Override
    public void onFailure(int errType, String errDesc) {
        ToastUtil.show(errDesc);
    }
}
