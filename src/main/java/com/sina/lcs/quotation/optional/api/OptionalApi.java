package com.sina.lcs.quotation.optional.api;

import androidx.lifecycle.ViewModelStoreOwner;

import com.sina.lcs.lcs_quote_service.arouter.LcsQuotationHttpServiceHelper;
import com.sina.lcs.quotation.model.MGroupModel;
import com.sina.lcs.quotation.optional.net.APIClient;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.httpserver.DataViewModel;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.LoadCallback;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.network.volley.HttpCallback;

import java.util.List;

/**
 * Optional-stock requests that answer through an HttpCallback. The tag keeps each caller's
 * request apart on the same owner.
 */
public class OptionalApi {

    /**
     * Creates a stock group named groupName. On success the callback gets the user's groups as
     * they are after the creation; on failure the server's code and message.
     */
    public static void addStockGroup(String tag, ViewModelStoreOwner owner, String groupName, final HttpCallback<List<MGroupModel>> callback) {
        DataViewModel.build(owner, tag).loadAutoSwitchThread(
                RetrofitUtil.getApiServer(APIClient.class, Domain.APP).newAddStockGroup(groupName,
                        LcsQuotationHttpServiceHelper.getInstance().getLcsQuotationService().getCommenParams()),
                new LoadCallback<List<MGroupModel>, DataWrapper<List<MGroupModel>>>() {
                    @Override
                    public void onSuccess(DataWrapper<List<MGroupModel>> wrapper) {
                        if (callback != null) {
                            callback.onSuccess(wrapper.data);
                        }
                    }

                    @Override
                    public void onError(int code, String errorMessage) {
                        if (callback != null) {
                            callback.onFailure(code, errorMessage);
                        }
                    }
                });
    }
}
