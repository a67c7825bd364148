/*
 * Sits in front of RxJava's own call adapter factory: for each service method it asks that factory
 * for an adapter and wraps it, and the wrapper's adapt replaces any error of the resulting
 * Observable, Single or Completable with a RetrofitException built by asRetrofitException.
 * Subscribers such as RetrofitSubscriber therefore meet one exception type for HTTP, network and
 * other failures.
 */
package com.nortevio.retrofit2;

import com.nortevio.retrofit2.exception.RetrofitException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.functions.Func1;

/**
 * RxJava call adapters whose errors reach subscribers as RetrofitException.
 */
class RxErrorHandlingCallAdapterFactory extends CallAdapter.Factory {
    private final RxJavaCallAdapterFactory original = RxJavaCallAdapterFactory.create();

    static CallAdapter.Factory create() {
        return new RxErrorHandlingCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        CallAdapter<?, ?> adapter = original.get(returnType, annotations, retrofit);
        // A null from the RxJava factory means the return type isn't an Rx type; passing null on
        // lets Retrofit try its other adapter factories.
        return adapter == null ? null : new RxCallAdapterWrapper<>(retrofit, adapter);
    }

    private static final class RxCallAdapterWrapper<R> implements CallAdapter<R, Object> {
        private final Retrofit retrofit;
        private final CallAdapter<R, ?> wrapped;

        @SuppressWarnings("unchecked")
        RxCallAdapterWrapper(Retrofit retrofit, CallAdapter<?, ?> wrapped) {
            this.retrofit = retrofit;
            this.wrapped = (CallAdapter<R, ?>) wrapped;
        }

        @Override
        public Type responseType() {
            // The body type is left unchanged, so converters see the same type as without the
            // wrapper.
            return wrapped.responseType();
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public Object adapt(Call<R> call) {
            // The adapted call may be any of the three Rx types; they are unrelated classes, each
            // with its own onErrorResumeNext, hence one branch per type.
            Object adapted = wrapped.adapt(call);
            if (adapted instanceof Observable) {
                return ((Observable) adapted).onErrorResumeNext(new Func1<Throwable, Observable>() {
                    @Override
                    public Observable call(Throwable throwable) {
                        return Observable.error(asRetrofitException(throwable));
                    }
                });
            }
            if (adapted instanceof Single) {
                return ((Single) adapted).onErrorResumeNext(new Func1<Throwable, Single>() {
                    @Override
                    public Single call(Throwable throwable) {
                        return Single.error(asRetrofitException(throwable));
                    }
                });
            }
            if (adapted instanceof Completable) {
                return ((Completable) adapted).onErrorResumeNext(new Func1<Throwable, Completable>() {
                    @Override
                    public Completable call(Throwable throwable) {
                        return Completable.error(asRetrofitException(throwable));
                    }
                });
            }
            // Anything else is returned as the wrapped adapter made it, with its errors untouched.
            return adapted;
        }

        private RetrofitException asRetrofitException(Throwable throwable) {
            // Already converted errors pass through, so a failure is never wrapped twice.
            if (throwable instanceof RetrofitException) {
                return (RetrofitException) throwable;
            }
            if (throwable instanceof HttpException) {
                HttpException httpException = (HttpException) throwable;
                // A non-2xx response, e.g. a 404, becomes an HTTP error carrying the requested url
                // and the full response.
                return RetrofitException.httpError(
                        httpException.response().raw().request().url().toString(), httpException.response());
            }
            if (throwable instanceof IOException) {
                return RetrofitException.networkError((IOException) throwable);
            }
            return RetrofitException.unexpectedError(throwable);
        }
    }
}
