package cn.bravelix.perofficial.api;

import cn.bravelix.perofficial.model.HotstocklistModel;

import com.pelrezo.framework.network.DataWrapper;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * The hot stock list endpoint that HotstocksApi calls. The code names no path for it; the path here
 * is the method's own name, relative to the Domain the caller picks (the stand-in server answers it
 * once a route is set). The common parameters go in the query map.
 */
public interface HotstocksApiService {

    @GET("hotstockList")
    Observable<DataWrapper<List<HotstocklistModel>>> getHotstockList(@QueryMap Map<String, String> params);
}
