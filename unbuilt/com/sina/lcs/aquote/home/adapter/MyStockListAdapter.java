/*
 * Binds a list of MOptionalModel quotes to a ListView that has two row kinds: stock rows and a
 * single row offering "ignore" and "one-click delete". getView inflates a new row or reuses a
 * recycled one, then hands its holder to onBindViewHolder to fill it. The static tag field chooses
 * which of three formatters (setQhIndex, setProCloseIndex, setAllData) fills each stock row's
 * price text and rate button. Tapping a row's rate area cycles that tag and reports the new value
 * through OnChangeRateClickListener. Streaming updates go through refreshData(ListView,
 * MOptionalModel), which swaps one entry by symbol and rebinds only that row if it is on screen.
 */
package com.sina.lcs.aquote.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmetec.ActionEventBuilder;
import com.talmetec.StatReporter;
import com.sina.lcs.aquote.utils.StockUtil;
import com.sina.lcs.baseui.dx_recyclerview.viewholder.BaseViewHolder;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.model.MOptionalModel;
import com.sina.lcs.quotation.util.QuotationHelper;
import com.sina.licaishi.commonuilib.listener.OnSingleClickListener;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.HtmlColorUtil;
import com.pelrezo.framework.util.NumberUtil;
import com.pelrezo.framework.util.PreferenceUtil;
import com.pelrezo.framework.util.DateUtils2;

import org.greenrobot.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MyStockListAdapter extends BaseAdapter {

    static final String UP_RADE = "涨跌幅";
    static final String CLOSE_RADE = "涨跌额";
    static final String ALL_DATA = "总市值";
    private Context context;
    /**
     * The adapter owns its own list: the constructor, refreshData and addData copy elements into
     * it, so later changes to a caller's list are not seen until it is passed in again.
     */
    private List<MOptionalModel> datas = new ArrayList<>();
    private OnChangeRateClickListener onChangeRateClickListener;

    private int type = 1000010;
    /**
     * Static, so every adapter instance shares it and it keeps its value when a new adapter is
     * created. It must equal one of UP_RADE, CLOSE_RADE or ALL_DATA, because onBindViewHolder
     * matches it exactly and runs no formatter for any other value.
     */
    private static String tag = "涨跌幅";//接口获取数据时标记字段，可以选择 数据为涨跌幅/涨跌额

    /**
     * A null list leaves the adapter empty rather than failing.
     */
    public MyStockListAdapter(Context context, List<MOptionalModel> datas) {
        this.context = context;
        if (datas != null) {
            this.datas.addAll(datas);
        }
    }

    /**
     * Optional; every place that uses the listener checks it for null first, so leaving it unset
     * only drops the callbacks.
     */
    public void setOnChangeRateClickListener(OnChangeRateClickListener onChangeRateClickListener) {
        this.onChangeRateClickListener = onChangeRateClickListener;
    }

    public void setType(int type) {
        this.type = type;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        if (holder != null) {
            if (holder instanceof ListViewHolder) {
                final MOptionalModel optionalModel = datas.get(position);
                ListViewHolder listHolder = (ListViewHolder) holder;
                listHolder.tv_stock_name.setText(TextUtils.isEmpty(optionalModel.getTitle()) ? "--" : optionalModel.getTitle());
                if (!TextUtils.isEmpty(optionalModel.getSymbol())) {
                    // A symbol containing "sh" or "sz" anywhere has its first two characters
                    // dropped, e.g. "sh600000" shows as "600000". Every other symbol, with or
                    // without a leading ".", is shown upper-cased. An empty symbol leaves the code
                    // view with its previous text.
                    if (optionalModel.getSymbol().contains("sh") || optionalModel.getSymbol().contains("sz")) {
                        listHolder.tv_stock_code.setText(optionalModel.getSymbol().substring(2));
                    } else if (optionalModel.getSymbol().startsWith(".")) {
                        listHolder.tv_stock_code.setText(optionalModel.getSymbol().toUpperCase());
                    } else {
                        listHolder.tv_stock_code.setText(optionalModel.getSymbol().toUpperCase());
                    }
                }

                //设置价格以及涨跌幅
                if (tag.equals(UP_RADE)) {
                    setQhIndex(listHolder.tv_current_price, listHolder.btn_rate, optionalModel);
                } else if (tag.equals(CLOSE_RADE)) {
                    setProCloseIndex(listHolder.tv_current_price, listHolder.btn_rate, optionalModel);
                } else if (tag.equals(ALL_DATA)) {
                    setAllData(listHolder.tv_current_price, listHolder.btn_rate, optionalModel);
                }
                //背景色的闪烁
                setBackGroundUpOrDown(listHolder.reItem, optionalModel.getBackgroundUpOrDown());//闪烁
                //设置评分
                if (optionalModel.getScore() >= 0) {
                    setScore(listHolder.tv_current_score, optionalModel.getScore(), optionalModel.getScoreType());
                    listHolder.tv_current_score.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            QuotationHelper.getInstance().getNavigator().turnToLinkDetailActivity(context, "http://quotes.example/wap/investingStock.html#/stockDetail?symbol=" + optionalModel.getSymbol(), true);
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("stock_name", optionalModel.getTitle());
                            StatReporter.report(new ActionEventBuilder().setEvent("自选_自选评分").setStockName(optionalModel.getTitle()).setStockCode(optionalModel.getSymbol()));
                            QuotationHelper.getInstance().getNavigator().sensorEvent("optional_diagnosis_stock_score", params);
                        }
                    });
                } else {
                    listHolder.tv_current_score.setText("");
                    listHolder.tv_current_score.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    listHolder.tv_current_score.setVisibility(View.GONE);
                }
                // 个股关联最新一条股票观点文章发布时间 - 评论或通知阅读时间对比，前面显示一个红点
                String last_sub_time = optionalModel.getLast_sub_time();
                String read_relation_time = optionalModel.getRead_relation_time();
                SimpleDateFormat sdf = DateUtils2.DATE_TIME_FORMAT;
                if (!TextUtils.isEmpty(last_sub_time) && !"0000-00-00 00:00:00".equals(last_sub_time)) {
                    // A missing read_relation_time makes parse throw NullPointerException, and
                    // text that does not match the format throws ParseException. Both are caught
                    // and hide the dot instead of stopping the bind.
                    try {
                        long dateTimeLong = sdf.parse(last_sub_time).getTime();
                        long messageTimeLong = sdf.parse(read_relation_time).getTime();
                        if (dateTimeLong > messageTimeLong) {
                            listHolder.iv_red_circle.setVisibility(View.VISIBLE);
                        } else {
                            listHolder.iv_red_circle.setVisibility(View.INVISIBLE);
                        }
                    } catch (ParseException | NullPointerException e) {
                        e.printStackTrace();
                        listHolder.iv_red_circle.setVisibility(View.INVISIBLE);
                    }
                } else {
                    listHolder.iv_red_circle.setVisibility(View.INVISIBLE);
                }
                // The click only cycles the shared tag UP_RADE → CLOSE_RADE → ALL_DATA → UP_RADE
                // and passes the new value to the listener. Visible rows keep showing the old mode
                // until they are bound again.
                listHolder.layout_rate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.equals(tag, UP_RADE)) {
                            tag = CLOSE_RADE;
                        } else if (TextUtils.equals(tag, CLOSE_RADE)) {
                            tag = ALL_DATA;
                        } else if (TextUtils.equals(tag, ALL_DATA)) {
                            tag = UP_RADE;
                        }
                        if (onChangeRateClickListener != null) {
                            onChangeRateClickListener.onChangeRate(tag);
                        }
                    }
                });
                // itemLineShow must be exactly 1 to show the divider; any other value removes it
                // from layout.
                if (optionalModel.itemLineShow == 1) {
                    listHolder.iv_lin.setVisibility(View.VISIBLE);
                } else {
                    listHolder.iv_lin.setVisibility(View.GONE);
                }
            } else if (holder instanceof IgnoreViewHolder) {
                IgnoreViewHolder ignoreHolder = (IgnoreViewHolder) holder;
                // Stores the click time under "IGORE_SHOW_LIST" and posts a NetworkEvent with code
                // 10090 on the default EventBus. It then reports the symbols of all itemType -1
                // rows joined with commas.
                ignoreHolder.tvIgore.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        PreferenceUtil.putLong(context, "IGORE_SHOW_LIST", System.currentTimeMillis());//点击忽略后，发送通知更新主页tab,暂时存储本地判断showTip
                        EventBus.getDefault().post(new NetworkEvent(10090, null));
                        //安珀上报
                        StringBuilder sb = new StringBuilder();
                        //添加“,”
                        for (MOptionalModel part : datas) {
                            // For example, two -1 rows "sh600000" and "sz000001" build
                            // "sh600000,sz000001," here, and the substring below turns it into
                            // "sh600000,sz000001".
                            if (part.itemType == -1) {
                                sb.append(part.getSymbol()).append(",");
                            }
                        }
                        // Dropping the last character removes the trailing comma, so this expects
                        // at least one itemType -1 row in datas.
                        String allStocksList = sb.substring(0, sb.length() - 1);
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("stock_name", allStocksList);
                        StatReporter.report(new ActionEventBuilder().setEvent("自选_忽略"));
                        QuotationHelper.getInstance().getNavigator().sensorEvent("optional_click_ignore", params);
                    }
                });
                // Gathers the same comma-joined itemType -1 symbols as the ignore handler and
                // passes them to deleteStocks. The adapter does not remove those rows itself; they
                // disappear only when new data is supplied through refreshData.
                ignoreHolder.tvOneDelete.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        //添加“,”隔附的code传给外部发送请求，并删除
                        StringBuilder sb = new StringBuilder();
                        //添加“,”
                        for (MOptionalModel part : datas) {
                            if (part.itemType == -1) {
                                sb.append(part.getSymbol()).append(",");
                            }
                        }
                        String allStocksList = sb.substring(0, sb.length() - 1);//全部无效股票
                        if (onChangeRateClickListener != null) {
                            onChangeRateClickListener.deleteStocks(allStocksList);
                        }
                        //安珀上报
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("stock_name", allStocksList);
                        StatReporter.report(new ActionEventBuilder().setEvent("自选_一键删除"));
                        QuotationHelper.getInstance().getNavigator().sensorEvent("optional_click_one_delete", params);
                    }
                });
            }

        }
    }

    /**
     * 设置五维评分
     *
     * @param textView
     * @param score
     * @param scoreType
     */
    @SuppressLint("SetTextI18n")
    private void setScore(TextView textView, int score, int scoreType) {
        // scoreType above zero colours the score red; zero and negative types both use the same
        // gray.
        textView.setText(score + "");
        textView.setVisibility(View.VISIBLE);
        if (scoreType > 0) {
            textView.setTextColor(Color.parseColor("#ff484a"));
        } else if (scoreType == 0) {
            textView.setTextColor(Color.parseColor("#676767"));
        } else {
            textView.setTextColor(Color.parseColor("#676767"));
        }
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the model's hashCode, not from its position, so it changes whenever
        // that hashCode does.
        return datas.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // The raw itemType is the view type. getView treats 0 as the ignore row and every other
        // value as a stock row.
        return datas.get(position).itemType;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts exist, one for the ignore row and one for stock rows.
        return 2;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder = null;
        int viewType = getItemViewType(position);
        if (convertView == null) {//第一次实例化getView方法
            switch (viewType) {
                case 0://忽略view
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.quote_buy_view_igore_item, parent, false);
                    holder = new IgnoreViewHolder(convertView);
                    convertView.setTag(holder);
                    break;
                default://股票view
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.quote_buy_listview_item, parent, false);
                    holder = new ListViewHolder(convertView);
                    convertView.setTag(holder);
                    break;
            }
        } else {
            if (convertView.getTag() instanceof ListViewHolder) {
                holder = (ListViewHolder) convertView.getTag();
            } else if (convertView.getTag() instanceof IgnoreViewHolder) {
                holder = (IgnoreViewHolder) convertView.getTag();
            }
        }
        onBindViewHolder(holder, position);
        return convertView;
    }

    /**
     * Rebinds one row in place without a full notifyDataSetChanged. The child index is relative to
     * the first visible position, e.g. first visible 10 and index 12 rebind child 2. Rows off
     * screen are skipped and pick up the new data when they are scrolled into view.
     */
    public void notifyDataSetChanged(ListView listView, int index) {
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();
        if (index >= firstVisiblePosition && index <= lastVisiblePosition) {
            View convertView = listView.getChildAt(index - firstVisiblePosition);
            // getView with a non-null convertView reuses its holder, so this only rewrites the
            // existing child and does not inflate a new one.
            getView(index, convertView, listView);
        }
    }


    /**
     * Replaces the whole list with a copy of the argument and redraws every row.
     */
    public void refreshData(List<MOptionalModel> datas) { //行情固定数据刷新
        if (this.datas != null) {
            this.datas.clear();
            this.datas.addAll(datas);
            this.notifyDataSetChanged();
        }
    }

    /**
     * index is increased before each next(), so when the loop breaks on a match it equals that
     * element's position. For example, a match on the third item gives 2. If the symbol is not
     * found, index ends at -1 and the update is ignored rather than appended.
     */
    public void refreshData(ListView listView, MOptionalModel optionalModel) {
        if (optionalModel != null) {
            Iterator<MOptionalModel> iterator = datas.iterator();
            int index = -1;
            while (true) {
                if (!iterator.hasNext()) {
                    //未找到对应股票
                    index = -1;
                    break;
                }
                index++;
                if (TextUtils.equals(iterator.next().getSymbol(), optionalModel.getSymbol())) {
                    iterator.remove();
                    break;
                }
            }
            // Removing the matched entry and inserting the new model at the same index keeps the
            // list order while replacing the stale quote object.
            if (index >= 0) {
                datas.add(index, optionalModel);
                notifyDataSetChanged(listView, index);
            }
        }
    }

    /**
     * Appends to the current rows and redraws all of them; a null list is ignored.
     */
    public void addData(List<MOptionalModel> datas) {
        if (datas != null) {
            this.datas.addAll(datas);
            this.notifyDataSetChanged();
        }
    }

    /**
     * 设置总市值
     *
     * @param tv_current_price
     * @param btn_rate
     * @param optionalModel
     */
    private void setAllData(TextView tv_current_price, TextView btn_rate, MOptionalModel optionalModel) {
        if (optionalModel == null) {
            return;
        }
        btn_rate.setTag(ALL_DATA);
        Resources res = context.getResources();
        try {
            String all_rate = optionalModel.getAll_rate();
            // With no all_rate the price is "--". The button reads 停牌 only when
            // getStockInfoByQuote returns exactly that for a stock that is not normal, and "--" in
            // every other case.
            if (TextUtils.isEmpty(all_rate)) {
                //无状态颜色为灰，停牌状态显示停牌
                btn_rate.setBackgroundDrawable(res
                        .getDrawable(R.drawable.quote_circle_stock_gray_btn));
                tv_current_price.setText("--");
                if (!StockUtil.isStockNormalByQuote(optionalModel)) {
                    if ("停牌".equals(StockUtil.getStockInfoByQuote(optionalModel))) {
                        btn_rate.setText("停牌");
                    } else {
                        btn_rate.setText("--");
                    }
                } else {
                    btn_rate.setText("--");
                }
            } else {
                float drift = Float.parseFloat(optionalModel.getDrift_rate());
                String zx_close = optionalModel.getCur_price();
                // The exact string "0.0" shows "--" on a gray button but still shows the current
                // price, without checking the stock's status.
                if ("0.0".equals(all_rate)) {
                    btn_rate.setText("--");
                    btn_rate.setBackgroundDrawable(res
                            .getDrawable(R.drawable.quote_circle_stock_gray_btn));
                    tv_current_price.setText(zx_close);
                } else {
                    if (drift > 0) {
                        btn_rate.setBackgroundDrawable(res
                                .getDrawable(R.drawable.quote_circle_stock_red_btn));
                    } else if (drift < 0) {
                        btn_rate.setBackgroundDrawable(res
                                .getDrawable(R.drawable.quote_circle_stock_green_btn));
                    } else {
                        // The price is replaced by "--" only in this zero-drift branch. On red or
                        // green rows an empty price is shown as it arrives.
                        if (HtmlColorUtil.isEmpty(zx_close)) {
                            zx_close = "--";
                        }
                        btn_rate.setBackgroundDrawable(res
                                .getDrawable(R.drawable.quote_circle_stock_gray_btn));
                    }
                    // A stock that is not normal always gets a gray button, overriding the colour
                    // chosen above. Its price is kept only for the 停牌 status; any other status
                    // text replaces the rate and hides the price.
                    if (StockUtil.isStockNormalByQuote(optionalModel)) {
                        btn_rate.setText(NumberUtil.formatRate(all_rate));
                        tv_current_price.setText(zx_close);
                    } else {
                        if ("停牌".equals(StockUtil.getStockInfoByQuote(optionalModel))) {
                            btn_rate.setText("停牌");
                            tv_current_price.setText(zx_close);
                        } else {
                            tv_current_price.setText("--");
                            btn_rate.setText(StockUtil
                                    .getStockInfoByQuote(optionalModel));//显示预退市等字样
                        }
                        btn_rate.setBackgroundDrawable(res
                                .getDrawable(R.drawable.quote_circle_stock_gray_btn));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            btn_rate.setBackgroundDrawable(res
                    .getDrawable(R.drawable.quote_circle_stock_gray_btn));
            tv_current_price.setText("--");
            btn_rate.setText("--");
        }
    }

    /**
     * 设置涨跌额
     *
     * @param tv_current_price
     * @param btn_rate
     * @param optionalModel
     */
    private void setProCloseIndex(TextView tv_current_price, TextView btn_rate, MOptionalModel optionalModel) {
        if (optionalModel == null) {
            return;
        }
        btn_rate.setTag(CLOSE_RADE);
        Resources res = context.getResources();
        try {
            String drift = optionalModel.getDrift_date();
            // With no value the price is "--". The button shows "--" for a normal stock and the
            // status text from StockUtil otherwise.
            if (TextUtils.isEmpty(drift)) {
                //无状态颜色为灰，停牌状态显示停牌
                btn_rate.setBackgroundDrawable(res
                        .getDrawable(R.drawable.quote_circle_stock_gray_btn));
                tv_current_price.setText("--");
                if (!StockUtil.isStockNormalByQuote(optionalModel)) {
                    btn_rate.setText(StockUtil
                            .getStockInfoByQuote(optionalModel));//显示预退市等字样
                } else {
                    btn_rate.setText("--");
                }
            } else {
                String status = drift;
                // This parse only decides the colour and the "+" prefix; the text shown is the
                // original string, so its decimal places are kept.
                float drift_f = Float.parseFloat(optionalModel.getDrift_date());
                String zx_close = optionalModel.getCur_price();
                if (drift_f > 0) {
                    btn_rate.setBackgroundDrawable(res
                            .getDrawable(R.drawable.quote_circle_stock_red_btn));
                    status = "+" + status;
                } else if (drift_f < 0) {
                    btn_rate.setBackgroundDrawable(res
                            .getDrawable(R.drawable.quote_circle_stock_green_btn));
                } else {
                    if (HtmlColorUtil.isEmpty(zx_close)) {
                        zx_close = "--";
                    }
                    btn_rate.setBackgroundDrawable(res
                            .getDrawable(R.drawable.quote_circle_stock_gray_btn));
                }
                if (StockUtil.isStockNormalByQuote(optionalModel)) {
                    btn_rate.setText(status);
                    tv_current_price.setText(zx_close);
                } else {
                    btn_rate.setText(StockUtil
                            .getStockInfoByQuote(optionalModel));
                    if ("停牌".equals(StockUtil.getStockInfoByQuote(optionalModel))) {
                        tv_current_price.setText(zx_close);
                    } else {
                        tv_current_price.setText("--");
                    }
                    btn_rate.setBackgroundDrawable(res
                            .getDrawable(R.drawable.quote_circle_stock_gray_btn));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            btn_rate.setBackgroundDrawable(res
                    .getDrawable(R.drawable.quote_circle_stock_gray_btn));
            tv_current_price.setText("--");
            btn_rate.setText("--");
        }
    }

    /**
     * The sign picks the down drawable, the up drawable or the neutral selector. Each call starts
     * a new 800 ms alpha animation on reItem from 1 to 0, with fillAfter set.
     */
    private void setBackGroundUpOrDown(final RelativeLayout reItem, int BackGroundUpOrDown) {
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(800);
        animation.setFillAfter(true);
        if (BackGroundUpOrDown < 0) {
            reItem.setBackground(context.getResources().getDrawable(R.drawable.quote_color_stock_down));
        } else if (BackGroundUpOrDown > 0) {
            reItem.setBackground(context.getResources().getDrawable(R.drawable.quote_color_stock_up));
        } else {
            reItem.setBackground(context.getResources().getDrawable(R.drawable.quote_recycle_bg_selector));
        }
        reItem.startAnimation(animation);
    }

    /**
     * 设置涨跌幅
     *
     * @param tv_current_price
     * @param btn_rate
     * @param optionalModel
     */
    private void setQhIndex(TextView tv_current_price, TextView btn_rate, MOptionalModel optionalModel) {
        if (optionalModel == null) {
            return;
        }
        btn_rate.setTag(UP_RADE);
        Resources res = context.getResources();
        try {
            String drift_rate = optionalModel.getDrift_rate();//涨跌幅;
            // With no rate the price is "--". The button shows "--" for a normal stock and the
            // status text from StockUtil otherwise.
            if (TextUtils.isEmpty(drift_rate)) {
                //无状态颜色为灰，停牌状态显示停牌
                btn_rate.setBackgroundDrawable(res
                        .getDrawable(R.drawable.quote_circle_stock_gray_btn));
                tv_current_price.setText("--");
                if (StockUtil.isStockNormalByQuote(optionalModel)) {
                    btn_rate.setText("--");
                } else {
                    btn_rate.setText(StockUtil
                            .getStockInfoByQuote(optionalModel));//显示预退市等字样
                }
            } else {
                float drift = Float.parseFloat(optionalModel.getDrift_rate());
                String zx_close = optionalModel.getCur_price();//当前现价
                if (drift > 0) {
                    btn_rate.setBackgroundDrawable(res
                            .getDrawable(R.drawable.quote_circle_stock_red_btn));
                    drift_rate = "+" + drift_rate;//设置涨幅前加+
                } else if (drift < 0) {
                    btn_rate.setBackgroundDrawable(res
                            .getDrawable(R.drawable.quote_circle_stock_green_btn));
                } else {
                    if (HtmlColorUtil.isEmpty(zx_close)) {
                        zx_close = "--";
                    }
                    btn_rate.setBackgroundDrawable(res
                            .getDrawable(R.drawable.quote_circle_stock_gray_btn));
                }
                if (StockUtil.isStockNormalByQuote(optionalModel)) {
                    btn_rate.setText(drift_rate + "%");
                    tv_current_price.setText(zx_close);
                } else {
                    btn_rate.setText(StockUtil
                            .getStockInfoByQuote(optionalModel));
                    if ("停牌".equals(StockUtil.getStockInfoByQuote(optionalModel))) {
                        tv_current_price.setText(zx_close);
                    } else {
                        tv_current_price.setText("--");
                    }
                    btn_rate.setBackgroundDrawable(res
                            .getDrawable(R.drawable.quote_circle_stock_gray_btn));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            btn_rate.setBackgroundDrawable(res
                    .getDrawable(R.drawable.quote_circle_stock_gray_btn));
            tv_current_price.setText("--");
            btn_rate.setText("--");
        }
    }

    /**
     * Caches the stock-row views once per inflated row. reItem is the layout that receives the up
     * or down background and the fade.
     */
    private static class ListViewHolder extends BaseViewHolder {
        TextView tv_stock_name, tv_stock_code, tv_current_price,tv_current_score;
        TextView btn_rate;
        ImageView iv_red_circle;
        FrameLayout layout_rate;
        ImageView iv_lin;
        RelativeLayout reItem;

        public ListViewHolder(View itemView) {
            super(itemView);
            tv_stock_name = (TextView) itemView.findViewById(R.id.tv_stock_name);
            tv_stock_code = (TextView) itemView.findViewById(R.id.tv_stock_code);
            tv_current_price = (TextView) itemView.findViewById(R.id.tv_current_price);//现价
            tv_current_score = (TextView) itemView.findViewById(R.id.tv_current_score);//评分
            btn_rate = (TextView) itemView.findViewById(R.id.btn_rate);//涨跌幅度按钮
            iv_red_circle = (ImageView) itemView.findViewById(R.id.iv_red_circle);//小红点
            layout_rate = (FrameLayout) itemView.findViewById(R.id.layout_rate);
            iv_lin = (ImageView) itemView.findViewById(R.id.iv_lin);//忽略下的分隔线
            reItem = (RelativeLayout) itemView.findViewById(R.id.re_item_stock);//item涨跌
        }
    }

    /**
     * Caches the two buttons of the ignore row; their click listeners are set again on every bind.
     */
    private static class IgnoreViewHolder extends BaseViewHolder {
        public TextView tvOneDelete, tvIgore;

        public IgnoreViewHolder(View itemView) {
            super(itemView);
            tvOneDelete = (TextView) itemView.findViewById(R.id.tv_one_delete);
            tvIgore = (TextView) itemView.findViewById(R.id.tv_ignore);
        }
    }

    /**
     * onChangeRate receives the tag after it has already been cycled. deleteStocks receives the
     * comma-joined symbols of every itemType -1 row.
     */
    public interface OnChangeRateClickListener {
        void onChangeRate(String tag);

        void deleteStocks(String allStocksList);
    }

}
