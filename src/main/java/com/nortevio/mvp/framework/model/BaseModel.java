/*
 * Lets models return either an existing Observable unchanged or a plain value wrapped as a
 * single-item Observable.
 */
package com.nortevio.mvp.framework.model;

import rx.Observable;

public class  BaseModel implements Model {

    protected <T> Observable<T> asObservable(Object obj) {
        if(!(obj instanceof Observable)){
            return Observable.just((T)obj);
        }else{
            return (Observable<T>)obj;
        }
    }

}
