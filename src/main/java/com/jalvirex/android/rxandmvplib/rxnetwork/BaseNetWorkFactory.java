/*
 * Turns a framework RequestBean into an RxJava Flowable by passing it to NetWorkService and
 * forwarding the JSONObject callback into the emitter. Each of the three request methods first
 * fills in a missing protocol and URL name from the overridable getRequestType and getUrlName.
 * Each then subscribes on the Android main thread and observes on the io scheduler. The private
 * helpers rxJavaComplete and rxJavaError share one rule about whether a response or failure ends
 * the stream. For cache-and-update modes and for beans that ask to be cached, that rule leaves the
 * stream open.
 */
package com.jalvirex.android.rxandmvplib.rxnetwork;

import android.text.TextUtils;

import com.android.thinkive.framework.network.CacheType;
import com.android.thinkive.framework.network.NetWorkService;
import com.android.thinkive.framework.network.ProtocolType;
import com.android.thinkive.framework.network.RequestBean;
import com.android.thinkive.framework.network.ResponseListener;
import com.android.thinkive.framework.util.JsonParseUtil;
import com.android.thinkive.framework.util.Log;
import com.jalvirex.android.rxandmvplib.jsonbean.BaseJsonbean;
import com.jalvirex.android.rxandmvplib.jsonbean.BaseResultBean;
import com.jalvirex.framework.support.network.DataResource;
import com.jalvirex.framework.support.network.SupportRequestBean;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 默认的网络请求的生产方法
 **/
public class BaseNetWorkFactory implements INetWorkFactory {


    /**
     * Subclasses override this to give a fallback URL name for beans that have none. The default
     * is empty, so such beans fail.
     */
    public String getUrlName(){
        return "";
    };

    /**
     * Protocol set on beans whose protocol type is null; HTTP unless a subclass overrides it.
     */
    public ProtocolType getRequestType(){
        return ProtocolType.HTTP;
    };

    @Override
    public <T> Flowable<T> request(final RequestBean bean, final Class<T> tclass) {
        // The request is started on the Android main thread, and everything after observeOn,
        // including the parsing in map, runs on Schedulers.io().
        return Flowable.create(new FlowableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(final FlowableEmitter<JSONObject> emitter) throws Exception {
                // The caller's bean is changed in place, so a reused bean keeps the protocol and
                // URL name filled in here.
                if(bean.getProtocolType() == null) {
                    bean.setProtocolType(getRequestType());
                }
                // An empty URL name on the bean falls back to getUrlName(). If that is also empty,
                // the stream errors and nothing is sent.
                if(TextUtils.isEmpty(bean.getUrlName())) {
                    if(TextUtils.isEmpty(getUrlName())) {
                        // In RxJava 2, onError on a cancelled emitter goes to the global
                        // RxJavaPlugins handler, so it is skipped then.
                        if(!emitter.isCancelled()) {
                            emitter.onError(new RuntimeException("没有指定请求地址"));
                        }
                        return;
                    } else{
                        bean.setUrlName(getUrlName());
                    }
                }

                Log.d("1-@@@@@@发起网络请求<T>: " + Thread.currentThread().getName());

                // The listener is the only way results enter the stream. onNext is called before
                // rxJavaComplete, so the value is delivered even when the stream stays open.
                NetWorkService.getInstance().request(bean, new ResponseListener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {
                        Log.d("2-@@@@@请求回调<T>: " + Thread.currentThread().getName());
                        emitter.onNext(result);
                        rxJavaComplete(bean, emitter);
                    }

                    @Override
                    public void onErrorResponse(Exception error) {
                        rxJavaError(bean, emitter, error);
                    }
                });
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<JSONObject, T>() {
                    @Override
                    public T apply(JSONObject jsonObject) throws Exception {
                        Log.d("3-@@@@@请求回调 map 操作<T>: " + Thread.currentThread().getName());
                        // Runs on an io thread. An exception thrown while parsing becomes onError
                        // for the subscriber.
                        return JsonParseUtil.parseJsonToObject(jsonObject, tclass);
                    }
                });
    }

    /**
     * Builds a fresh RequestBean from the URL name and params. Its protocol stays null, so
     * getRequestType fills it in when subscribed.
     */
    public <T> Flowable<T> request(String urlName,
                            final HashMap<String, String> params,
                            final Class<T> clazz) {
        final RequestBean requestBean = new RequestBean();
        requestBean.setParam(params);
        requestBean.setUrlName(urlName);
        return request(requestBean, clazz);
    }

    /**
     * Same flow as request without the map step, so subscribers get the raw JSONObject on an io
     * thread.
     */
    @Override
    public Flowable<JSONObject> requestJsonObject(final RequestBean bean) {
        return Flowable.create(new FlowableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(final FlowableEmitter<JSONObject> emitter) throws Exception {
                if(bean.getProtocolType() == null) {
                    bean.setProtocolType(getRequestType());
                }
                if(TextUtils.isEmpty(bean.getUrlName())) {
                    if(TextUtils.isEmpty(getUrlName())) {
                        if(!emitter.isCancelled()) {
                            emitter.onError(new RuntimeException("没有指定请求地址"));
                        }
                        return;
                    } else{
                        bean.setUrlName(getUrlName());
                    }
                }
                NetWorkService.getInstance().request(bean, new ResponseListener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {
                        emitter.onNext(result);
                        rxJavaComplete(bean, emitter);
                    }

                    @Override
                    public void onErrorResponse(Exception error) {
                        rxJavaError(bean, emitter, error);
                    }
                });
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io());
    }

    /**
     * Wraps the response in BaseResultBean. The error fields and dsName come from parsing the
     * whole object as BaseJsonbean. results holds the "results" array parsed as a list of tClass.
     */
    @Override
    public <T> Flowable<BaseResultBean<T>> requestBaseResult(final RequestBean bean, final Class<T> tClass) {
        return Flowable.create(new FlowableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(final FlowableEmitter<JSONObject> emitter) throws Exception {
                if(bean.getProtocolType() == null) {
                    bean.setProtocolType(getRequestType());
                }
                if(TextUtils.isEmpty(bean.getUrlName())) {
                    if(TextUtils.isEmpty(getUrlName())) {
                        if(!emitter.isCancelled()) {
                            emitter.onError(new RuntimeException("没有指定请求地址"));
                        }
                        return;
                    } else{
                        bean.setUrlName(getUrlName());
                    }
                }

                Log.d("1-@@@@@@发起网络请求: " + Thread.currentThread().getName());

                NetWorkService.getInstance().request(bean, new ResponseListener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {
                        Log.d("2-@@@@@请求回调: " + Thread.currentThread().getName());
                        emitter.onNext(result);
                        rxJavaComplete(bean, emitter);
                    }

                    @Override
                    public void onErrorResponse(Exception error) {
                        rxJavaError(bean, emitter, error);
                    }
                });
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<JSONObject, BaseResultBean<T>>() {
                    @Override
                    public BaseResultBean<T> apply(JSONObject jsonObject)
                            throws Exception {
                        Log.d("3-@@@@@请求回调 map 操作:" + Thread.currentThread().getName());
                        BaseJsonbean base = JsonParseUtil.parseJsonToObject(jsonObject, BaseJsonbean.class);
                        BaseResultBean<T> resultBean = new BaseResultBean<T>();
                        resultBean.setError_info(base.getError_info());
                        resultBean.setError_no(base.getError_no());
                        resultBean.setDsName(base.getDsName());
                        try {
                            // A missing "results" array leaves results unset. Any exception while
                            // parsing the list is ignored, so the bean is still returned with its
                            // error fields. For example, a two-element array yields a list of two
                            // tClass objects.
                            JSONArray results = jsonObject.optJSONArray("results");
                            if (results != null) {
                                List<T> list = JsonParseUtil.paseJsonToList(results.toString(), tClass);
                                resultBean.setResults(list);
                            }
                        } catch (Exception e) {
                        }
                        return resultBean;
                    }

                });
    }


    /**
     * Completes after a response except in two cases. One is a SupportRequestBean reading from
     * DataResource.CACHE with CacheType DISKANDUPDATE or MEMORYANDUPDATE. The other is any other
     * bean whose shouldCache() is true. For example, a plain RequestBean with shouldCache false
     * completes at once, while a SupportRequestBean with CACHE and DISKANDUPDATE does not.
     */
    private void rxJavaComplete(RequestBean bean, FlowableEmitter<JSONObject> emitter) {
        boolean isComplete = true;
        if(bean instanceof SupportRequestBean) {
            SupportRequestBean srb = (SupportRequestBean) bean;
            // For a SupportRequestBean, shouldCache() is never consulted; only the data resource
            // and cache type decide.
            if(srb.getDataResource() == DataResource.CACHE && (
             srb.getCacheType() == CacheType.DISKANDUPDATE || srb.getCacheType() == CacheType.MEMORYANDUPDATE
            )) {
                isComplete = false;
            }

        } else {
            if(bean.shouldCache()) {
                isComplete = false;
            }
        }
        if(isComplete) {
            emitter.onComplete();
        }
    }

    /**
     * Uses the same rule as rxJavaComplete. When that rule leaves the stream open, the error is
     * dropped, so the subscriber sees neither an error nor completion for this failure.
     */
    private void rxJavaError(RequestBean bean, FlowableEmitter<JSONObject> emitter, Throwable error) {
        boolean isComplete = true;
        if(bean instanceof SupportRequestBean) {
            SupportRequestBean srb = (SupportRequestBean) bean;
            if(srb.getDataResource() == DataResource.CACHE && (
                    srb.getCacheType() == CacheType.DISKANDUPDATE || srb.getCacheType() == CacheType.MEMORYANDUPDATE
            )) {
                isComplete = false;
            }

        } else {
            if(bean.shouldCache()) {
                isComplete = false;
            }
        }
        if(isComplete && !emitter.isCancelled()) {
            emitter.onError(error);
        }
    }

}
