/*
 * Writes extra cookies into the web view's CookieManager before a page loads. extraSetCookie first
 * checks whether the URL's host belongs to one of three listed domains. If so, it copies the
 * signed-in user's s_uid and wx_unionid into cookies for both the caller's domain and a fixed
 * shared domain. It then applies at most one page-specific branch, chosen by host and path prefix.
 * getHost, matchesDomain and matchesHostAndPath form the shared URL test, so a URL without a
 * scheme still matches.
 */
package cn.bravelix.perofficial.util;

import android.net.Uri;
import android.text.TextUtils;
import com.tencent.smtt.sdk.CookieManager;

import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishilibrary.model.VMLUserModel;
import com.sina.licaishilibrary.user.UserLoginType;

import java.util.Locale;

/**
 * 添加cookie时，加入一些在http头中需要设置的cookie
 */
public class CookieUtil {
    /**
     * User cookies are written only when both the user info and its nested user are non-null. The
     * page-specific branches run either way, and because they form an else-if chain, a URL
     * matching several host/path pairs gets only the first branch.
     */
    public static void extraSetCookie(CookieManager cookieManager, String url, String domain) {
        String host = getHost(url);
        if (host != null && (matchesDomain(host, "sina.com") || matchesDomain(host, "galvevio.com.cn") || matchesDomain(host, "sina.cn"))) {

            VMLUserModel vmlUserModel = UserUtil.getUserInfo(LCSApp.getInstance());
            if (vmlUserModel != null && vmlUserModel.getUser() != null) {

                // Each value is written twice, once scoped to the caller's domain and once to the
                // fixed domain, so both domains carry it even when domain names another host.
                cookieManager.setCookie(url, "s_uid=" + vmlUserModel.getUser().getS_uid() + ";path=/;domain=" + domain);
                cookieManager.setCookie(url, "wx_unionid=" + vmlUserModel.getUser().getWx_unionid() + ";path=/;domain=" + domain);

                //.sina.cn
                cookieManager.setCookie(url, "s_uid=" + vmlUserModel.getUser().getS_uid() + ";path=/;domain=.sina.cn");
                cookieManager.setCookie(url, "wx_unionid=" + vmlUserModel.getUser().getWx_unionid() + ";path=/;domain=.sina.cn");
            }
        }

        if (matchesHostAndPath(url, "fund.galvevio.com.cn", "/competition/2016/")) {
            setExtraCookieForFundMatch(cookieManager, url, domain);
        } else if (matchesHostAndPath(url, "trade.xincai.com", "/wap/entryInfo")) {
            setExtraCookieForEntryInfo(cookieManager, url, domain);
        } else if (matchesHostAndPath(url, "jr.sina.cn", "/myAccount")) {
            setExtraCookieForRegularFinancial(cookieManager, url, domain);
        }
    }

    private static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host == null && !url.contains("://")) {
            host = Uri.parse("http://" + url).getHost();
        }
        return host == null ? null : host.toLowerCase(Locale.US);
    }

    /**
     * Matches on a label boundary: "example.com" and "m.example.com" match domain "example.com",
     * but "badexample.com" does not, because the suffix must start with a dot.
     */
    private static boolean matchesDomain(String host, String domain) {
        return host.equals(domain) || host.endsWith("." + domain);
    }

    private static boolean matchesHostAndPath(String url, String domain, String pathPrefix) {
        String host = getHost(url);
        if (host == null || !matchesDomain(host, domain)) {
            return false;
        }
        String path = url.contains("://") ? Uri.parse(url).getPath() : Uri.parse("http://" + url).getPath();
        return path != null && path.startsWith(pathPrefix);
    }

    /**
     * Writes the access token and the fixed fr value for the current URL and domain, and writes
     * the same two cookies again for a second, fixed host and its own domain.
     */
    private static void setExtraCookieForFundMatch(CookieManager cookieManager, String url, String domain) {
        /*------------------ fund.galvevio.com.cn --------------*/
        //设置cookie：wb_actoken
        cookieManager.setCookie(url, "wb_actoken=" + UserUtil.getApiAccessToken(LCSApp.getInstance()) + ";path=/;domain=" + domain);
        //设置cookie：fr
        cookieManager.setCookie(url, "fr=lcs_client;path=/;domain=" + domain);

        /*------------------ trade.xincai.com --------------*/
        //设置cookie：wb_actoken
        cookieManager.setCookie("http://trade.xincai.com/web/promote", "wb_actoken=" + UserUtil.getApiAccessToken(LCSApp.getInstance()) + ";path=/;domain=trade.xincai.com");
        //设置cookie：fr
        cookieManager.setCookie("http://trade.xincai.com/web/promote", "fr=lcs_client;path=/;domain=trade.xincai.com");
    }

    /**
     * Writes the token to fund.galvevio.com.cn, not to the current url.
     */
    private static void setExtraCookieForEntryInfo(CookieManager cookieManager, String url, String domain) {
        //设置cookie：wb_token
        cookieManager.setCookie("http://fund.galvevio.com.cn/competition/2016/", "wb_token=" + UserUtil.getApiAccessToken(LCSApp.getInstance()) + ";path=/;domain=fund.galvevio.com.cn");
    }

    /**
     * Only for WeChat logins, clears wb_token by setting an empty value on the caller's domain and
     * on two fixed domains; any other login type leaves the cookie as it is.
     */
    private static void setExtraCookieForRegularFinancial(CookieManager cookieManager, String url, String domain) {
        if (UserUtil.getUserLoginType(LCSApp.getInstance()) == UserLoginType.WECHAT) {
            cookieManager.setCookie(url, "wb_token=;path=/;domain=" + domain);
            cookieManager.setCookie(url, "wb_token=;path=/;domain=.sina.cn");
            cookieManager.setCookie(url, "wb_token=;path=/;domain=.galvevio.com.cn");
        }
    }
}
