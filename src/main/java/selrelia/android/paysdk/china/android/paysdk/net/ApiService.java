/*
 * Retrofit interface for the init and pay POST calls; the caller supplies the URL through @Url,
 * and the request object becomes the body.
 */
package selrelia.android.paysdk.china.android.paysdk.net;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiService {

    @POST
    Call<ControllerInitResp> requestInit(@Url String url, @Body ControllerInitReq initReq);

    @POST
    Call<ControllerPayResp> requestPay(@Url String url, @Body ControllerPayReq payReq);
}
