/*
 * Fetches article pages for the news screens: refreshNewsData loads a numbered page, and
 * loadMoreData loads by an end publish time. Both run the request on the io scheduler and deliver
 * results on the Android main thread.
 */
package com.sina.lcs.quotationui.news;

import com.nortevio.mvp.framework.model.BaseModel;
import com.sina.lcs.quotationui.net.HttpApiFactory;
import com.sina.lcs.quotationui.net.NewsInfo;
import com.sina.lcs.quotationui.net.Result;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 新闻资讯的model
 */
public class NewsMode extends BaseModel {
    public Observable<Result<NewsInfo>> refreshNewsData(int[] qd, String tab, Integer pageNo, Integer pageSize, String[] filterTag){
        return HttpApiFactory.getGgtApi().fetchGgtNews(qd, tab, pageNo, pageSize, null, null, filterTag).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Result<NewsInfo>> loadMoreData(int[] qd, String tab, Long publishTime, Integer pageSize, String[] filterTag){
        // pageNo is fixed at 0 and startPublishTime is left out, so only endPublishTime moves this
        // query on.
        return HttpApiFactory.getGgtApi().fetchGgtNews(qd, tab, 0, pageSize, null, publishTime, filterTag).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
