/*
 * Presenter that sends the init and pay requests asynchronously through the shared ApiService
 * proxy from ApiManager, then reports each outcome to the view. A response with a body goes to the
 * success callback, while a missing body or a transport failure goes to the failed callback with
 * null, so the view gets no detail. The latest call of each kind is kept so that cancelAll can
 * cancel it.
 */
package selrelia.android.paysdk.china.android.paysdk.net;

import android.app.Activity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IMainChannelImpl implements IMainChannelContract.IPresenter {

    private IMainChannelContract.IView mIView;
    private Activity baseActivity;
    /**
     * Holds only the most recent init call; a second reqInit replaces it, after which cancelAll
     * can no longer reach the first.
     */
    private Call<ControllerInitResp> mCall;
    private Call<ControllerPayResp> payCall;

    public IMainChannelImpl(IMainChannelContract.IView iView, Activity baseActivity) {
        this.mIView = iView;
        this.baseActivity = baseActivity;
    }

    @Override
    public void reqInit(String serviceId, ControllerInitReq initReq) {
        // serviceId is used as the request URL through @Url.
        mCall = ApiManager.getInstance().getConsoleServiceApi(ApiService.class).requestInit(serviceId, initReq);
        mCall.enqueue(new Callback<ControllerInitResp>() {
            @Override
            public void onResponse(Call<ControllerInitResp> call, Response<ControllerInitResp> response) {
                if (mIView != null) {
                    if (response == null) {
                        mIView.onInitReqFailed(null);
                    } else {
                        // Retrofit leaves body() null for non-2xx replies, so HTTP errors also end
                        // in a failed callback.
                        if (response.body() == null) {
                            mIView.onInitReqFailed(null);
                        } else {
                            mIView.onInitReqSuccess(response.body());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ControllerInitResp> call, Throwable t) {
                mIView.onInitReqFailed(null);
            }
        });
    }

    @Override
    public void requestPay(String serviceId, ControllerPayReq payRep) {
        payCall = ApiManager.getInstance().getConsoleServiceApi(ApiService.class).requestPay(serviceId, payRep);
        payCall.enqueue(new Callback<ControllerPayResp>() {
            @Override
            public void onResponse(Call<ControllerPayResp> call, Response<ControllerPayResp> response) {
                if (mIView != null) {
                    if (response == null) {
                        mIView.onPayReqFailed(null);
                    } else {
                        if (response.body() == null) {
                            mIView.onPayReqFailed(null);
                        } else {
                            mIView.onPayReqSuccess(response.body());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ControllerPayResp> call, Throwable t) {
                if (mIView != null) {
                    mIView.onPayReqFailed(null);
                }
            }
        });

    }

    public void cancelAll() {
        if (mCall != null) {
            // A Retrofit call cancelled before it completes still reports through onFailure, so
            // the view then receives a failed callback with null.
            mCall.cancel();
        }
        if (payCall != null) {
            payCall.cancel();
        }
    }

    @Override
    public void onPresenterDestory() {
    }
}
