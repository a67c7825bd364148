/*
 * Bridges a Reactive Streams subscription to cache-aware callbacks. When caching is on and a key
 * is given, onSubscribe hands any stored value to onSuccess before it asks for data. Each network
 * value then goes to onSuccess and is written back under the same key. Errors reach subclasses
 * only through onFailed, as NetResultErrorException.
 */
package com.jalvirex.android.rxandmvplib.rxnetwork.subscriber;

import android.text.TextUtils;

import com.android.thinkive.framework.util.Log;
import com.jalvirex.android.rxandmvplib.cache.CaCheUtil;
import com.jalvirex.android.rxandmvplib.rxnetwork.net.NetResultErrorException;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

@Deprecated
public abstract class CacheDisposableSubscriber<T> implements Subscriber<T> {
    private String cacheKey;
    T cache;
    Class<T> cacheClass;
    boolean needCache;
    public T getCache(){
        return cache;
    }

    public CacheDisposableSubscriber(boolean needCache, String cacheKey, Class<T> cacheClass) {
        this.cacheKey = cacheKey;
        this.cacheClass = cacheClass;
        this.needCache = needCache;
    }

    @Override
    public  void onSubscribe(Subscription s) {
        // Both conditions must hold; an empty or null key skips the lookup, so cache stays null.
        if(!TextUtils.isEmpty(cacheKey)&&needCache) {
            // 先把缓存交给回调，再请求数据
            cache = CaCheUtil.getCache(cacheKey, cacheClass);
            if (cache != null) {
                // Cached delivery passes true as the second argument and network delivery in
                // onNext passes false, so subclasses can tell the two apart.
                onSuccess(cache, true,true);
            }
            // Unbounded demand in both branches; the cached value is delivered before this
            // request, so it comes ahead of any network value.
            s.request(Long.MAX_VALUE);
        }else {
            s.request(Long.MAX_VALUE);
        }

    }

    /**
     * 获取完毕
     * @param t 返回该对象
     */
    @Override
    public void onNext(T t) {
        // hasCache is true only when onSubscribe found a cached value.
        if(cache==null){
            onSuccess(t, false,false);
        }else {
            onSuccess(t,false,true);
        }
        // Saved whenever the key is not empty, even if needCache is false; each new value replaces
        // the stored entry.
        saveCache(cacheKey, t);
        Log.d("@@@@@@接收到消息"+Thread.currentThread().getName());
    }

    public abstract void onFailed(NetResultErrorException e);
    public abstract void onSuccess(T T, boolean enableNet, boolean hasCache);


    public void onError(Throwable e) {
        if(e instanceof NetResultErrorException){
            onFailed((NetResultErrorException)e);
        }else {
            // Any other throwable is wrapped with code -1111, keeping it as the cause.
            onFailed(new NetResultErrorException("流程异常",-1111,e));
        }

    }

    public void onComplete() {

    }
    public void saveCache(String cacheKey, T t){
        if(!TextUtils.isEmpty(cacheKey)) {
            CaCheUtil.saveCache(cacheKey, t);
        }
    }

}
