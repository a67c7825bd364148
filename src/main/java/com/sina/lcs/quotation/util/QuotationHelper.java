/*
 * Holds process-wide quote-module state behind a lazily created singleton: the app Context and
 * stock cache given to init, a debug flag, and the Provider and Navigator callbacks the host
 * registers through setters. getStock(Stock) resolves a stock through three layers in order: the
 * in-memory map keyed by lower-cased market code, then the FdzqDbHelper database, and finally the
 * passed object itself, which is saved and cached when the database has no row. init must run
 * before getContext or getString is used, and getProvider and getNavigator return null until their
 * setters have run.
 */
package com.sina.lcs.quotation.util;

import com.pelredex.EventSender;
import com.pelredex.ReportEvent;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.common.base.Strings;
import com.sina.lcs.lcs_quote_service.db.FdzqDbHelper;
import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.sina.lcs.quotation.model.QuotDetailListBigShotModel;
import com.tencent.smtt.sdk.WebView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuotationHelper {

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile QuotationHelper instance;

    /**
     * Double-checked locking: the unsynchronized null test keeps later calls lock-free, and the
     * second test inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static QuotationHelper getInstance() {
        if (instance == null) {
            synchronized (QuotationHelper.class) {
                if (instance == null) {
                    instance = new QuotationHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Starts false and changes only through setDebug.
     */
    private boolean isDebug;
    private Context context;
    private Provider provider;
    private Navigator navigator;
    /**
     * Method reference to EventSender.sendAppClick fixed at construction, so every caller of
     * getEventReporter reports through the same sender.
     */
    private final EventReporter eventReporter = EventSender::sendAppClick;

    /**
     * Replaces the default empty map with the caller's map, so later reads and puts in getStock
     * use that shared map; the context is also what SpUtils takes its files folder from.
     */
    public void init(Context context, HashMap<String, Stock> stocksCache) {
        this.context = context;
        this.stocksCache = stocksCache;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Lower-cases the key to match how getStock(Stock) stores entries, so "SH600000" and
     * "sh600000" find the same entry; returns null when nothing is cached, and a null key throws
     * NullPointerException.
     */
    public Stock getStock(String key) {
        return stocksCache.get(key.toLowerCase());
    }

    /**
     * Keyed by lower-cased market code; in this class only getStock(Stock) adds entries, unless
     * init supplies a whole map.
     */
    private HashMap<String, Stock> stocksCache = new HashMap<>();

    /**
     * synchronized so that the check-then-put steps on the shared map and the database read and
     * write don't interleave between threads calling this method; getStock(String) reads the map
     * without this lock.
     */
    public synchronized Stock getStock(Stock stock) {

        Stock dbCache = stocksCache.get(stock.getMarketCode().toLowerCase());
        if (dbCache != null) {
            return dbCache;
        }
        // A stock missing market or symbol can't be looked up in the database, so it is cached as
        // given and returned without touching storage.
        if (Strings.isNullOrEmpty(stock.market) || Strings.isNullOrEmpty(stock.symbol)) {
            stocksCache.put(stock.getMarketCode().toLowerCase(),stock);
            return stock;
        }
        // Cache miss with a full identity: the database is asked by market and symbol.
        dbCache = FdzqDbHelper.getInstance().getStock(stock.getMarket(), stock.symbol);
        if (dbCache == null) {
            // No stored row yet, so the passed stock is saved and becomes the cached entry; the
            // next call with the same market code returns it straight from the map.
            FdzqDbHelper.getInstance().saveOrUpdate(stock);
            stocksCache.put(stock.getMarketCode().toLowerCase(),stock);
            return stock;
        } else {
            // Caches the database record under its own key and returns it; later cache hits for
            // this key return the same record.
            stocksCache.put(dbCache.getMarketCode().toLowerCase(), dbCache);
            return dbCache;
        }
    }

    public Provider getProvider() {
        return provider;
    }

    public void setProvider(Provider provider) {
        this.provider = provider;
    }

    public Navigator getNavigator() {
        return navigator;
    }

    public void setNavigator(Navigator navigator) {
        this.navigator = navigator;
    }

    /**
     * Resolves through the Context given to init, so init must have run first.
     */
    public String getString(@StringRes int stringRes) {
        return context.getResources().getString(stringRes);
    }

    /**
     * 一些行情本地的特殊处理
     */
    /** Reports the quote screens' click events (through {@link EventSender}). */
    public EventReporter getEventReporter() {
        return eventReporter;
    }

    /** Sends one click event of the quote screens. */
    public interface EventReporter {
        void send(ReportEvent event);
    }

    public interface Provider {
        /**
         * Host-supplied flags plus store, check and remove operations on the optional-stock list;
         * isShowKp is the only member that answers asynchronously, as an Observable.
         */
        boolean isChina();

        boolean isLevel2();

        Observable<Boolean> isShowKp(Stock stock);

        boolean isExistOptional(Stock stock);

        void storeOptional(Stock stock);

        boolean canStoreQuote();

        boolean removeOptional(Stock stock);
    }

    /**
     * 其他模块的跳转
     */
    public interface Navigator {

        /**
         * Every Navigator method is implemented by the host app; this module reaches them only
         * through getNavigator, which returns null until setNavigator runs.
         */
        void turnToUserActivity(Activity activity);

        void setWebProtocol(boolean isStock, Activity activity, WebView shareWebView, String url);

        void turnToIntegralStoreActivity(Context context);

        /**
         * @param context 跳转到课程详情的页面
         * @param courseId 课程的id
         */
        void turnToCourseDetailActivity(Context context, String courseId);

        void turnToSearchHomeActivity(Context context);

        void turnToSearchHomeActivity(Context context, String entrance);

        void buriedPoint(Context context, String num);

        /** Reports a sensor (click) event with its properties, which may be null. */
        void sensorEvent(String event, Map<String, Object> data);

        void turnToLcsLiveVideoActivity(Context context, String id, String urlVideo);

        void turnToLcsMoreVideoActivity(Context context, String nickname, String userId, String sourceUrl);

        void turnToLcsHomeActivityWithQuestions(Context context,String id,String nickName,String avatarUrl,String[] questions,boolean needToLogin);

        /**
         * Same as the overload above but without the avatar URL argument.
         */
        void turnToLcsHomeActivityWithQuestions(Context context,String id,String nickName,String[] questions,boolean needToLogin);

        void turnToTrendForceastActivity(Activity activity, int callSource);
        void turnToAiTrendActivity(Activity activity,int callSource);
        void turnToAiTrendNewActivity(Activity activity);
        void turnToHotstockLsitActivity(Context context);
        void startPushSetting(Context context);

        /**
         * The push-guide members come as a check, a factory for the DialogFragment, and a show
         * call that takes that created dialog back with a FragmentManager.
         */
        boolean isNeedShowPushGuide(Context context);

        DialogFragment createPushGuideDialog(Context context);

        void showPushGuideDialog(Context context, FragmentManager supportFragmentManager, DialogFragment guideDialog);

        String getAccountId();

        String getDeviceId();

        void showSimilarAndWX(Activity context, String symbolToShowSimilarStocks);

        //弹出相似搜索
        void showSimilarSearch(Activity activity, int requestCodeBuildGroup);

        /**
         * 调交易
         */
        void toTradeActivity(Context context, String market, String symbol);

        void refreshUserAuth(Context context, String initAccountId, String initAccountToken);

        List<String> getCustomStocks(Activity context);

        List<String> getDefaultGourpSymbols(Context context);

        void shareBitmap(Activity context, Bitmap bitmap);

        void toWebActivity(Context context,String mUrl,String mTitle);

        String getUserImageUrl(Context context);

        boolean isToLogin(Context context);

        //先登录，登录成功，绑定手机号
        boolean isToBindPhone(Context context);

        void turnToLcsPersonHomePage(Context context, String userId);
        void turntoLcsDetailActivity(Context context, String naleId);

        void turntoPointBagDetailActivity(Context context, String pointBagId);

        void turntoPointDetailActivity(Context context, String pointId, String title, int type);

        void quotDetailListPraise(FragmentActivity activity, QuotDetailListBigShotModel model, TextView tvPraise);

        void turnToLinkDetailActivity(Context mContext, String item);

        /**
         * @param mContext 上下文
         * @param url      跳转连接
         * @param isShare  是否可分享，false化分享按钮和分享功能
         */
        void turnToLinkDetailActivity(Context mContext, String url, boolean isShare);

        /**
         * @param mContext    上下文
         * @param url         跳转连接
         * @param isShare     是否可分享，false化分享按钮和分享功能
         * @param isHasStatus 判断是否有自定义状态
         */
        void turnToLinkDetailActivity(Context mContext, String url, boolean isShare, boolean isHasStatus);

        /**
         * Overload that takes its arguments as one Map instead of a url and separate flags.
         */
        void turnToLinkDetailActivity(Context mContext, Map<String, Object> map);

        //券商的推荐直播间跳转
        void goRecommandLiveRoom(QuotDetailListBigShotModel model, Context context);
        void quotDetailListAttention(FragmentActivity activity, QuotDetailListBigShotModel model, TextView tvAttention);

        void turnToBannerClick(Context context, Bundle bundle, int position, String title);

        void setBannerClickListener(Context context, View view, String title);

        void addStock(Context context);

        String isDiagnosis(Context mContext);

        void turnToMockMarketActivity(Context context);

        void turnToAIandTrendNewActivity(Context context);

        boolean getIsTrade();

        void share(Context context, Bitmap bitmap);

        /**
         * Unlike the Bitmap overload, this share takes title, content, icon, link and callback
         * strings.
         */
        void share(Context context, String shareTitle, String shareContent, String shareIc,
                   String linkUrl, String callback);

        void shareChooseStockBitmap(Activity activity, int position, Bitmap bitmap);

        void turnToAiScoreActivity(Context mContext, String symbol, String symboonlist);

        void turnToMyStockNews(Context context);

        void turnToMyStockAnno(Context context);

        boolean isLogin(Context context);
        String getMainModuleAppVersion(Context context);

        void showPhotoView(ArrayList<String> list, int position, FragmentManager fm, String tag);

        void turnToQuestionResultActivity(Context context, String questionId);

        void setChooseStockAndHotStockPermission(String uid);

        boolean hasChooseStockAndHotStockPermission(String uid);

        boolean hasGKPPermission();

        boolean isShowTodayReady(Context context);

        void setNoLongerRemindTrue(Context context);

        void turnToSimulateAmongActivity(Context context,String symbol);
        void turnToSimulateAmongActivity(Context context,int flag,String symbol);
        void toQuestionAtctivity(Context context, Map map);


    }

}
