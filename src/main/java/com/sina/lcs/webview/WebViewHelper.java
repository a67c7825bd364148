package com.sina.lcs.webview;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import com.nortevio.appframework.BaseActivity;
import com.nortevio.appframework.BaseFragment;
import com.nortevio.jsbridge.UrlActionDispatcher;
import com.sina.lcs.webview.data.Share;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebViewHelper {
    private static WebViewHelper instance;

    /**
     * 处理 weixin:// 链接，启动微信
     */
    private UrlActionDispatcher.UrlAction wechatScheme = new UrlActionDispatcher.UrlAction() {
        @Override
        public boolean isProcess(String url) {
            // Matches the bare scheme in any letter case, or links under the dl/ path (a
            // case-sensitive prefix).
            return !TextUtils.isEmpty(url) && (url.equalsIgnoreCase("weixin://") || url.startsWith("weixin://dl/"));
        }

        @Override
        public boolean doAction(Context context, String url) {
            // Returns true only when startActivity succeeds; any throwable, such as
            // ActivityNotFoundException when the package is absent, yields false.
            boolean flg = false;
           try {
                Intent intent = new Intent();
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
               // NEW_TASK is required because the context passed in may not be an activity.
               intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                context.startActivity(intent);
                flg = true;
           }catch (Throwable t){
           }
            return flg;
        }
    };


    private UrlActionDispatcher.UrlAction intentScheme = new UrlActionDispatcher.UrlAction() {
        @Override
        public boolean isProcess(String url) {
            return !TextUtils.isEmpty(url) && url.startsWith("intent://");
        }

        @Override
        public boolean doAction(Context context, String url) {
            // Returns true even when no activity resolves; false comes only from a URI that cannot
            // be parsed.
            boolean flg = true;
            // 处理 intent:// 链接，只交给可浏览的外部页面打开
            try {
                Intent intent = Intent.parseUri(url,
                        Intent.URI_INTENT_SCHEME);
                // Adding BROWSABLE and clearing the component and selector limit the launch to
                // activities that accept browsable links, not an explicit target named inside the
                // link.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                // setSelector exists only from API 15.
                if (Build.VERSION.SDK_INT >= 15)
                    intent.setSelector(null);
                List<ResolveInfo> resolves = context.getPackageManager()
                        .queryIntentActivities(intent, 0);
                // Starts only when at least one activity resolves, so no ActivityNotFoundException
                // is thrown for unmatched links.
                if (resolves.size() > 0) {
                    context.startActivity(intent);
                }
            } catch (URISyntaxException e) {
               flg = false;
               e.printStackTrace();
            }
            return flg;
        }
    };

    private Parameter parameter;
    /**
     * Empty by default, so the user agent is unchanged until setAgent is called.
     */
    private String agent = "";

    public static WebViewHelper getInstance() {
        // Creates the instance lazily, checking again under the class lock so two racing threads
        // do not both construct one.
        if(instance == null) {
            synchronized (WebViewHelper.class) {
                if(instance == null) {
                    instance = new WebViewHelper();
                }
            }
        }
        return instance;
    }

    private WebViewHelper() {}

    public Parameter getParameter() {
        return parameter;
    }

    public void setParameter(Parameter parameter) {
        this.parameter = parameter;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public String getAgent() {
        return agent;
    }

    /**
     * Supplied by the host app; each getParams entry becomes an extra query parameter on every URL
     * that WebViewFragment loads.
     */
    public interface Parameter {
        String getToken();
        String getUserId();
        HashMap<String, String> getParams();
    }

    public void init(Context context, String scheme) {
        // The scheme is set on the shared dispatcher before both actions are added to it.
        UrlActionDispatcher.getInstance().init(scheme);
        UrlActionDispatcher.getInstance().addAction(wechatScheme);
        UrlActionDispatcher.getInstance().addAction(intentScheme);
    }

    /**
     * Empty text or a null activity makes this a no-op; otherwise the text goes under "message" to
     * the host's "toast" action.
     */
    public static void toast(BaseActivity activity, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (activity == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("message", text);
        activity.doAction("toast", params);
    }

    public static void toast(BaseFragment fragment, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The fragment variant also requires an attached activity.
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("message", text);
        fragment.doAction("toast", params);
    }

    /**
     * Share data travels under "share" to the "share" action; a null share or host makes this a
     * no-op.
     */
    public static void share(BaseActivity activity, Share share) {
        if (share == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("share", share);
        activity.doAction("share", params);
    }

    public static void share(BaseFragment fragment, Share share) {
        if (share == null) {
            return;
        }
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("share", share);
        fragment.doAction("share", params);
    }

    /**
     * Passes the Navigation under "navigator"; the fragment variant also requires an attached
     * activity.
     */
    public static void navigator(BaseFragment fragment, Navigation navigation) {
        if (navigation == null) {
            return;
        }
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("navigator", navigation);
        fragment.doAction("navigator", params);
    }

    public static void navigator(BaseActivity activity, Navigation navigation) {
        if (navigation == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("navigator", navigation);
        activity.doAction("navigator", params);
    }

    public static void showPicture(BaseFragment fragment, String pictureUrl) {
        // Unlike the other helpers, a null or empty pictureUrl is still passed on.
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("imageUrl", pictureUrl);
        fragment.doAction("showPicture", params);
    }
    /**
     * Sends the bare action name with a null parameter map.
     */
    public static void doAction(BaseFragment fragment, String action) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        fragment.doAction(action, null);
    }
}
