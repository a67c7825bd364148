/*
 * Pairs a view and a presenter for the init and pay requests; the presenter's reqInit and
 * requestPay finish by calling the view's matching success or failed callback.
 */
package selrelia.android.paysdk.china.android.paysdk.net;

public interface IMainChannelContract {

    interface IView extends IBaseView {

        void onInitReqSuccess(ControllerInitResp initResp);

        void onInitReqFailed(ControllerInitResp initResp);

        void onPayReqSuccess(ControllerPayResp payResp);

        void onPayReqFailed(ControllerPayResp payResp);

    }

    interface IPresenter extends IBasePresenter {

        void reqInit(String serviceId, ControllerInitReq initReq);

        void requestPay(String serviceId, ControllerPayReq payRep);

    }
}
