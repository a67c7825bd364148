package cn.bravelix.perofficial.util;

import android.app.Activity;
import android.content.Context;
import com.pelrezo.framework.util.NumberUtil;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.common.login.LoginHandler;
import cn.bravelix.perofficial.ui.activity.VerifyPhoneNumberActivity;
import cn.bravelix.perofficial.util.deviceid.SylDeviceId;

import com.android.uilib.widget.MaterialDialog;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MOptionModel;
import com.pelrezo.framework.json.JsonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app module's helpers: login and phone binding prompts, the start's and the guides' marks,
 * message times, comment pacing and small text helpers. Marks are kept in the "lcs_util"
 * preferences.
 */
public class LcsUtil {
    private static final String PREFERENCES_NAME = "lcs_util";
    private static final String KEY_GUIDE_TIP = "guide_tip";
    private static final String KEY_OPTIONS_INFO = "options_info";
    private static final String KEY_MAIN_FIND_PAGE_GUIDE = "main_find_page_guide";
    private static final String KEY_FIRST_USE_TIME = "first_use_time";
    private static final String KEY_FIRST_EVERY_DATE = "first_every_date";
    private static final String KEY_POPUP_SIGN_DIALOG = "popup_sign_dialog";
    private static final String KEY_LAST_COMMENT_TIME = "last_comment_time";
    private static final String DATETIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * Messages whose times lie within this span share one time header.
     */
    private static final long MSG_TIME_GROUP = 5 * 60 * 1000L;

    /**
     * Keeps login prompts from stacking; cleared when the prompt is dismissed.
     */
    public static boolean show = false;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Milliseconds since this process started.
     */
    public static long getTimeFromColdBoot() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return SystemClock.elapsedRealtime() - android.os.Process.getStartElapsedRealtime();
        }
        return SystemClock.elapsedRealtime();
    }

    /**
     * Milliseconds from the given time (yyyy-MM-dd HH:mm:ss, or seconds or milliseconds since the
     * epoch) until now; 0 when the time is missing or unreadable.
     */
    public static long elapseTimeFrom(String time) {
        long millis = toMillis(time);
        return millis <= 0 ? 0 : System.currentTimeMillis() - millis;
    }

    /**
     * Whether two message times are close enough to share one time header.
     */
    public static boolean compareMsgTime(String time, String previousTime) {
        long a = toMillis(time);
        long b = toMillis(previousTime);
        if (a <= 0 || b <= 0) {
            return false;
        }
        return Math.abs(a - b) < MSG_TIME_GROUP;
    }

    /**
     * A message time for a list: the time today, the date this year, else the full date.
     */
    public static String formatTimeline(String time) {
        long millis = toMillis(time);
        if (millis <= 0) {
            return time == null ? "" : time;
        }
        Date date = new Date(millis);
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
        if (day.equals(TimeTools.getCurDate())) {
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        }
        if (day.substring(0, 4).equals(TimeTools.getCurDate().substring(0, 4))) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }

    private static long toMillis(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        if (TextUtils.isDigitsOnly(time)) {
            long value = Long.parseLong(time);
            return time.length() <= 10 ? value * 1000 : value;
        }
        try {
            return new SimpleDateFormat(DATETIME, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Shows the planner's grade info in the view, hidden when there is none (unless showEmpty).
     */
    public static void setLcsGrade(String gradeInfo, TextView textView, boolean showEmpty) {
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(gradeInfo)) {
            textView.setText("");
            textView.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
        } else {
            textView.setText(gradeInfo);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the plan grade (isPlan) or the package grade from the planner's grade info; a grade
     * whose status is not "0" (shown as given) or that is empty leaves the view as it is.
     */
    public static void setLcsGrade(com.sina.licaishilibrary.model.MGrageInfoModel gradeInfo, TextView textView, boolean isPlan) {
        if (gradeInfo == null || textView == null) {
            return;
        }
        String grade = isPlan ? gradeInfo.getGrade_plan() : gradeInfo.getGrade_pkg();
        String status = isPlan ? gradeInfo.getGrade_plan_status() : gradeInfo.getGrade_pkg_status();
        if ("0".equals(status) && !TextUtils.isEmpty(grade)) {
            setLcsGrade(grade, textView, false);
        }
    }

    /**
     * Makes the links in the text open when tapped; a tap elsewhere in the text goes to parent.
     */
    public static void setURLClickEvent(final TextView textView, final View parent) {
        if (textView == null) {
            return;
        }
        Linkify.addLinks(textView, Linkify.WEB_URLS);
        CharSequence text = textView.getText();
        boolean hasLinks = text instanceof Spannable
                && ((Spannable) text).getSpans(0, text.length(), URLSpan.class).length > 0;
        if (hasLinks) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (parent != null) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    parent.performClick();
                }
            });
        }
    }

    /**
     * A stock's title in search results: name(symbol).
     */
    public static String getSearchResultTitle(String symbol, String name) {
        if (TextUtils.isEmpty(name)) {
            return symbol;
        }
        if (TextUtils.isEmpty(symbol)) {
            return name;
        }
        return name + "(" + symbol + ")";
    }

    public static boolean isNull(String s) {
        return s == null || s.trim().length() == 0 || "null".equalsIgnoreCase(s.trim());
    }

    /**
     * Whether the app of the package is installed.
     */
    public static boolean hasThisApp(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The tab kept under the key (the main tabs keep the current one); "" when none.
     */
    public static String getTabInfo(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /**
     * The app's option switches (enable_peep ...) kept as JSON under KEY_OPTIONS_INFO; null when none were kept.
     */
    public static MOptionModel getOptionsInfo(Context context) {
        String json = prefs(context).getString(KEY_OPTIONS_INFO, null);
        return TextUtils.isEmpty(json) ? null : JsonUtil.fromJson(json, MOptionModel.class);
    }

    public static void storeGuideTip(Context context) {
        prefs(context).edit().putBoolean(KEY_GUIDE_TIP, true).apply();
    }

    public static boolean hasMainFindPageGuide(Context context) {
        return prefs(context).getBoolean(KEY_MAIN_FIND_PAGE_GUIDE, false);
    }

    public static void storeMainFindPageGuideTip(Context context) {
        prefs(context).edit().putBoolean(KEY_MAIN_FIND_PAGE_GUIDE, true).apply();
    }

    public static void resetMainFindPageGuideTip(Context context) {
        prefs(context).edit().putBoolean(KEY_MAIN_FIND_PAGE_GUIDE, false).apply();
    }

    /**
     * When the app was first used (yyyy-MM-dd HH:mm:ss); null until set.
     */
    public static String getFirstUseTime(Context context) {
        return prefs(context).getString(KEY_FIRST_USE_TIME, null);
    }

    public static void setFirstUseTime(Context context, String time) {
        prefs(context).edit().putString(KEY_FIRST_USE_TIME, time).apply();
    }

    /**
     * True until setFirstEveryDate has been called today.
     */
    public static boolean isFirstEveryDate(Context context) {
        return !TimeTools.getCurDate().equals(prefs(context).getString(KEY_FIRST_EVERY_DATE, null));
    }

    public static void setFirstEveryDate(Context context) {
        prefs(context).edit().putString(KEY_FIRST_EVERY_DATE, TimeTools.getCurDate()).apply();
    }

    /**
     * Keeps the day the sign-in dialog popped up.
     */
    public static void savePopupSignDialog(Context context, String date) {
        prefs(context).edit().putString(KEY_POPUP_SIGN_DIALOG, date).apply();
    }

    public static long getLastCommentTime(Context context) {
        return prefs(context).getLong(KEY_LAST_COMMENT_TIME, 0L);
    }

    public static void setLastCommentTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_LAST_COMMENT_TIME, time).apply();
    }

    /**
     * The id this device asks for its api token with.
     */
    public static String getDeviceUid(Context context) {
        return SylDeviceId.Companion.getDeviceId(context);
    }

    /**
     * For a visitor: asks (title, message) whether to log in, the positive button opening the
     * login screen, and answers true; a logged-in user: false.
     */
    public static boolean isToLogin(final Context context, int title, int message, int positive, int negative) {
        if (!UserUtil.isVisitor()) {
            return false;
        }
        final MaterialDialog materialDialog = new MaterialDialog(context);
        materialDialog.setTitle(title).setMessage(message).setPositiveButton(positive, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginHandler.startLoginActivity(context instanceof Activity ? (Activity) context : LCSApp.mTopActivity.get());
                materialDialog.dismiss();
            }
        }).setNegativeButton(negative, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
            }
        }).show();
        return true;
    }

    /**
     * Asks the user to log in again: OK logs out and opens the login screen.
     */
    public static void toLogin(final Context context) {
        if (show) {
            return;
        }
        show = true;
        final MaterialDialog materialDialog = new MaterialDialog(context);
        materialDialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserUtil.logout(context);
                LoginHandler.startLoginActivity(context instanceof Activity ? (Activity) context : LCSApp.mTopActivity.get());
                materialDialog.dismiss();
            }
        }).setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                show = false;
            }
        }).setMessage(R.string.login_msg).show();
    }

    public static void showVerifyPhoneDialog(Context context) {
        showVerifyPhoneDialog(context, null);
    }

    /**
     * Asks the user to bind a phone number (the server's message, else the app's): OK opens the
     * phone verification screen.
     */
    public static void showVerifyPhoneDialog(final Context context, String message) {
        final MaterialDialog materialDialog = new MaterialDialog(context);
        materialDialog.setPositiveButton(R.string.app_verify_phone_go, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, VerifyPhoneNumberActivity.class));
                materialDialog.dismiss();
            }
        }).setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
            }
        });
        if (TextUtils.isEmpty(message)) {
            materialDialog.setMessage(R.string.app_verify_phone_msg);
        } else {
            materialDialog.setMessage(message);
        }
        materialDialog.show();
    }

    /** How long an unpaid order stays open after it was created. */
    public static final long ORDER_VALID_MILLIS = 30 * 60 * 1000L;

    /**
     * Milliseconds left before an unpaid order created at c_time lapses, counted from the server
     * time sys_time ("yyyy-MM-dd HH:mm:ss"); 0 when it has lapsed or a time cannot be read.
     */
    public static long getCountDownTime(String sys_time, String c_time) {
        long now = com.pelrezo.framework.util.DateUtils2.parseToMillis(sys_time);
        long created = com.pelrezo.framework.util.DateUtils2.parseToMillis(c_time);
        if (now == 0L || created == 0L) {
            return 0L;
        }
        return Math.max(0L, created + ORDER_VALID_MILLIS - now);
    }

    /**
     * Whether an app that opens Alipay's links (alipays://) is installed.
     */
    public static boolean checkAliPayInstalled(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("alipays://platformapi/startApp"));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * A Huawei pay request for amount (yuan, two decimals) under the order number requestId.
     */
    public static com.huawei.hms.support.api.entity.pay.PayReq createPayReq(float amount, String productName, String productDesc, String requestId) {
        com.huawei.hms.support.api.entity.pay.PayReq payReq = new com.huawei.hms.support.api.entity.pay.PayReq();
        payReq.productName = productName;
        payReq.productDesc = productDesc;
        payReq.amount = String.format(Locale.US, "%.2f", amount);
        payReq.requestId = requestId;
        return payReq;
    }

    /**
     * A Huawei query for the order paid under requestId.
     */
    public static com.huawei.hms.support.api.entity.pay.OrderRequest createOrderRequest(String requestId) {
        com.huawei.hms.support.api.entity.pay.OrderRequest request = new com.huawei.hms.support.api.entity.pay.OrderRequest();
        request.requestId = requestId;
        return request;
    }

    /**
     * dp in pixels of the context's screen (160 dpi is 1:1).
     */
    public static float convertDpToPixel(float dp, Context context) {
        return dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    /**
     * Appends text to what textView shows, with chars start..end of it in the text appearance
     * style.
     */
    public static void appendDiffStyleText(Context context, String text, TextView textView, int style, int start, int end) {
        SpannableString styled = new SpannableString(text);
        styled.setSpan(new TextAppearanceSpan(context, style), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(styled);
    }

    /**
     * The stock's market: its type when set ("hk", "us", otherwise A shares), else judged from the
     * symbol: "hk..." Hong Kong, "gb_..."/"us..." or a plain letter code the US, the rest A shares.
     */
    public static com.pelrezo.framework.util.StockType getStockType(com.sina.licaishi_library.stock.model.StockModel stock) {
        String type = stock.getType() == null ? "" : stock.getType().toLowerCase(Locale.ROOT);
        if (type.length() > 0) {
            if (type.startsWith("hk")) {
                return com.pelrezo.framework.util.StockType.hk;
            }
            return type.startsWith("us") ? com.pelrezo.framework.util.StockType.us : com.pelrezo.framework.util.StockType.cn;
        }
        String symbol = stock.getSymbol() == null ? "" : stock.getSymbol().toLowerCase(Locale.ROOT);
        if (symbol.startsWith("hk")) {
            return com.pelrezo.framework.util.StockType.hk;
        }
        if (symbol.startsWith("gb_") || symbol.startsWith("us") || symbol.matches("[a-z.]+")) {
            return com.pelrezo.framework.util.StockType.us;
        }
        return com.pelrezo.framework.util.StockType.cn;
    }

    /** The view's height: its laid-out height, or measured unbounded when it has not been laid out yet. */
    public static int getViewHeight(View view) {
        if (view.getHeight() > 0) {
            return view.getHeight();
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /** The view's width: its laid-out width, or measured unbounded when it has not been laid out yet. */
    public static int getViewWidth(View view) {
        if (view.getWidth() > 0) {
            return view.getWidth();
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    /**
     * The grid's pull mode for a list of total rows of which shown are on screen: pulled from the
     * start only once all are shown, from both ends (to load more) otherwise.
     */
    public static void resetGridviewModel(com.android.uilib.widget.pulltorefresh.library.PullToRefreshGridView gridView, int total, int shown) {
        gridView.setMode(shown >= total ? com.android.uilib.widget.pulltorefresh.library.PullToRefreshGridView.Mode.PULL_FROM_START
                : com.android.uilib.widget.pulltorefresh.library.PullToRefreshGridView.Mode.BOTH);
    }

    /**
     * Drops an expression note cut in half at the end of a shortened text ("…[微"), which would
     * otherwise show as plain text.
     */
    public static String clearWasted(String text) {
        if (text == null) {
            return null;
        }
        int open = text.lastIndexOf('[');
        return open >= 0 && text.indexOf(']', open) < 0 ? text.substring(0, open) : text;
    }
    /**
     * A package's subscription price in the view: a price of nothing or zero shows "免费", any
     * other as a monthly price, e.g. "30.00" gives "30.00元/月".
     */
    public static void setPkgPrice(Context context, TextView textView, String price) {
        if (TextUtils.isEmpty(price) || NumberUtil.toInt(price.replace(".", ""), -1) == 0) {
            textView.setText("免费");
        } else {
            textView.setText(price + "元/月");
        }
    }

    /**
     * The colour a tenth darker (each of red, green and blue times 0.9), alpha kept: the scrim and
     * bar colour under a banner of this colour.
     */
    public static int colorBurn(int color) {
        int red = (int) Math.floor(((color >> 16) & 0xFF) * 0.9);
        int green = (int) Math.floor(((color >> 8) & 0xFF) * 0.9);
        int blue = (int) Math.floor((color & 0xFF) * 0.9);
        return (color & 0xFF000000) | (red << 16) | (green << 8) | blue;
    }
}
