/*
 * Builds Retrofit service proxies and subscribes to their RxJava observables, turning each
 * response into calls on an OnDataLoader. There are two paths. subscriberGson takes an already
 * typed RxApiResult and treats code 1 as success. subscriber takes the raw response string, parses
 * it into an AbstractResult subclass whose target class comes from the loader's generic
 * superclass, and maps network exceptions to codes and texts from string resources. Both paths
 * call onStart synchronously on the caller's thread, then add the subscription to one shared
 * CompositeSubscription, so unAllSubscription can cancel every pending request at once.
 */
package com.sina.ggt.trade.core.api.rx;

import com.sina.ggt.trade.R;
import com.sina.ggt.trade.core.RxBus;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import mobi.cangol.mobile.logging.Log;
import mobi.cangol.mobile.parser.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RxApiRequest {
    public static final boolean DEBUG = true;
    private static final String TAG = "RxApiRequest";
    /**
     * Created in the constructor and never reassigned in this class; every subscription the
     * subscriber methods return is added here.
     */
    private CompositeSubscription compositeSubscription = null;

    public RxApiRequest() {
        this.compositeSubscription = new CompositeSubscription();
    }

    public void addSubscription(Subscription mSubscription) {
        if (compositeSubscription != null) {
            compositeSubscription.add(mSubscription);
        }
    }

    /**
     * In RxJava 1, removing from a CompositeSubscription also unsubscribes the removed
     * subscription, so this cancels that request.
     */
    public void unSubscription(Subscription mSubscription) {
        if (compositeSubscription != null) {
            compositeSubscription.remove(mSubscription);
        }
    }

    /**
     * clear() unsubscribes and drops every held subscription but leaves the composite usable, so
     * later requests can still be added.
     */
    public void unAllSubscription() {
        if (compositeSubscription != null) {
            compositeSubscription.clear();
        }
    }

    /**
     * Uses the client variant with isCookie set to false.
     */
    private Retrofit buildRetrofit(String url) {
        return buildRetrofit(url, false);
    }

    /**
     * The scalars converter delivers response bodies as String, which the subscriber path parses
     * itself, and the RxJava adapter lets service methods return Observable; the HTTP client comes
     * from ApiRetrofit.okHttpClient.
     */
    private Retrofit buildRetrofit(String url, boolean isCookie) {
        return new Retrofit.Builder().baseUrl(url)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .client(ApiRetrofit.okHttpClient(isCookie)).build();
    }

    /**
     * Builds a new Retrofit instance on every call; clazz must be an interface Retrofit can proxy.
     */
    public <T> T api(String url, Class<T> clazz, boolean isCookie) {
        return buildRetrofit(url, isCookie).create(clazz);
    }

    public <T> T api(String url, Class<T> clazz) {
        return buildRetrofit(url).create(clazz);
    }

    /**
     * Network work runs on the io scheduler and results are observed on the Android main thread,
     * so the loader's callbacks run there.
     */
    public <T> Subscription subscriberGson(Observable<RxApiResult<T>> responseObservable, final OnDataLoader<T> onDataLoader) {
        onDataLoader.onStart();
        Subscription mSubscription = responseObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .flatMap(new Func1<RxApiResult<T>, Observable<T>>() {
                            @Override
                            public Observable<T> call(final RxApiResult<T> apiResult) {
                                Log.d(TAG, "response:" + apiResult);
                                return Observable.create(new Observable.OnSubscribe<T>() {
                                    @Override
                                    public void call(Subscriber<? super T> subscriber) {
                                        // Only code 1 counts as success; any other code fails with
                                        // its number as a string, for example code 500 becomes
                                        // RxApiException("500", message).
                                        if (apiResult.getCode() == 1) {
                                            subscriber.onNext(apiResult.getResult());
                                            subscriber.onCompleted();
                                        } else {
                                            subscriber.onError(new RxApiException(Integer.toString(apiResult.getCode()), apiResult.getMessage()));
                                        }
                                    }
                                });
                            }
                        }).doOnError(new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Log.d(TAG, "onError:" + throwable.getMessage());
                            }
                        }).doOnUnsubscribe(new Action0() {
                            @Override
                            public void call() {
                                Log.d(TAG, "onUnSubscribe");
                            }
                        }).subscribe(new Subscriber<T>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Business failures keep their server code, while any other
                                // throwable reaches the loader with an empty code and the
                                // throwable's own message.
                                if (e instanceof RxApiException) {
                                    RxApiException exception = (RxApiException) e;
                                    if (onDataLoader != null)
                                        onDataLoader.onFailure(exception.getCode(), exception.getMessage());
                                } else {
                                    if (onDataLoader != null)
                                        onDataLoader.onFailure("", e.getMessage());

                                }
                            }

                            @Override
                            public void onNext(T t) {
                                if (onDataLoader != null)
                                    onDataLoader.onSuccess(t);
                            }
                        });

        // Registered so that unSubscription or unAllSubscription can cancel it later.
        addSubscription(mSubscription);
        return mSubscription;
    }

    /**
     * The four overloads below fill in ApiResult as the result class, with no dstRoot and
     * main-thread delivery unless the caller passes otherwise.
     */
    public <T> Subscription subscriber(Observable<String> responseObservable, OnDataLoader<T> onDataLoader) {
        return subscriber(responseObservable, (Class<? extends AbstractResult>) ApiResult.class, null, true, onDataLoader);
    }

    public <T> Subscription subscriber(Observable<String> responseObservable, boolean isState, OnDataLoader<T> onDataLoader) {
        return subscriber(responseObservable, (Class<? extends AbstractResult>) ApiResult.class, null, isState, onDataLoader);
    }

    public <T> Subscription subscriber(Observable<String> responseObservable, String dstRoot, OnDataLoader<T> onDataLoader) {
        return subscriber(responseObservable, (Class<? extends AbstractResult>) ApiResult.class, dstRoot, true, onDataLoader);
    }


    public <T> Subscription subscriber(Observable<String> responseObservable, String dstRoot, boolean isState, OnDataLoader<T> onDataLoader) {
        return subscriber(responseObservable, (Class<? extends AbstractResult>) ApiResult.class, dstRoot, isState, onDataLoader);
    }

    /**
     * isState picks the delivery thread: true observes on the main thread, false keeps the flatMap
     * and the loader callbacks on the io scheduler.
     */
    public <T> Subscription subscriber(Observable<String> responseObservable, final Class<? extends AbstractResult> resultClass, final String dstRoot,
                                       boolean isState, final OnDataLoader<T> onDataLoader) {
        onDataLoader.onStart();
        Subscription mSubscription = responseObservable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                        .observeOn(isState ? AndroidSchedulers.mainThread() : Schedulers.io())
                        .flatMap(new Func1<String, Observable<T>>() {
                            @Override
                            public Observable<T> call(final String response) {
                                Log.d(TAG, "response:" + response);
                                return Observable.create(new Observable.OnSubscribe<T>() {
                                    @Override
                                    public void call(Subscriber<? super T> subscriber) {
                                        Log.v(TAG, "GenericClass:" + onDataLoader.getClass());
                                        // The target class is read from the loader's class
                                        // declaration; for example, a loader declared as an
                                        // anonymous subclass of OnDataLoader<List<Foo>> resolves
                                        // to List<Foo>, then to Foo.
                                        Class<?> dstClass = getGenericClass(onDataLoader.getClass().getGenericSuperclass());
                                        Log.v(TAG, "Parser dstClass:" + dstClass);
                                        // A fresh result object is created for every response, so
                                        // parsed state is never shared between requests.
                                        AbstractResult result = getNewResult(resultClass);
                                        try {
                                            // handleResponse picks the JSON object that
                                            // parserResult then fills using dstClass and dstRoot;
                                            // a JSONException becomes the generic API error code
                                            // and text, and the return stops anything else being
                                            // emitted.
                                            JSONObject jsonObjectResult = result.handleResponse(JsonUtils.formatJSONObject(response));
                                            result.parserResult(dstClass, jsonObjectResult, dstRoot);
                                        } catch (JSONException e) {
                                            Log.e(TAG, "Parser JSONException:", e);
                                            subscriber.onError(new RxApiException(ApiRetrofit.getContext().getString(R.string.error_api_code), ApiRetrofit.getContext().getString(R.string.error_api_text)));
                                            return;
                                        }
                                        // When parsing succeeds, the loader receives the whole parsed result before any
                                        // onSuccess or onFailure call for it.
                                        onDataLoader.setParserResult(result);
                                        // On success the loader receives the parsed object if one
                                        // was set, else the list, else null, so onSuccess must
                                        // accept null.
                                        if (result.isSuccess()) {
                                            if (result.getObject() != null) {
                                                subscriber.onNext((T) result.getObject());
                                            } else if (result.getList() != null) {
                                                subscriber.onNext((T) result.getList());
                                            } else {
                                                subscriber.onNext(null);
                                            }
                                            subscriber.onCompleted();
                                        } else {
                                            // These result codes are broadcast on the RxBus instead of failing the request
                                            if (("1001".equals(result.getCode()) || "1002".equals(result.getCode())
                                                            || "1101".equals(result.getCode()) || "1102".equals(result.getCode())
                                                            || "-1101".equals(result.getCode()) || "-1005".equals(result.getCode()))) {
                                                // For these codes nothing is emitted on this stream:
                                                // no onSuccess, no onFailure and no completion. The
                                                // subscription stays pending until it is
                                                // unsubscribed or cleared.
                                                RxBus.getDefault().post(result);
                                            } else {
                                                // Any other failing code reaches the loader with the
                                                // server's code and message.
                                                subscriber.onError(new RxApiException(result.getCode(), result.getMessage()));
                                            }
                                        }
                                    }
                                });
                            }
                        }).doOnUnsubscribe(new Action0() {
                            @Override
                            public void call() {
                                Log.d(TAG, "onUnSubscribe");
                            }
                        }).doOnError(new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Log.d(TAG, "onError:" + throwable.getMessage());
                            }
                        }).subscribe(new Subscriber<T>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // The order matters because UnknownHostException,
                                // SocketTimeoutException, SocketException and
                                // SSLHandshakeException are all IOExceptions; the generic
                                // IOException branch must come after them. The outer catch logs
                                // any exception thrown by the loader or by resource lookup, so
                                // none of them leaves onError.
                                try {
                                    if (e instanceof UnknownHostException) {
                                        onDataLoader.onFailure(getString(R.string.error_network_code), getMessage(R.string.error_network_code, R.string.error_network_text));
                                    } else if (e instanceof SocketTimeoutException) {
                                        onDataLoader.onFailure(getString(R.string.error_socket_time_out_code), getMessage(R.string.error_socket_time_out_code, R.string.error_socket_time_out_text));
                                    } else if (e instanceof SocketException) {
                                        onDataLoader.onFailure(getString(R.string.error_socket_code), getMessage(R.string.error_socket_code, R.string.error_socket_text));
                                    } else if (e instanceof SSLHandshakeException) {
                                        onDataLoader.onFailure(getString(R.string.error_ssl_shake_hand_code), getMessage(R.string.error_ssl_shake_hand_code, R.string.error_ssl_shake_hand_text));
                                    } else if (e instanceof IOException) {
                                        onDataLoader.onFailure(getString(R.string.error_io_code), getMessage(R.string.error_io_code, R.string.error_io_text));
                                    } else if (e instanceof ClassCastException) {
                                        onDataLoader.onFailure(getString(R.string.error_api_code), getMessage(R.string.error_api_code, R.string.error_api_text));
                                    } else if (e instanceof RxApiException) {
                                        RxApiException rxApiException = (RxApiException) e;
                                        onDataLoader.onFailure(rxApiException.getCode(), rxApiException.getMessage());
                                    } else {
                                        // Throwables of any other type get an empty code with the
                                        // network error text.
                                        onDataLoader.onFailure("", getString(R.string.error_network_text));
                                    }
                                } catch (Exception e1) {
                                    Log.e(TAG, "onError Exception:", e1);
                                }
                            }

                            @Override
                            public void onNext(T t) {
                                // t can be null when the parsed result held neither an object nor
                                // a list.
                                if (onDataLoader != null)
                                    onDataLoader.onSuccess(t);
                            }
                        });
        addSubscription(mSubscription);
        return mSubscription;
    }

    /**
     * Only resIdString is read, so the result is just that resource's text; resIdCode has no
     * effect.
     */
    private static String getMessage(int resIdCode, int resIdString) {
        return ApiRetrofit.getContext().getString(resIdString);
    }

    private static String getString(int resId) {
        return ApiRetrofit.getContext().getString(resId);
    }

    // Resolves the innermost first type argument of a (possibly parameterized) type
    private Class<?> getGenericClass(Type paramType) {
        // Recurses through the first type argument at each level: List<Foo> gives Foo, and Map<K,
        // V> follows only K.
        if (paramType instanceof ParameterizedType) {
            return getGenericClass(((ParameterizedType) paramType).getActualTypeArguments()[0]);
        }
        // If the innermost type is a type variable or wildcard rather than a Class, this cast
        // throws ClassCastException.
        return (Class<?>) paramType;
    }

    protected <T, E> AbstractResult<T, E> getNewResult(Class<? extends AbstractResult> resultClass) {
        // Rejects null and the abstract base class, because a concrete subclass is needed to
        // instantiate a result.
        if (resultClass == null || resultClass == AbstractResult.class) {
            throw new IllegalArgumentException("must be setResultClass");
        }
        AbstractResult<T, E> result = null;
        try {
            // Needs an accessible no-argument constructor; if reflection fails, the error is only
            // logged and null is returned.
            result = resultClass.newInstance();
        } catch (InstantiationException e) {
            Log.e(TAG, "getNewResult InstantiationException", e);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "getNewResult IllegalAccessException", e);
        }
        return result;
    }
}
