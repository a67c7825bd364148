/*
 * Binds up to three hot sector rows and keeps their stock rates live. Each row shows a sector
 * name, its change rate, its leading stock and that stock's rate. onBind fills the rows through
 * setCommonTexts, which stores each leading stock's code as the tag of its rate view. These tags
 * are the state shared by subscribeStockInfo, unSubscribeStockInfo and the update listener.
 * subscribeStockInfo subscribes each tagged code with QuotationApi and registers one
 * GlobalCommonStockCache listener that reformats the matching rate view on each update; callers
 * pair it with unSubscribeStockInfo.
 */
package com.sina.lcs.aquote.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.lcs.QuotationApi;
import com.sina.lcs.quotation.GlobalCommonStockCache;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.model.NHSStockModel;
import com.sina.lcs.utils.LcsTimeUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ==============================================
 * 描    述：热点板块
 * ==============================================
 */
public class HotPlateVH extends RecyclerView.ViewHolder {

    /**
     * Slot one alone also has tv_describe, filled from the first bean's theme description; slots
     * two and three have no description view.
     */
    private TextView tv_plate_name, tv_plate_rate, tv_stock_name, tv_stock_rate, tv_describe;
    private TextView tv_plate_name2, tv_plate_rate2, tv_stock_name2, tv_stock_rate2;
    private TextView tv_plate_name3, tv_plate_rate3, tv_stock_name3, tv_stock_rate3;
    private TextView tv_to_more, tv_update_time;

    /**
     * Clickable row containers; the shared item listener receives the clicked container, whose tag
     * is its slot's DataBean or null when the slot is empty.
     */
    private ViewGroup vg_hot_plate1, vg_hot_plate2, vg_hot_plate3;

    /**
     * Created lazily by the first subscribeStockInfo and never reset to null, so onBind uses its
     * null state to subscribe only on the first bind with data.
     */
    private GlobalCommonStockCache.OnUpdateCommonStockInfoListener stockInfoListener;

    public HotPlateVH(Context context, View.OnClickListener moreListener, View.OnClickListener itemClickListener) {
        // Inflates item_hot_plate with no parent, so layout_ attributes on the layout's root are
        // not applied at inflation.
        this(LayoutInflater.from(context).inflate(R.layout.item_hot_plate, null), moreListener, itemClickListener);
    }

    public HotPlateVH(View itemView, View.OnClickListener moreListener, View.OnClickListener itemClickListener) {
        super(itemView);

        tv_to_more = itemView.findViewById(R.id.tv_to_more);
        // 板块一
        tv_plate_name = itemView.findViewById(R.id.tv_plate_name);
        tv_plate_rate = itemView.findViewById(R.id.tv_plate_rate);
        tv_stock_name = itemView.findViewById(R.id.tv_stock_name);
        tv_stock_rate = itemView.findViewById(R.id.tv_stock_rate);
        tv_describe = itemView.findViewById(R.id.tv_describe);
        // 板块二
        tv_plate_name2 = itemView.findViewById(R.id.tv_plate_name2);
        tv_plate_rate2 = itemView.findViewById(R.id.tv_plate_rate2);
        tv_stock_name2 = itemView.findViewById(R.id.tv_stock_name2);
        tv_stock_rate2 = itemView.findViewById(R.id.tv_stock_rate2);
        // 板块三
        tv_plate_name3 = itemView.findViewById(R.id.tv_plate_name3);
        tv_plate_rate3 = itemView.findViewById(R.id.tv_plate_rate3);
        tv_stock_name3 = itemView.findViewById(R.id.tv_stock_name3);
        tv_stock_rate3 = itemView.findViewById(R.id.tv_stock_rate3);

        tv_update_time = itemView.findViewById(R.id.tv_update_time);

        // moreListener goes only to the more link, while the one itemClickListener is shared by
        // all three row containers.
        tv_to_more.setOnClickListener(moreListener);
        vg_hot_plate1 = itemView.findViewById(R.id.vg_hot_plate1);
        vg_hot_plate2 = itemView.findViewById(R.id.vg_hot_plate2);
        vg_hot_plate3 = itemView.findViewById(R.id.vg_hot_plate3);
        vg_hot_plate1.setOnClickListener(itemClickListener);
        vg_hot_plate2.setOnClickListener(itemClickListener);
        vg_hot_plate3.setOnClickListener(itemClickListener);
    }

    /**
     * Renders a change rate, styling sector rates (isPlate) with a background drawable and stock
     * rates with a text color. Cases are tried in order, so "-1.20%" falls, "+0.80%" rises,
     * "0.00%" is flat, and an unsigned "0.80%" is shown as "+0.80%" and rises.
     */
    private void formatUDR(String udr, TextView txt, boolean isPlate) {
        // For missing or "--" data, a sector rate shows "--" on the flat background and a stock
        // rate is blanked.
        if (TextUtils.isEmpty(udr) || udr.contains("--")) {
            if (isPlate) {
                emptyStatus(txt, true);
            } else {
                txt.setText("");
            }
            return;
        }

        // Any minus sign counts as a fall and is checked before the flat case, so "-0.00%" is
        // styled as a fall.
        if (udr.contains("-")) {
            txt.setText(udr);
            if (isPlate) {
                txt.setBackgroundResource(R.drawable.corner2_quote_fall);
            } else {
                txt.setTextColor(Color.parseColor("#19BD7A"));
            }
        } else if (udr.startsWith("+")) {
            txt.setText(udr);
            if (isPlate) {
                txt.setBackgroundResource(R.drawable.corner2_quote_rise);
            } else {
                txt.setTextColor(Color.parseColor("#F74143"));
            }
        } else if (udr.equals("0.00%")) {
            txt.setText(udr);
            if (isPlate) {
                txt.setBackgroundResource(R.drawable.corner2_quote_equal);
            } else {
                txt.setTextColor(Color.parseColor("#333333"));
            }
        } else {
            // Anything unsigned other than exactly "0.00%" is treated as a rise, so "0.0%" would
            // become "+0.0%".
            txt.setText("+" + udr);
            if (isPlate) {
                txt.setBackgroundResource(R.drawable.corner2_quote_rise);
            } else {
                txt.setTextColor(Color.parseColor("#F74143"));
            }
        }
    }

    /**
     * Only isPlate true adds the flat background; the sector name is passed with false, so it
     * shows "--" without a background change.
     */
    private void emptyStatus(TextView tv, boolean isPlate) {
        tv.setText("--");
        if (isPlate) {
            tv.setBackgroundResource(R.drawable.corner2_quote_equal);
        }
    }

    /**
     * Fills one slot and keeps the rate view's tag equal to that slot's leading stock code,
     * unsubscribing the previous code when it changes. It does not subscribe the new code; that
     * happens only in subscribeStockInfo.
     */
    private void setCommonTexts(NHSStockModel.PlateBean.DataBean dataBean, TextView tv_plate_name, TextView tv_stock_name, TextView tv_plate_rate, TextView tv_stock_rate) {
        if (dataBean == null) {
            emptyStatus(tv_plate_name, false);
            emptyStatus(tv_plate_rate, true);
            tv_stock_name.setText("");
            tv_stock_rate.setText("");

            // Drops the feed for the code this slot showed before, then clears the tag so the
            // subscribe, unsubscribe and listener paths all skip this slot.
            unSubscribeSingleStock((String) tv_stock_rate.getTag());
            tv_stock_rate.setTag(null);
            return;
        }
        String plate_name = dataBean.getPlate_name();
        String plate_rate = dataBean.getPlate_rate();
        String name = dataBean.getTop_stock_name();
        String rate = dataBean.getTop_stock_rate();
        tv_plate_name.setText(plate_name);
        formatUDR(plate_rate, tv_plate_rate, true);
        tv_stock_name.setText(name);
        formatUDR(rate, tv_stock_rate, false);
        // An unchanged code keeps its subscription; a changed one releases the old, e.g. tag
        // "sh600000" replaced by "sz000001" unsubscribes market "sh", symbol "600000".
        if (!TextUtils.equals((CharSequence) tv_stock_rate.getTag(), dataBean.getTop_stock_code())) {
            unSubscribeSingleStock((String) tv_stock_rate.getTag());
        }
        tv_stock_rate.setTag(dataBean.getTop_stock_code());
    }

    /**
     * Releases the quote feed for one stored code after splitting it into market and symbol; an
     * empty or null code does nothing.
     */
    private void unSubscribeSingleStock(String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        String[] marketAndCode = new String[2];
        getStockMarketAndCode(marketAndCode, code);
        QuotationApi.getInstance().unsubscribeDyna(marketAndCode[0], marketAndCode[1]);
    }

    /**
     * Subscribes every slot whose rate view holds a code tag, then registers the listener. The
     * listener captures this call's marketAndCode array and reuses it as scratch space on every
     * update.
     */
    public void subscribeStockInfo() {
        String[] marketAndCode = new String[2];
        if (tv_stock_rate.getTag() != null) {
            getStockMarketAndCode(marketAndCode, (String) tv_stock_rate.getTag());
            QuotationApi.getInstance().subscribeDyna(marketAndCode[0], marketAndCode[1]);
        }
        if (tv_stock_rate2.getTag() != null) {
            getStockMarketAndCode(marketAndCode, (String) tv_stock_rate2.getTag());
            QuotationApi.getInstance().subscribeDyna(marketAndCode[0], marketAndCode[1]);
        }
        if (tv_stock_rate3.getTag() != null) {
            getStockMarketAndCode(marketAndCode, (String) tv_stock_rate3.getTag());
            QuotationApi.getInstance().subscribeDyna(marketAndCode[0], marketAndCode[1]);
        }

        if (stockInfoListener == null) {
            // Slots are checked in order and only the first whose split code matches market and
            // symbol is reformatted, so a stock repeated in two slots updates only the earlier
            // one.
            stockInfoListener = (market, symbol, commonStockInfo) -> {
                if (commonStockInfo == null) {
                    return;
                }
                if (tv_stock_rate.getTag() != null) {
                    getStockMarketAndCode(marketAndCode, (String) tv_stock_rate.getTag());
                    if (TextUtils.equals(marketAndCode[0], market) && TextUtils.equals(marketAndCode[1], symbol)) {
                        formatUDR(GlobalCommonStockCache.getInstance().getUDR(commonStockInfo), tv_stock_rate, false);
                        return;
                    }
                }
                if (tv_stock_rate2.getTag() != null) {
                    getStockMarketAndCode(marketAndCode, (String) tv_stock_rate2.getTag());
                    if (TextUtils.equals(marketAndCode[0], market) && TextUtils.equals(marketAndCode[1], symbol)) {
                        formatUDR(GlobalCommonStockCache.getInstance().getUDR(commonStockInfo), tv_stock_rate2, false);
                        return;
                    }
                }
                if (tv_stock_rate3.getTag() != null) {
                    getStockMarketAndCode(marketAndCode, (String) tv_stock_rate3.getTag());
                    if (TextUtils.equals(marketAndCode[0], market) && TextUtils.equals(marketAndCode[1], symbol)) {
                        formatUDR(GlobalCommonStockCache.getInstance().getUDR(commonStockInfo), tv_stock_rate3, false);
                    }
                }
            };
        }
        GlobalCommonStockCache.getInstance().addOnUpdateCommonStockInfoListener(stockInfoListener);
    }

    /**
     * Mirrors subscribeStockInfo for the current tags and removes the listener. The listener field
     * stays set, so a later onBind will not resubscribe; subscribeStockInfo must be called again.
     */
    public void unSubscribeStockInfo() {
        String[] marketAndCode = new String[2];
        if (tv_stock_rate.getTag() != null) {
            getStockMarketAndCode(marketAndCode, (String) tv_stock_rate.getTag());
            QuotationApi.getInstance().unsubscribeDyna(marketAndCode[0], marketAndCode[1]);
        }
        if (tv_stock_rate2.getTag() != null) {
            getStockMarketAndCode(marketAndCode, (String) tv_stock_rate2.getTag());
            QuotationApi.getInstance().unsubscribeDyna(marketAndCode[0], marketAndCode[1]);
        }
        if (tv_stock_rate3.getTag() != null) {
            getStockMarketAndCode(marketAndCode, (String) tv_stock_rate3.getTag());
            QuotationApi.getInstance().unsubscribeDyna(marketAndCode[0], marketAndCode[1]);
        }

        GlobalCommonStockCache.getInstance().removeOnUpdateCommonStockInfoListener(stockInfoListener);
    }

    /**
     * Splits a code into its letters and its digits, e.g. "sh600000" gives market "sh" and symbol
     * "600000"; letters or digits anywhere in the string are concatenated in order.
     */
    private void getStockMarketAndCode(String[] result, String code) {
        result[0] = keepDigitalOrChar("[a-zA-Z]", code);
        result[1] = keepDigitalOrChar("[0-9]", code);
    }

    /**
     * @param regex A regular expression that needs to be matched
     * @param content Text strings that require regular matching
     * @return All matches of the regular expression in content joined together, or an empty string if there is no match
     */
    private String keepDigitalOrChar(String regex, String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        // Matches are appended in order, so regex "[0-9]" on "a1b2" yields "12".
        StringBuffer sb = new StringBuffer();
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(content);
        while (m.find()) {
            sb.append(m.group());
        }
        return sb.toString();
    }

    /**
     * Binds the sector list into the three slots; isOpening chooses between showing the more link
     * and the 9:15 update notice.
     */
    public void onBind(NHSStockModel.PlateBean plateBean, boolean isOpening) {
        // With no bean all three slots are cleared and their subscriptions released, while the
        // update time and more link keep their previous visibility.
        if (plateBean == null) {
            setCommonTexts(null, tv_plate_name, tv_stock_name, tv_plate_rate, tv_stock_rate);
            setCommonTexts(null, tv_plate_name2, tv_stock_name2, tv_plate_rate2, tv_stock_rate2);
            setCommonTexts(null, tv_plate_name3, tv_stock_name3, tv_plate_rate3, tv_stock_rate3);
            tv_describe.setText("");
            vg_hot_plate1.setTag(null);
            vg_hot_plate2.setTag(null);
            vg_hot_plate3.setTag(null);
        } else {
            List<NHSStockModel.PlateBean.DataBean> data = plateBean.getData();
            NHSStockModel.PlateBean.DataBean dataBean1 = null, dataBean2 = null, dataBean3 = null;
            // Takes at most the first three entries; missing ones stay null and their slots are
            // cleared, so a one-entry list fills slot one and blanks slots two and three.
            if (!data.isEmpty()) {
                dataBean1 = data.get(0);
                if (data.size() > 1) {
                    dataBean2 = data.get(1);
                    if (data.size() > 2) {
                        dataBean3 = data.get(2);
                    }
                }
            }
            // Each container's tag becomes the bean the item click listener will find for that
            // row, null for a blank slot.
            vg_hot_plate1.setTag(dataBean1);
            setCommonTexts(dataBean1, tv_plate_name, tv_stock_name, tv_plate_rate, tv_stock_rate);
            vg_hot_plate2.setTag(dataBean2);
            setCommonTexts(dataBean2, tv_plate_name2, tv_stock_name2, tv_plate_rate2, tv_stock_rate2);
            vg_hot_plate3.setTag(dataBean3);
            setCommonTexts(dataBean3, tv_plate_name3, tv_stock_name3, tv_plate_rate3, tv_stock_rate3);

            // Only the first bind with data subscribes here; later binds rely on setCommonTexts to
            // release old codes and on callers to subscribe new ones.
            if (stockInfoListener == null) {
                subscribeStockInfo();
            }
            if (dataBean1 != null) {
                tv_describe.setText(dataBean1.getTheme_desc());
            } else {
                tv_describe.setText("");
            }
            // During opening, the more link is shown once LcsTimeUtils.isExceeded reports 9:15
            // passed; before that the update time view shows the 9:15 start notice instead.
            if (isOpening) {
                if (LcsTimeUtils.isExceeded(LcsTimeUtils.convert2Seconds("9:15"))) {
                    tv_update_time.setVisibility(View.GONE);
                    tv_to_more.setVisibility(View.VISIBLE);
                } else {
                    tv_update_time.setVisibility(View.VISIBLE);
                    tv_update_time.setText("9:15开始更新");
                    tv_to_more.setVisibility(View.GONE);
                }
            } else {
                // Outside opening the notice is hidden and the more link is always shown.
                tv_update_time.setVisibility(View.GONE);
                tv_to_more.setVisibility(View.VISIBLE);
            }
        }
    }
}
