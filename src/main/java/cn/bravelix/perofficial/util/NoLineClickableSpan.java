/*
 * A URL span whose look and click depend on a live flag and on the link's keyword query parameter.
 * Drawing uses a fixed light colour with underline for live text, otherwise the paint's link
 * colour without underline. A click opens a detail page chosen by the keyword, or falls back to
 * the standard URL handling, and then calls the optional callback.
 */
package cn.bravelix.perofficial.util;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;

import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishilibrary.protocol.OnLinkUrlCallback;

@NBSInstrumented
public class NoLineClickableSpan extends URLSpan {

    private OnLinkUrlCallback callback;

    private boolean isFromLive = false;

    public NoLineClickableSpan(String url, boolean isFromLive) {
        super(url);
        this.isFromLive = isFromLive;
    }

    public NoLineClickableSpan(String url, boolean isFromLive, OnLinkUrlCallback callback) {
        super(url);
        this.isFromLive = isFromLive;
        this.callback = callback;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (isFromLive) {
            ds.setColor(Color.parseColor("#8CE7FF"));
            ds.setUnderlineText(true);
        } else {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View widget) {
        NBSActionInstrumentation.onClickEventEnter(widget, this);
        try {
            // Example: a URL ending in ?keyword=hy123 opens the BK detail page, keyword=sh600000
            // opens the stock detail page, and a URL with no keyword goes to URLSpan's default
            // handling.
            String keyword = Uri.parse(this.getURL()).getQueryParameter("keyword");
            if (!TextUtils.isEmpty(keyword)) {
                if (keyword.startsWith("gn") || keyword.startsWith("hy") || keyword.startsWith("dy")) {
                    if(!TextUtils.isEmpty(keyword))ActivityTurn2Control.turn2BKDetailActivity(widget.getContext(),keyword);
                }else {
                    ActivityTurn2Control.turn2StockDetailActivity(widget.getContext(), keyword);
                }
            } else {
                super.onClick(widget);
            }
        }catch (Exception e){

        }
        // This sits after the try block, so the callback runs even when parsing or navigation
        // threw and the exception was swallowed.
        if (callback != null) {
            callback.onLinkUrl(widget);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }

}
