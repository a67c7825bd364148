/*
 * WebView client for the link detail activity that intercepts every navigation and routes it by
 * URL. A custom jump scheme, known site paths for views, plans, questions, planners, orders and
 * packages, an app scheme, a share link and a login link each open a native screen or action.
 * Other http and https URLs load in the same WebView. Any exception while parsing or routing is
 * caught and shows the activity's empty layout with a load-failure message. When a page finishes,
 * its title is copied into the activity's title view.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.H5ControllerActivity;
import cn.bravelix.perofficial.ui.activity.LinkDetailActivity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sina.lecai.ui.activity.DuibaTransitActivity;
import com.sina.licaishi.statistic.StatisticUtil;
import com.sina.licaishi.statistic.UMengStatisticEvent;
import cn.bravelix.perofficial.util.ActivityUtils;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.constants.Constants;
import com.sina.licaishilibrary.model.MAskModel;
import com.sina.push.spns.utils.LogUtil;

import java.net.URLDecoder;

class LinkDetailActivity$1 extends WebViewClient {
    final LinkDetailActivity activity;

    LinkDetailActivity$1(LinkDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.debug("linkDetail:   " + url);
        try {
            Uri uri = Uri.parse(url);
            // The scheme is read from the parsed Uri, so this branch matches regardless of what
            // follows the scheme; the full Uri is handed over as intent data.
            if ("lcsjumpnative".equals(uri.getScheme())) {
                Intent h5ControllerIntent = new Intent(activity, H5ControllerActivity.class);
                h5ControllerIntent.setData(uri);
                activity.startActivity(h5ControllerIntent);
            } else if (url.startsWith("http://advisor.example/wap/viewInfo?")) {
                // Everything after "v_id=" becomes the id, for example "viewInfo?v_id=123" gives
                // "123". Without the key the array has one element, and index 1 throws into the
                // catch below.
                String[] urlSplit = url.split("v_id=");
                ActivityUtils.turn2ViewDetailActivity(activity, urlSplit[1], "观点详情");
            } else if (url.startsWith("http://advisor.example/wap/planInfo?")) {
                String[] urlSplit = url.split("pln_id=");
                ActivityUtils.turn2PlanDetailActivity(activity, urlSplit[1]);

            } else if (url.startsWith("http://advisor.example/wap/askInfo?")) {
                String[] urlSplit = url.split("q_id=");
                MAskModel model = new MAskModel();
                model.setQ_id(urlSplit[1]);
                ActivityUtils.turn2AskDetailActivity(activity, model);
            } else if (url.startsWith("http://advisor.example/wap/plannerInfo?")) {
                // Unlike the view, plan and question cases, the id is cut at the next &, so
                // "plannerInfo?p_uid=42&from=x" gives "42".
                String[] urlSplit = url.split("p_uid=")[1].split("&");
                ActivityUtils.turn2LcsActivity(activity, urlSplit[0]);

            } else if (url.startsWith("http://advisor.example/wap/orderConfirm?order_no=")) {
                // getQueryParameter decodes the value and yields null when order_no is absent.
                activity.getOrderInfo(uri.getQueryParameter("order_no"));
            } else if (url.startsWith("sinalicaishi://com.sina.licaishi/open?")) {
                // The whole URL, not just its query, is passed on.
                activity.turn2H5ControllerActivity(url);
            } else if (url.startsWith("http://advisor.example/wap/packageInfo?")) {
                String pkgId = uri.getQueryParameter("pkg_id");
                ActivityUtils.turn2PkgDetailActivity(activity, pkgId);
                StatisticUtil.setStatictic(activity, UMengStatisticEvent.LCS_4204.getCode());
            } else if (url.startsWith("http://service.weibo.com/share/share.php?")) {
                // Share link: the title is the text between title= and url=, less the separating &,
                // and the target runs to the next &. Both are decoded and stored before the dialog is created. If either key is
                // absent, nothing happens.
                String[] urilSplit = url.split("title=");
                if (urilSplit != null && urilSplit.length > 1) {
                    String[] urilSplit2 = urilSplit[1].split("url=");
                    if (urilSplit2 != null && urilSplit2.length > 1) {
                        String shareTitle = urilSplit2[0];
                        if (shareTitle.endsWith("&")) {
                            shareTitle = shareTitle.substring(0, shareTitle.length() - 1);
                        }
                        Constants.SHART_TITLE = URLDecoder.decode(shareTitle);
                        String shareUrl = urilSplit2[1];
                        int shareUrlEnd = shareUrl.indexOf('&');
                        Constants.SHARE_URL = URLDecoder.decode(shareUrlEnd >= 0 ? shareUrl.substring(0, shareUrlEnd) : shareUrl);

                        // The dialog opens, and the talk center panel is hidden, only when
                        // isToLogin returns false.
                        if (!UserUtil.isToLogin(activity)) {
                            activity.createShareDialog(false);
                            activity.ll_talk_center.setVisibility(View.GONE);
                        }
                    }
                }
            } else if (url.startsWith("http://finance.example/duiba_login.php")) {
                Intent intent = DuibaTransitActivity.getLogin(activity);
                activity.startActivity(intent);
                // Finishing after starting the transit screen keeps this page out of the back
                // stack.
                activity.finish();
            } else if (url.startsWith("http") || url.startsWith("https")) {
                view.loadUrl(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.showEmptyLayout("页面加载失败");
        }
        // Returning true tells the WebView the app handled the navigation, so only URLs passed to
        // loadUrl actually load.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.textViewTitle.setText(view.getTitle());
    }
}
