/*
 * Serves as a base for screens that show web content and bridge it to native actions through an
 * LcsWebViewProtocol. initLcsWebViewProtocol creates the protocol with a listener. That listener
 * writes the page's token, report data and reload callback into this activity's fields. It also
 * forwards share, progress, empty-state and status-bar requests to the activity's own methods. The
 * protected helpers delegate to that protocol, so initLcsWebViewProtocol must run before any of
 * them. On stop, a leave event is sent when the page has supplied matching report data.
 */
package cn.bravelix.perofficial.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.bravelix.perofficial.model.BaseWebReportParam;
import cn.bravelix.perofficial.protocal.LcsWebViewProtocol;

import com.android.uilib.browser.CookieModel;
import com.pelredex.AppLeaveEvent;
import com.pelredex.EventSender;
import com.pelrezo.framework.network.volley.NetworkEvent;


/**
 * Web展示的父类
 */
public abstract class BaseWebActivity extends BaseLinkShareActivity {

    /**
     * Web相关数据上报对象
     */
    public BaseWebReportParam mReportParam;
    /**
     * 相应内容的token
     */
    protected int token;
    /**
     * 刷新
     */
    protected String call_reload_stockstatus;
    /**
     * H5协议解析类
     */
    protected LcsWebViewProtocol lcsWebViewProtocol;

    /**
     * The intent of a web page that can be shared: the page (LinkDetailActivity) shows url under
     * title; type is handed to the page as its "type".
     */
    public static Intent buildShareIntent(Context context, String title, String summary, String image, String url, String type) {
        // The url travels under the key base_url rather than url, so the receiving page must read
        // that key.
        Intent intent = new Intent(context, LinkDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("base_url", url);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
    }

    /**
     * BaseWebActivity 实现以下方法即可
     */
    public abstract void hideStatuBar();

    /**
     * 实例化LcsWebViewProtocol
     */
    public void initLcsWebViewProtocol() {
         // Replaces any earlier protocol instance; the helpers below use whichever instance was
         // created last.
         lcsWebViewProtocol = new LcsWebViewProtocol(this, new LcsWebViewProtocol.LcsWebViewProtocolListener() {

            @Override
            public void setToken(int token) {
                BaseWebActivity.this.token = token;
            }

            @Override
            public void setReportParam(Object param) {
                // Values of any other type, and null, are ignored, so an earlier report param
                // stays in place.
                if (param instanceof BaseWebReportParam) {
                    mReportParam = (BaseWebReportParam) param;
                }
            }

            @Override
            public void setCallReloadStockstatus(String call_reload_stockstatus) {
                BaseWebActivity.this.call_reload_stockstatus = call_reload_stockstatus;
            }

            @Override
            public void createShareDialog(boolean is_talk, boolean is_tradetime) {
                BaseWebActivity.this.createShareDialog(is_talk, is_tradetime);
                // ll_talk_center is read right after the dialog is built, so that call must
                // already have assigned it. The talk row ends up hidden whatever is_talk was.
                ll_talk_center.setVisibility(View.GONE);
            }

            @Override
            public void hideStatusBar() {
                BaseWebActivity.this.hideStatuBar();
            }

            @Override
            public void showProgressBar() {
                BaseWebActivity.this.showProgressBar();
            }

            @Override
            public void dismissProgressBar() {
                BaseWebActivity.this.dismissProgressBar();
            }

            @Override
            public void showEmptyLayout(String msg) {
                BaseWebActivity.this.showEmptyLayout(msg);
            }

            @Override
            public void shareLinkByWechat(Context context, Boolean isWechatUser, Bitmap bitmap) {
                BaseWebActivity.this.shareLinkByWechat(context, isWechatUser, bitmap);

            }

            @Override
            public void sendLinkMessage(boolean isWithTitle, boolean isWithImage) {
                BaseWebActivity.this.sendLinkMessage(isWithTitle, isWithImage);
            }

            @Override
            public void sendMessage(boolean isWithTitle, boolean isWithImage) {
                BaseWebActivity.this.sendMessage(isWithTitle, isWithImage);
            }


        });

    }

    /**
     * 获取LcsWebViewProtocol对象
     */
    public LcsWebViewProtocol getLcsWebViewProtocol() {
        return lcsWebViewProtocol;
    }


    /**
     * These three delegates need initLcsWebViewProtocol to have run first; before that,
     * lcsWebViewProtocol is null.
     */
    protected void setWebViewListener(LcsWebViewProtocol.WebViewListener listener) {
        lcsWebViewProtocol.setWebViewListener(listener);
    }

    protected void setFrom(int source) {
        lcsWebViewProtocol.setFrom(source);
    }

    protected void synCookies(Context noCookiesInCookieManagerContext, CookieModel cookieModel, String murl) {
        lcsWebViewProtocol.synCookies(noCookiesInCookieManagerContext, cookieModel, murl);
    }

    /**
     * Network events for the screens on this base; a screen that reacts to codes subscribes its
     * override (a subscribed method here as well would make the event bus refuse a screen that
     * subscribes two methods, as LinkDetailActivity does).
     */
    public void onMessageEvent(NetworkEvent event) {
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The leave event goes out only when the report type is pageLeave and element content is
        // present, with remain carrying mStayInterval. The check runs on each stop, so a screen
        // stopped twice reports twice.
        if (mReportParam!=null&&"pageLeave".equals(mReportParam.eventType) && !TextUtils.isEmpty(mReportParam.element_content)) {
            EventSender.sendEvent(new AppLeaveEvent()
                    .setElementContent(mReportParam.element_content)
                    .setRemain(mStayInterval));
        }
    }
}
