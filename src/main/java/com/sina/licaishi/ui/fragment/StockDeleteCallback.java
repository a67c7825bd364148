/*
 * Finishes deleting one symbol: after the server reports success, it removes the symbol from the
 * local group on a background thread, then marks the fragment and preference and reloads the list
 * if the fragment is still added. A failure only shows the error.
 */
package com.sina.licaishi.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.db.DBManager;
import cn.bravelix.perofficial.model.StockDeleteCallBackModel;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.PreferenceUtil;
import com.pelrezo.framework.util.ToastUtil;

@NBSInstrumented
class StockDeleteCallback implements VolleyCallback<StockDeleteCallBackModel> {
    /**
     * Held until the request ends, so the fragment's group_id and version stay reachable.
     */
    final MyStockFragmentUS fragment;
    final String symbol;

    StockDeleteCallback(MyStockFragmentUS fragment, String symbol) {
        this.fragment = fragment;
        this.symbol = symbol;
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onSuccess(StockDeleteCallBackModel response) {
        // The application context keeps the database work independent of the fragment's
        // attachment.
        final Context appContext = LCSApp.getInstance();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Reads group_id when the task runs, not when the callback was built.
                DBManager.getInstance().getStocksGroupDao().deleteStocksByCodes(fragment.group_id, appContext, symbol);
                return null;
            }

            @Override
            protected void onPostExecute(Void o) {
                fragment.version = "3.0";
                PreferenceUtil.put(appContext, "isshowstocks", Boolean.valueOf(true));
                // The version and preference are updated even when detached; only the reload needs
                // the fragment.
                if (!fragment.isAdded()) {
                    return;
                }
                fragment.loadData(false);
            }
        }.execute();
    }

    @Override
    public void onFailure(int errorNo, String errorMsg) {
        ToastUtil.show(errorMsg);
    }
}
