/*
 * Hands out one shared Retrofit service per quote backend, each built on its first getter call by
 * RetrofitFactory2 for the matching ServerType.
 */
package com.lorneza.httpprovider;

import com.lorneza.httpprovider.domain.ServerType;

public class ApiFactory {

    private static CaiXun99Api caiXun99Api;
    private static FdzqApi fdzqApi;
    private static FdzqQuoteApi fdzqQuoteApi;

    public static CaiXun99Api getCaiXun99Api(){
        // After the first call the cached service is returned, so a later change to
        // ServerUrls.useTestUrls never reaches an already-built service.
        if (caiXun99Api == null){
            caiXun99Api = RetrofitFactory2.createRetrofit(ServerType.HQ_CAIXUN99).create(CaiXun99Api.class);
        }
        return caiXun99Api;
    }

    public static FdzqApi getFdzqApi(){
        if (fdzqApi == null){
            fdzqApi = RetrofitFactory2.createRetrofit(ServerType.HQ_FDZQ).create(FdzqApi.class);
        }
        return fdzqApi;
    }

    public static FdzqQuoteApi getFdzqQuoteApi(){
        if (fdzqQuoteApi == null){
            fdzqQuoteApi = RetrofitFactory2.createRetrofit(ServerType.FDZQ_QUOTE).create(FdzqQuoteApi.class);
        }
        return fdzqQuoteApi;
    }
}
