/*
 * Backs one of two RecyclerViews that show a stock group, side by side and matched by row
 * position. The name list shows name and code; the data list builds one cell per column. Column
 * titles come from the header container supplied by the callback, padded with defaults, and each
 * cell takes its width from the matching header view. `columnValue` fills cells from the model and
 * from the quote cache. Pushed quotes go in through `updateStockInfo`, which redraws only when the
 * callback says the list is not scrolling. The refresh methods replace rows in the adapter's own
 * copy of the list.
 */
package com.sina.lcs.quotation.optional.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.lcs.MyStockConstantsKt;
import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.quotation.QuotationDetailActivity;
import com.sina.lcs.quotation.model.MOptionalModel;
import com.sina.lcs.quotation.optional.view.MyStockTitleView;
import com.sina.lcs.quotation.util.FdStockUtils;
import com.sina.lcs.viewmodels.VMDyna;

import java.util.ArrayList;
import java.util.List;

/**
 * The optional-stock list of one group, drawn as two lists side by side that stay paired by
 * position: the name list (name and code of each stock, {@code isNameList}) and the data list
 * (one cell per shown column title, laid out under the titles of the header's title container).
 * Each row's view carries its model as tag; a tap on a row opens that stock's quote page, a long
 * press the fragment's menu. While the data list scrolls its rows are not redrawn; the fragment
 * rebinds the visible rows when the scroll ends.
 */
public class MyStockListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** What the data list asks its fragment for. */
    public interface OnStockListInfoCallback {
        /**
         * True while the data list scrolls; `updateStockInfo` then skips `notifyItemChanged`.
         */
        boolean getScrollingStatus();

        /**
         * The number of columns wanted; `columnTitles` pads with defaults up to this count.
         */
        int getStockTitleSize();

        /**
         * The header view whose children give both the column titles and the column widths.
         */
        ViewGroup getRelativeView();
    }

    public interface OnCustomItemLongClickListener {
        /**
         * The position is read when the press happens, not when the row was bound.
         */
        void onItemLongClick(View view, int position);
    }

    /**
     * Both lists use this height, so rows at the same position line up across the two lists.
     */
    private static final int ROW_HEIGHT_DP = 56;
    /**
     * Width of a new cell, kept until the matching header view has been measured.
     */
    private static final int CELL_WIDTH_DP = 80;

    private final Context context;
    /**
     * A copy of the caller's list. Later changes to the caller's list show only after a refresh
     * call.
     */
    private final List<MOptionalModel> dataList = new ArrayList<>();
    /**
     * Passed to the quote page when a row is tapped.
     */
    private String groupId;
    private final LinearLayoutManager layoutManager;
    private final boolean isNameList;
    private final int isLandscape;
    /**
     * May be null; every use checks it, and null then means "not scrolling", no header and no
     * padding.
     */
    private final OnStockListInfoCallback callback;
    private OnCustomItemLongClickListener customItemLongClickListener;

    public MyStockListAdapter(Context context, List<MOptionalModel> datas, String groupId,
                              LinearLayoutManager layoutManager, boolean isNameList,
                              OnStockListInfoCallback callback) {
        // Delegates with `isLandscape` 0.
        this(context, datas, groupId, layoutManager, isNameList, 0, callback);
    }

    /** One list without a layout manager of its own (the older my-stocks page). */
    public MyStockListAdapter(Context context, List<MOptionalModel> datas, String groupId, boolean isNameList,
                              OnStockListInfoCallback callback) {
        this(context, datas, groupId, null, isNameList, 0, callback);
    }

    public MyStockListAdapter(Context context, List<MOptionalModel> datas, String groupId,
                              LinearLayoutManager layoutManager, boolean isNameList, int isLandscape,
                              OnStockListInfoCallback callback) {
        this.context = context;
        // A null list leaves the adapter empty.
        if (datas != null) {
            dataList.addAll(datas);
        }
        this.groupId = groupId;
        this.layoutManager = layoutManager;
        this.isNameList = isNameList;
        this.isLandscape = isLandscape;
        this.callback = callback;
    }

    public void setCustomItemLongClickListener(OnCustomItemLongClickListener listener) {
        this.customItemLongClickListener = listener;
    }

    /** Replaces the rows with the given list (null clears them). */
    public void refreshData(List<MOptionalModel> datas) {
        dataList.clear();
        if (datas != null) {
            dataList.addAll(datas);
        }
        // The whole list is replaced, so every row is redrawn.
        notifyDataSetChanged();
    }

    /** Replaces the rows with the given group's list. */
    public void refreshData(String groupId, List<MOptionalModel> datas) {
        // Set before the rows so that taps on the new rows open with the new group.
        this.groupId = groupId;
        refreshData(datas);
    }

    /** Replaces the row of the same stock (by symbol) with the given one and redraws that row. */
    public void refreshData(MOptionalModel data) {
        if (data == null) {
            return;
        }
        // Only the first row with an equal symbol is replaced; later duplicates stay as they are.
        for (int i = 0; i < dataList.size(); i++) {
            MOptionalModel model = dataList.get(i);
            if (model != null && model.symbol != null && model.symbol.equals(data.symbol)) {
                dataList.set(i, data);
                notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Writes a pushed quote into the rows of that stock (matched by market and code) and redraws
     * them, unless the list is scrolling: then the fragment's rebind at the scroll end shows it.
     */
    public void updateStockInfo(String market, String code, MCommonStockInfo info) {
        if (info == null || TextUtils.isEmpty(code)) {
            return;
        }
        // Unlike `refreshData(MOptionalModel)`, this does not stop at the first match, so every
        // row of the same stock gets the quote.
        for (int i = 0; i < dataList.size(); i++) {
            MOptionalModel model = dataList.get(i);
            if (!isSameStock(model, market, code)) {
                continue;
            }
            double last = info.getLastPrice();
            double preClose = info.getPreClosePrice();
            // A last price of 0 or below leaves the row unchanged. A preClose of 0 or below
            // updates the price only, which also avoids dividing by zero. For example, last 10.5
            // and preClose 10 give a change of 0.5 and a rate of 0.5 / 10 * 100 = 5, each
            // formatted with 2 digits.
            if (last > 0) {
                model.cur_price = FdStockUtils.formatNum(last, false, 2);
                if (preClose > 0) {
                    model.drift_date = FdStockUtils.formatNum(last - preClose, false, 2);
                    model.drift_rate = FdStockUtils.formatNum((last - preClose) / preClose * 100, false, 2);
                    model.pre_cl_pri = FdStockUtils.formatNum(preClose, false, 2);
                }
            }
            // A null callback counts as not scrolling, so the row is redrawn at once.
            if (callback == null || !callback.getScrollingStatus()) {
                notifyItemChanged(i);
            }
        }
    }

    /**
     * A row matches in one of two ways. Its symbol equals market + code ignoring case (market "sh"
     * and code "600000" match "SH600000"). Or its symbol equals the bare code, and the row's
     * market is empty or equals the given one.
     */
    private static boolean isSameStock(MOptionalModel model, String market, String code) {
        if (model == null || model.symbol == null) {
            return false;
        }
        // A null market becomes "", so the first test compares the symbol with the code alone.
        String m = market == null ? "" : market;
        return model.symbol.equalsIgnoreCase(m + code)
                || (model.symbol.equalsIgnoreCase(code) && (TextUtils.isEmpty(model.market) || m.equalsIgnoreCase(model.market)));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are built in code rather than inflated; the holders add their own children.
        LinearLayout row = new LinearLayout(parent.getContext());
        // Name rows stack name over code; data rows lay their cells side by side.
        row.setOrientation(isNameList ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        row.setGravity(isNameList ? Gravity.CENTER_VERTICAL : Gravity.CENTER_VERTICAL | Gravity.END);
        // Data rows wrap their content, so a row widens with its number of columns; name rows fill
        // the list's width.
        row.setLayoutParams(new RecyclerView.LayoutParams(
                isNameList ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, dp(ROW_HEIGHT_DP)));
        return isNameList ? new ListNameViewHolder(row) : new ListViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MOptionalModel model = dataList.get(position);
        // The tag lets the fragment read a row's model from its view, for example in the
        // long-press menu.
        holder.itemView.setTag(model);
        holder.itemView.setOnClickListener(v -> {
            if (model != null) {
                // The model is captured at bind time, so a tap opens the stock that was shown when
                // the row was bound.
                context.startActivity(QuotationDetailActivity.buildIntent(context, groupId, model.symbol, model.name));
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (customItemLongClickListener != null) {
                // `getAdapterPosition` can be `RecyclerView.NO_POSITION` (-1) if the row was
                // removed after it was bound.
                customItemLongClickListener.onItemLongClick(v, holder.getAdapterPosition());
            }
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
        if (holder instanceof ListNameViewHolder) {
            ((ListNameViewHolder) holder).bind(model);
        } else if (holder instanceof ListViewHolder) {
            ((ListViewHolder) holder).bind(model);
        }
    }

    private int dp(int value) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 80 dp at density
        // 1.33 is 106.4; adding 0.5 gives 106.9, which becomes 106.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The column titles the data row shows, in order: the header's titles, else the defaults. */
    private List<String> columnTitles() {
        // This is rebuilt on every data-row bind, so header changes show at the next bind.
        List<String> titles = new ArrayList<>();
        ViewGroup container = callback == null ? null : callback.getRelativeView();
        if (container != null) {
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                // A `MyStockTitleView` gives `getMTitle`, a `TextView` its text, any other view
                // its content description. A null becomes "", which `columnValue` shows as the
                // default text.
                CharSequence title = child instanceof MyStockTitleView ? ((MyStockTitleView) child).getMTitle()
                        : child instanceof TextView ? ((TextView) child).getText() : child.getContentDescription();
                titles.add(title == null ? "" : title.toString());
            }
        }
        int size = callback == null ? 0 : callback.getStockTitleSize();
        List<String> defaults = MyStockConstantsKt.getMyStockDefaultTitles();
        // Padding continues from the header's count. With 2 header titles, a size of 5 and 8
        // defaults, defaults 2, 3 and 4 are added. Padding never goes past the defaults' count.
        while (titles.size() < size && titles.size() < defaults.size()) {
            titles.add(defaults.get(titles.size()));
        }
        // With no header and a size of 0, every default column is shown.
        if (titles.isEmpty()) {
            titles.addAll(defaults);
        }
        return titles;
    }

    /** The text of one column for a row; "--" where the row has no value for it. */
    static String columnValue(MOptionalModel model, String title, MCommonStockInfo info) {
        // The first seven titles read the model's strings. The rest read the cached quote, and
        // only when it has `dyna`; otherwise, and for unknown titles, the default text is shown.
        String value = null;
        VMDyna dyna = info == null ? null : info.getDyna();
        if (MyStockConstantsKt.zui_xin.equals(title)) {
            value = model.cur_price;
        } else if (MyStockConstantsKt.zhang_fu.equals(title)) {
            // "%" is appended only to a non-empty rate, so a missing rate never shows as a bare
            // "%".
            value = TextUtils.isEmpty(model.drift_rate) ? null : model.drift_rate + "%";
        } else if (MyStockConstantsKt.zhang_die.equals(title)) {
            value = model.drift_date;
        } else if (MyStockConstantsKt.zuo_shou.equals(title)) {
            value = model.pre_cl_pri;
        } else if (MyStockConstantsKt.yi_zhou_zhang_fu.equals(title)) {
            value = percentOf(model.weekRate);
        } else if (MyStockConstantsKt.yi_yue_zhang_fu.equals(title)) {
            value = percentOf(model.monthRate);
        } else if (MyStockConstantsKt.yi_nian_zhang_fu.equals(title)) {
            value = percentOf(model.yearRate);
        } else if (dyna != null) {
            if (MyStockConstantsKt.zui_gao.equals(title)) {
                value = FdStockUtils.formatNum(dyna.highestPrice, false, 2);
            } else if (MyStockConstantsKt.zui_di.equals(title)) {
                value = FdStockUtils.formatNum(dyna.lowestPrice, false, 2);
            } else if (MyStockConstantsKt.kai_pan.equals(title)) {
                value = FdStockUtils.formatNum(dyna.openPrice, false, 2);
            } else if (MyStockConstantsKt.zong_shou.equals(title)) {
                value = String.valueOf(dyna.volume);
            } else if (MyStockConstantsKt.jin_e.equals(title)) {
                value = FdStockUtils.formatNum(dyna.amount, false, 0);
            } else if (MyStockConstantsKt.huan_shou.equals(title)) {
                value = FdStockUtils.formatPercent(dyna.turnoverRate, false, 2);
            }
        }
        return TextUtils.isEmpty(value) ? FdStockUtils.DEFAULT_TEXT : value;
    }

    /** A change given as a fraction ("0.0123") in percent ("1.23%"). */
    private static String percentOf(String fraction) {
        // Returns null on empty or unparseable input, so `columnValue` falls back to its default
        // text.
        if (TextUtils.isEmpty(fraction)) {
            return null;
        }
        try {
            return FdStockUtils.formatPercent(Double.parseDouble(fraction) * 100, false, 2);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Colors the price, rate and change cells. A null `drift_rate` makes `parseDouble` throw
     * `NullPointerException`, and an unparseable one `NumberFormatException`. Catching `Exception`
     * covers both and uses the color for 0.
     */
    private static int rateColor(Context context, MOptionalModel model) {
        try {
            return FdStockUtils.getPriceColor(context, Double.parseDouble(model.drift_rate));
        } catch (Exception e) {
            return FdStockUtils.getPriceColor(context, 0);
        }
    }

    /** A row of the name list: the stock's name over its code. */
    public class ListNameViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvName;
        private final TextView tvCode;

        ListNameViewHolder(@NonNull LinearLayout itemView) {
            super(itemView);
            tvName = new TextView(itemView.getContext());
            tvCode = new TextView(itemView.getContext());
            itemView.addView(tvName);
            itemView.addView(tvCode);
        }

        public void bind(MOptionalModel model) {
            // The tag is set here as well as in `onBindViewHolder`, so a direct call to `bind`
            // keeps the tag in step with the text.
            itemView.setTag(model);
            if (model == null) {
                return;
            }
            tvName.setText(model.name);
            // Shows the symbol when the model has no separate code.
            tvCode.setText(TextUtils.isEmpty(model.code) ? model.symbol : model.code);
        }

        /**
         * Lets the owner mark the row whose long-press menu is open, and clear it afterwards.
         */
        public void showLongClickBackground(boolean show) {
            itemView.setBackgroundColor(show ? Color.parseColor("#F2F2F2") : Color.TRANSPARENT);
        }
    }

    /** A row of the data list: one cell per column title, each as wide as its title. */
    public class ListViewHolder extends RecyclerView.ViewHolder {

        ListViewHolder(@NonNull LinearLayout itemView) {
            super(itemView);
        }

        public void bind(MOptionalModel model) {
            itemView.setTag(model);
            if (model == null) {
                return;
            }
            LinearLayout row = (LinearLayout) itemView;
            // Recycled rows keep their cells; the two loops below bring the cell count to exactly
            // the number of titles.
            List<String> titles = columnTitles();
            ViewGroup container = callback == null ? null : callback.getRelativeView();
            while (row.getChildCount() < titles.size()) {
                TextView cell = new TextView(row.getContext());
                cell.setGravity(Gravity.CENTER);
                row.addView(cell, new LinearLayout.LayoutParams(dp(CELL_WIDTH_DP), ViewGroup.LayoutParams.MATCH_PARENT));
            }
            while (row.getChildCount() > titles.size()) {
                row.removeViewAt(row.getChildCount() - 1);
            }
            // The quote comes from the shared cache, looked up by market and by `instrument`, or
            // by `symbol` when the model has no instrument.
            MCommonStockInfo info = com.sina.lcs.quotation.GlobalCommonStockCache.getInstance()
                    .getInfo(model.market, model.instrument == null ? model.symbol : model.instrument);
            // Worked out once per row and used by the colored cells below.
            int color = rateColor(row.getContext(), model);
            for (int i = 0; i < titles.size(); i++) {
                TextView cell = (TextView) row.getChildAt(i);
                // A header view measures 0 before layout. The cell then keeps its current width,
                // 80 dp when it is new, until a later bind finds a measured header.
                if (container != null && i < container.getChildCount() && container.getChildAt(i).getWidth() > 0) {
                    cell.getLayoutParams().width = container.getChildAt(i).getWidth();
                }
                String title = titles.get(i);
                cell.setText(columnValue(model, title, info));
                // Only the latest price, the rate and the change follow the rise or fall color;
                // other cells use a fixed dark gray.
                boolean colored = MyStockConstantsKt.zui_xin.equals(title) || MyStockConstantsKt.zhang_fu.equals(title)
                        || MyStockConstantsKt.zhang_die.equals(title);
                cell.setTextColor(colored ? color : Color.parseColor("#333333"));
            }
        }

        public void showLongClickBackground(boolean show) {
            itemView.setBackgroundColor(show ? Color.parseColor("#F2F2F2") : Color.TRANSPARENT);
        }
    }
}
