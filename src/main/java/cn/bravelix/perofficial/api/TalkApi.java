package cn.bravelix.perofficial.api;

import android.app.Activity;

import androidx.lifecycle.ViewModelStoreOwner;

import cn.bravelix.perofficial.model.SearchHotModel;

import com.sina.licaishilibrary.model.MTalkModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.httpserver.DataViewModel;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.LoadCallback;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.network.volley.HttpCallback;

import io.reactivex.Observable;

public class TalkApi {


    /**
     * 评论文章
     */
    public static void submitComment(Activity mContext, ViewModelStoreOwner owner, int artId, String content, String replyId, String replyCommId, HttpCallback<MTalkModel> listener) {
        Observable<DataWrapper<MTalkModel>> loadData
                = RetrofitUtil.getApiServer(TalkApiService.class, Domain.APP).submitComment(artId, content, replyId, replyCommId, ModuleProtocolUtils.getCommenMap(mContext));

        DataViewModel viewModel = DataViewModel.build(owner);
        viewModel.loadAutoSwitchThread(loadData, new LoadCallback<MTalkModel, DataWrapper<MTalkModel>>() {
            @Override
            public void onSuccess(DataWrapper<MTalkModel> data) {
                if (data != null && data.getData() != null) {
                    listener.onSuccess(data.getData());
                } else {
                    listener.onFailure(-1, "解析失败");
                }
            }

            @Override
            public void onError(int code, String msg) {

                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }
        });
    }

    public static void submitTalkComment(Activity mContext, ViewModelStoreOwner owner, String artId, String content, String replyId, String replyCommId, HttpCallback<MTalkModel> listener) {
        Observable<DataWrapper<MTalkModel>> loadData
                = RetrofitUtil.getApiServer(TalkApiService.class, Domain.APP).submitTalkComment(artId, content, replyId, replyCommId, ModuleProtocolUtils.getCommenMap(mContext));

        DataViewModel viewModel = DataViewModel.build(owner);
        viewModel.loadAutoSwitchThread(loadData, new LoadCallback<MTalkModel, DataWrapper<MTalkModel>>() {
            @Override
            public void onSuccess(DataWrapper<MTalkModel> data) {
                if (data != null && data.getData() != null) {
                    listener.onSuccess(data.getData());
                } else {
                    listener.onFailure(-1, "解析失败");
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }
        });
    }

    public static void getHotSearch(Activity mContext, ViewModelStoreOwner owner,String key, HttpCallback listener) {

        Observable<DataWrapper<SearchHotModel>> loadData
                = RetrofitUtil.getApiServer(TalkApiService.class, Domain.APP).getHotSearch(key,"10", ModuleProtocolUtils.getCommenMap(mContext));
        DataViewModel viewModel = DataViewModel.build(owner);
        viewModel.loadAutoSwitchThread(loadData, new LoadCallback<SearchHotModel, DataWrapper<SearchHotModel>>() {
            @Override
            public void onSuccess(DataWrapper<SearchHotModel> data) {
                if (data != null && data.getData() != null) {
                    listener.onSuccess(data.getData());
                } else {
                    listener.onFailure(-1, "解析失败");
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code,msg);
                }
            }
        });
    }


}
