/*
 * Sets out the screen contract for the circle detail list. The presenter is started with a circle
 * ID and a context, and it answers through View callbacks for the first load, the newest messages,
 * older history, the end of history and the refresh state.
 */
package com.sina.licaishicircle.sections.circledetail.presenter;

import android.app.Activity;
import android.content.Context;

import com.sina.licaishicircle.model.CircleSettingWrapperModel;
import com.sina.licaishicircle.model.MCircleMSGModel;

import java.util.List;

public interface CircleDetailListContract {

    interface View extends BaseView<Presenter> {
        Activity getActivity() ;

        void firstLoadFailed(String errorMsg);

        void showFirstLoadData(CircleSettingWrapperModel circleData) ;

        void showNewestMSG(List<MCircleMSGModel> circleDataMsgList) ;

        void showMoreHistory(List<MCircleMSGModel> circleDataMsgList) ;

        /**
         * The presenter calls this when a history page comes back empty.
         */
        void loadedAllHistoryData() ;

        void setRefreshing(boolean isRefresh);
    }

    interface Presenter extends BasePresenter {
        void start(String circle_id, Context context);
    }

    interface OnResultCallback<T> {
        void onResult(T t);
    }

}
