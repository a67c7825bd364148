/*
 * Shows the user's watched stocks as rows with name, code, market icon, current price and a
 * colored button carrying one of three figures: percent change, change amount or total market
 * value. The field tag, set by setTagForUp, picks which of setQhIndex, setProCloseIndex or
 * setAllData binds price and button, and each writes its figure name into the button's tag. A tap
 * reads that tag and posts the next figure name on the default EventBus; nothing here changes tag,
 * so rows switch only after setTagForUp and a refresh. A red dot marks rows updated since last
 * read.
 */
package com.sina.licaishi.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talmetec.EventTracker;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.model.MOptionalModel;
import com.sina.licaishilibrary.util.SinaLcsUtil;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.DateUtils2;
import com.pelrezo.framework.util.NumberUtil;
import com.pelrezo.framework.util.HtmlColorUtil;

import org.greenrobot.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 我的股票
 */
public class MyStockListAdapter extends BaseAdapter {


    /**
     * Figure names for percent change, change amount and total market value; they serve as display
     * modes for tag, as button tags and as the posted event payload, so all three uses must share
     * the same strings.
     */
    public static final String UP_RADE = "涨跌幅";
    public static final String CLOSE_RADE = "涨跌额";
    public static final String ALL_DATA = "总市值";
    private List<MOptionalModel> datas;
    private Context context;
    /**
     * Current display mode, starting at percent change; it is compared by equals with the three
     * constants, and a value matching none of them binds no figure.
     */
    private String tag = "涨跌幅";

    /**
     * Event id put into each posted NetworkEvent; setType replaces this default.
     */
    private int type = 1000010;

    public MyStockListAdapter(Context context, List<MOptionalModel> datas) {
        this.context = context;
        this.datas = datas;
    }

    public MyStockListAdapter(Context context, List<MOptionalModel> datas, ListView listView) {
        this(context, datas);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTagForUp(String type) {
        this.tag = type;
    }

    /**
     * Rows whose item is in the app-wide user watch list (found by equals) get view type 1, others
     * 0; with getViewTypeCount returning 2, the ListView recycles a row only into a row of the
     * same type.
     */
    @Override
    public int getItemViewType(int position) {
        MOptionalModel item = getItem(position);
        if (LCSApp.userOptionalList.contains(item)) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * 更新
     */
    public void refreshData(List<MOptionalModel> datass) {
        // A null current list means nothing is refreshed. When the caller passes the adapter's own
        // list, clearing is skipped because clear would empty the source before addAll copies it;
        // the list is then only redrawn.
        if (datas != null) {
            if (datas != datass) {
                datas.clear();
                datas.addAll(datass);
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * 加载
     */
    public void addData(List<MOptionalModel> datass) {
        // Appends a page to the current list; a null page is ignored and causes no redraw.
        if (datass != null) {
            datas.addAll(datass);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public MOptionalModel getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.buy_listview_item, null);
            holder.tv_stock_name = (TextView) convertView.findViewById(R.id.tv_stock_name);
            holder.tv_stock_code = (TextView) convertView.findViewById(R.id.tv_stock_code);
            holder.tv_current_price = (TextView) convertView.findViewById(R.id.tv_current_price);
            holder.btn_rate = (Button) convertView.findViewById(R.id.btn_rate);
            holder.iv_red_circle = (ImageView) convertView.findViewById(R.id.iv_red_circle);
            holder.iv_stock_type = (ImageView) convertView.findViewById(R.id.iv_stock_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MOptionalModel e = datas.get(position);
        if (e != null) {
            holder.tv_stock_name.setText(TextUtils.isEmpty(e.getTitle()) ? "--" : e.getTitle());
            if (e.getSymbol() != null) {
                // A-share and Hong Kong symbols (stock types 1 and 2) lose their first two
                // characters, e.g. sh600519 shows 600519; other symbols are upper-cased, e.g. aapl
                // shows AAPL.
                if (e.getStockType() == 1 || e.getStockType() == 2) { //a股 港股 去除开头两位
                    holder.tv_stock_code.setText(e.getSymbol().substring(2));
                } else if (e.getSymbol().startsWith(".")) {
                    holder.tv_stock_code.setText(e.getSymbol().toUpperCase());
                } else {
                    holder.tv_stock_code.setText(e.getSymbol().toUpperCase());
                }
            }
            // Type 1 picks the sh or sz icon by symbol prefix; types 2 and 3 use the Hong Kong and
            // US icons.
            if (e.getStockType() == 1) {
                if (!TextUtils.isEmpty(e.getSymbol()) && e.getSymbol().startsWith("sh")) {
                    holder.iv_stock_type.setImageResource(R.drawable.icon_sh);
                } else {
                    holder.iv_stock_type.setImageResource(R.drawable.icon_sz);
                }
            } else if (e.getStockType() == 2) {
                holder.iv_stock_type.setImageResource(R.drawable.icon_hk);
            } else if (e.getStockType() == 3) {
                holder.iv_stock_type.setImageResource(R.drawable.icon_us);
            }
            // Each helper also tags btn_rate with its mode, which the click handler below reads to
            // pick the next one.
            if (tag.equals(UP_RADE)) {
                setQhIndex(holder.tv_current_price, holder.btn_rate, e);
            } else if (tag.equals(CLOSE_RADE)) {
                setProCloseIndex(holder.tv_current_price, holder.btn_rate, e);
            } else if (tag.equals(ALL_DATA)) {
                setAllData(holder.tv_current_price, holder.btn_rate, e);
            }
        }
        String last_sub_time = e == null ? null : e.getLast_sub_time();
        String read_relation_time = e == null ? null : e.getRead_relation_time();
        SimpleDateFormat formatter = DateUtils2.DATE_TIME_FORMAT;
        // An empty time or the all-zero date string counts as no update, so the dot is hidden.
        if (TextUtils.isEmpty(last_sub_time) || "0000-00-00 00:00:00".equals(last_sub_time)) {
            holder.iv_red_circle.setVisibility(View.INVISIBLE);
        } else {
            try {
                Date last_sub_date = formatter.parse(last_sub_time);
                Date read_relation_date = formatter.parse(read_relation_time);
                // The dot shows only if the last update is strictly later than the last read, e.g.
                // update 10:05 and read 10:00 show it while equal times hide it; a missing or
                // unparsable read time lands in the catch and hides it.
                long l = last_sub_date.getTime() > read_relation_date.getTime() ? View.VISIBLE : View.INVISIBLE;
                holder.iv_red_circle.setVisibility((int) l);
            } catch (ParseException | NullPointerException e1) {
                e1.printStackTrace();
                holder.iv_red_circle.setVisibility(View.INVISIBLE);
            }
        }
        final ViewHolder finalHolder = holder;
        // A tap asks for the next figure: percent change leads to change amount, amount to total
        // market value, and total back to percent; the new mode is posted with type as a
        // NetworkEvent.
        holder.btn_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (finalHolder.btn_rate.getTag().toString().equals(UP_RADE)) {
                    NetworkEvent event = new NetworkEvent(type, CLOSE_RADE);
                    EventBus.getDefault().post(event);
                } else if (finalHolder.btn_rate.getTag().toString().equals(CLOSE_RADE)) {
                    NetworkEvent event = new NetworkEvent(type, ALL_DATA);
                    EventBus.getDefault().post(event);
                } else if (finalHolder.btn_rate.getTag().toString().equals(ALL_DATA)) {
                    NetworkEvent event = new NetworkEvent(type, UP_RADE);
                    EventBus.getDefault().post(event);
                }
                // The tap is recorded for analytics under the current user id after whichever
                // event was posted.
                EventTracker.getInstance(UserUtil.getUId(context)).trackClickCurrentPriceOrderBy();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }

    /**
     * Binds total-market-value mode: the button's color follows the drift rate while its text is
     * the total figure; an empty total gives gray "--", or the trading-halt text when quoting is
     * not normal and the status is a halt.
     */
    private void setAllData(TextView tv, Button btn, MOptionalModel e) {
        if (e == null) {
            return;
        }
        btn.setTag(ALL_DATA);
        Resources res = LCSApp.getInstance().getResources();
        try {
            String allRate = e.getAll_rate();
            if (TextUtils.isEmpty(allRate)) {
                btn.setBackgroundDrawable(res.getDrawable(R.drawable.circle_stock_gray_btn));
                tv.setText("--");
                if (SinaLcsUtil.isStockNormalByQuote(e)) {
                    btn.setText("--");
                } else {
                    //如果不是交易状态，底色为灰色
                    if ("停牌".equals(SinaLcsUtil.getStockInfoByQuote(e))) {
                        btn.setText("停牌");
                    } else {
                        btn.setText("--");
                    }

                }
            } else {
                // Color comes from the drift rate, so a missing or non-numeric rate throws inside
                // the try and the catch shows gray "--" in both views.
                float drift_rate = Float.parseFloat(e.getDrift_rate());
                String curPrice = e.getCur_price();
                // A total of exactly "0.0" shows "--" on gray with the raw price whatever the
                // drift rate; another zero spelling such as "0" takes the normal path.
                if ("0.0".equals(allRate)) {
                    btn.setText("--");
                    btn.setBackgroundDrawable(res.getDrawable(R.drawable.circle_stock_gray_btn));
                    tv.setText(curPrice);
                } else {
                    if (drift_rate > 0) {//红涨绿跌
                        btn.setBackgroundDrawable(res.getDrawable(R.drawable.circle_stock_red_btn));
                    } else if (drift_rate < 0) {
                        btn.setBackgroundDrawable(res.getDrawable(R.drawable.circle_stock_green_btn));
                    } else {
                        if (HtmlColorUtil.isEmpty(curPrice)) {
                            curPrice = "--";
                        }
                        btn.setBackgroundDrawable(res.getDrawable(R.drawable.circle_stock_gray_btn));
                    }
                    //如果不是交易状态，显示行情状态，并底色为灰色
                    if (SinaLcsUtil.isStockNormalByQuote(e)) {
                        // With normal quoting the total is formatted by NumberUtil.formatRate next
                        // to the price; otherwise the button turns gray, showing the halt text
                        // with the price, or the quote status with a "--" price.
                        btn.setText(NumberUtil.formatRate(allRate));
                        tv.setText(curPrice);
                    } else {
                        if ("停牌".equals(SinaLcsUtil.getStockInfoByQuote(e))) {
                            btn.setText("停牌");
                            tv.setText(curPrice);
                        } else {
                            tv.setText("--");
                            btn.setText(SinaLcsUtil.getStockInfoByQuote(e));
                        }
                        btn.setBackgroundDrawable(res.getDrawable(R.drawable.circle_stock_gray_btn));
                    }

                }
            }

        } catch (Exception e1) {
            // Any failure, such as an unparsable number, resets both views to "--" on gray.
            e1.printStackTrace();
            btn.setBackgroundDrawable(res.getDrawable(R.drawable.circle_stock_gray_btn));
            tv.setText("--");
            btn.setText("--");
        }

    }

    /**
     * 设置涨跌额
     */
    private void setProCloseIndex(TextView tv, Button btn, MOptionalModel e) {
        if (e == null) {
            return;
        }
        // Binds change-amount mode, reading the drift date field as the amount: "0.35" shows +0.35
        // on red, "-0.2" shows -0.2 on green, and zero stays unsigned on gray.
        btn.setTag(CLOSE_RADE);
        Resources res = LCSApp.getInstance().getResources();
        try {
            String driff_date = e.getDrift_date();
            if (TextUtils.isEmpty(driff_date)) {
                btn.setBackgroundDrawable(res.getDrawable(R.drawable.circle_stock_gray_btn));
                tv.setText("--");
                if (SinaLcsUtil.isStockNormalByQuote(e)) {
                    btn.setText("--");
                } else {
                    //如果不是交易状态，显示行情状态
                    btn.setText(SinaLcsUtil.getStockInfoByQuote(e));
                }
            } else {
                float drift_rate = Float.parseFloat(e.getDrift_date());
                String curPrice = e.getCur_price();
                if (drift_rate > 0) {//红涨绿跌
                    btn.setBackgroundDrawable(res.getDrawable(R.drawable.circle_stock_red_btn));
                    driff_date = "+" + driff_date;
                } else if (drift_rate < 0) {
                    btn.setBackgroundDrawable(res.getDrawable(R.drawable.circle_stock_green_btn));
                } else {
                    if (HtmlColorUtil.isEmpty(curPrice)) {
                        curPrice = "--";
                    }
                    btn.setBackgroundDrawable(res.getDrawable(R.drawable.circle_stock_gray_btn));
                }
                //如果不是交易状态，显示行情状态，并底色为灰色
                if (SinaLcsUtil.isStockNormalByQuote(e)) {
                    btn.setText(driff_date);
                    tv.setText(curPrice);
                } else {
                    // Outside normal quoting the button shows the quote status on gray, and only a
                    // trading halt still shows the price.
                    btn.setText(SinaLcsUtil.getStockInfoByQuote(e));
                    if ("停牌".equals(SinaLcsUtil.getStockInfoByQuote(e))) {
                        tv.setText(curPrice);
                    } else {
                        tv.setText("--");
                    }
                    btn.setBackgroundDrawable(res.getDrawable(R.drawable.circle_stock_gray_btn));
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            btn.setBackgroundDrawable(res.getDrawable(R.drawable.circle_stock_gray_btn));
            tv.setText("--");
            btn.setText("--");
        }
    }

    /**
     * 设置涨跌幅
     */
    private void setQhIndex(TextView tv, Button btn, MOptionalModel e) {
        if (e == null) {
            return;
        }
        // Binds percent-change mode from the drift rate: "1.5" becomes +1.5% on red, "-0.8" stays
        // -0.8% on green, "0" gives 0% on gray.
        btn.setTag(UP_RADE);
        Resources res = LCSApp.getInstance().getResources();
        try {

            String driff_rate = e.getDrift_rate();
            if (TextUtils.isEmpty(driff_rate)) {
                btn.setBackgroundDrawable(res.getDrawable(R.drawable.circle_stock_gray_btn));
                tv.setText("--");
                if (SinaLcsUtil.isStockNormalByQuote(e)) {
                    btn.setText("--");
                } else {
                    btn.setText(SinaLcsUtil.getStockInfoByQuote(e));
                }
            } else {
                float drift_rate = Float.parseFloat(e.getDrift_rate());
                String curPrice = e.getCur_price();
                if (drift_rate > 0) {//红涨绿跌
                    btn.setBackgroundDrawable(res.getDrawable(R.drawable.circle_stock_red_btn));
                    driff_rate = "+" + driff_rate;
                } else if (drift_rate < 0) {
                    btn.setBackgroundDrawable(res.getDrawable(R.drawable.circle_stock_green_btn));
                } else {
                    // Only with zero change is a price that HtmlColorUtil.isEmpty reports empty
                    // replaced by "--"; a nonzero change keeps the price string as received.
                    if (HtmlColorUtil.isEmpty(curPrice)) {
                        curPrice = "--";
                    }
                    btn.setBackgroundDrawable(res.getDrawable(R.drawable.circle_stock_gray_btn));
                }
                //如果不是交易状态，显示行情状态，并底色为灰色
                if (SinaLcsUtil.isStockNormalByQuote(e)) {
                    btn.setText(driff_rate + "%");
                    tv.setText(curPrice);
                } else {
                    btn.setText(SinaLcsUtil.getStockInfoByQuote(e));
                    if ("停牌".equals(SinaLcsUtil.getStockInfoByQuote(e))) {
                        tv.setText(curPrice);
                    } else {
                        tv.setText("--");
                    }
                    btn.setBackgroundDrawable(res.getDrawable(R.drawable.circle_stock_gray_btn));
                }
            }

        } catch (Exception e1) {
            e1.printStackTrace();
            btn.setBackgroundDrawable(res.getDrawable(R.drawable.circle_stock_gray_btn));
            tv.setText("--");
            btn.setText("--");
        }
    }

    /**
     * Views are found once per inflated row and kept in its tag; btn_rate's own tag separately
     * carries the display mode.
     */
    private class ViewHolder {
        private TextView tv_stock_name;
        private TextView tv_stock_code;
        private TextView tv_current_price;
        private Button btn_rate;
        private ImageView iv_red_circle;
        private ImageView iv_stock_type;
    }
}
