package com.sina.licaishilibrary.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.licaishilibrary.model.LcsNewPageModel;
import com.sina.licaishilibrary.model.PlannerInfoModel;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Shared helpers of the library module: counts, times, the clipboard, the image loader. */
public class SinaLcsUtil {

    /** The image loader, set up with the default configuration on first use. */
    public static ImageLoader initImageLoader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return imageLoader;
    }

    /** A count for display: below 10000 as it is, above in 万 with one decimal, e.g. 12345 gives "1.2万". */
    public static String NumberFormat(int number) {
        if (number < 10000) {
            return String.valueOf(number);
        }
        return String.format(Locale.CHINA, "%.1f万", number / 10000f);
    }

    /** "yyyy-MM-dd HH:mm:ss" shown as "MM-dd HH:mm"; other text comes back as it is. */
    public static String formatTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
        } catch (ParseException e) {
            return time;
        }
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The plain text on the clipboard, or "" when there is none. */
    public static String pastePlainTextInfoFromClipboard(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null || !cm.hasPrimaryClip() || cm.getPrimaryClip() == null
                || cm.getPrimaryClip().getItemCount() == 0) {
            return "";
        }
        CharSequence text = cm.getPrimaryClip().getItemAt(0).getText();
        return text == null ? "" : text.toString();
    }

    /** Empties the clipboard, so pasted text is read once. */
    public static void clearSystemClipboardPlainTextInfo(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(null, ""));
        }
    }

    /**
     * A planner page model from the planner card a message carries: the planner (id, name, image,
     * followed or not) and the planner's circle, so that the page can open before its own data.
     */
    public static LcsNewPageModel getLcsNewPageModel(PlannerInfoModel info, String circleId) {
        LcsNewPageModel page = new LcsNewPageModel();
        LcsNewPageModel.PlannerBean planner = new LcsNewPageModel.PlannerBean();
        LcsNewPageModel.PlannerBean.PlannerInfoBean plannerInfo = new LcsNewPageModel.PlannerBean.PlannerInfoBean();
        plannerInfo.setP_uid(info.getP_uid());
        plannerInfo.setName(TextUtils.isEmpty(info.getPlanner_name()) ? info.getName() : info.getPlanner_name());
        plannerInfo.setImage(info.getImage());
        plannerInfo.setIs_attention(info.getIs_attention());
        planner.setPlanner_info(plannerInfo);
        page.setPlanner(planner);
        page.setPlannerAttentionTrue(info.getIs_attention() == 1);
        LcsNewPageModel.CircleBean circle = new LcsNewPageModel.CircleBean();
        LcsNewPageModel.CircleBean.CircleInfoBean circleInfo = new LcsNewPageModel.CircleBean.CircleInfoBean();
        circleInfo.setId(circleId);
        circleInfo.setP_uid(info.getP_uid());
        circle.setCircle_info(circleInfo);
        page.setCircle(circle);
        return page;
    }
    /** Whether the stock trades normally; the same rule as {@link #isStockNormalByQuote}. */
    public static boolean isStockNormal(com.sina.licaishilibrary.model.MOptionalModel model) {
        return isStockNormalByQuote(model);
    }

    /**
     * Stock type 1 (two-digit codes) trades normally only at "00"; other types at the plain-number
     * codes 2-5 and 7-15. A null model or an empty code is not normal.
     */
    public static boolean isStockNormalByQuote(com.sina.licaishilibrary.model.MOptionalModel model) {
        if (model == null || TextUtils.isEmpty(model.getState_code())) {
            return false;
        }
        String code = model.getState_code();
        if (model.getStockType() == 1) {
            return code.equals("00");
        }
        switch (code) {
            case "2": case "3": case "4": case "5": case "7": case "8": case "9": case "10":
            case "11": case "12": case "13": case "14": case "15":
                return true;
            default:
                return false;
        }
    }

    /** "正常", "停牌" or "--" for the stock's trading state code. */
    public static String getStockInfoByQuote(com.sina.licaishilibrary.model.MOptionalModel model) {
        if (model == null || TextUtils.isEmpty(model.getState_code())) {
            return "--";
        }
        String code = model.getState_code();
        if (model.getStockType() == 1) {
            if (code.equals("00")) return "正常";
            switch (code) {
                case "01": case "02": case "03": case "04": case "05": case "07":
                    return "停牌";
                default:
                    return "--";
            }
        }
        switch (code) {
            case "6": case "16": case "17": case "18": case "19": case "20": case "21":
                return "停牌";
            default:
                return "--";
        }
    }
}
