/*
 * Shows stock search results in a RecyclerView, one row per NSearchResultModel with name, code,
 * category and a diagnose label. The caller seeds the list through the constructor, then replaces,
 * extends or clears it, and each of those calls rebinds every row. The type and keyword fields are
 * read only while binding, so changes to them reach a row when it is next bound. Taps on a row and
 * on its diagnose label both send the row position to the single listener, if one is set.
 */
package cn.bravelix.perofficial.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sina.lcs.aquote.home.model.NSearchResultModel;
import cn.bravelix.perofficial.util.ViewUtil;
import com.sina.licaishi.R;

import java.util.ArrayList;
import java.util.List;

public class StockSearchAdapterV2 extends RecyclerView.Adapter {
    /**
     * Owned list: callers' elements are copied in with addAll and the caller's list object is
     * never kept.
     */
    private List<NSearchResultModel> mDataList = new ArrayList<>();
    private Context mContext;
    /**
     * 0 selects the first of two fixed label texts for the diagnose view; any other value selects
     * the second.
     */
    private int type;
    /**
     * Passed to ViewUtil.setSpecifiedText with each non-empty code; starts empty.
     */
    private String mKeyWords = "";
    private OnItemClickListener mOnItemClickListener = null;

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    /**
     * Appends to the current results; a null argument makes addAll throw, whereas the constructor
     * skips null.
     */
    public void addDatas(List<NSearchResultModel> dataList){
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void setDataList(List<NSearchResultModel> dataList){
        this.mDataList.clear();
        this.mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * A null initial list leaves the adapter empty rather than failing.
     */
    public StockSearchAdapterV2(Context context, List<NSearchResultModel> data, int type){
        if (data != null){
            this.mDataList.addAll(data);
        }
        this.mContext = context;
        this.type = type;
    }

    public void clear(){
        this.mDataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Does not notify, so rows already on screen keep the old label text until they rebind.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Also does not notify; the keyword is applied only when rows are next bound.
     */
    public void setKeyWords(String keyWords){
        this.mKeyWords = keyWords;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the constructor's context; attachToRoot false leaves adding the row to
        // RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_for_stock_search_v2,parent,false);
        return new StockHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Skips rows whose position is out of range, which getDataByPosition reports as null.
        if (getDataByPosition(position) == null){
            return;
        }
        if (holder instanceof StockHolder){
            StockHolder stockHolder = (StockHolder)holder;
            bindHolderListener(stockHolder,position);
            bindHolderData(stockHolder,getDataByPosition(position));
        }
    }

    /**
     * The listener gets the position as it was at bind time; every list change in this adapter
     * calls notifyDataSetChanged, which rebinds rows and refreshes it.
     */
    private void bindHolderListener(StockHolder stockHolder, final int position) {
        if (stockHolder == null
                || stockHolder.itemView == null
                || position < 0
                || position >= mDataList.size()
                || getDataByPosition(position) == null){
            return;
        }
        // Both click handlers report the same position, and the analytics call runs in either
        // branch, so a tap is tracked even with no listener set.
        stockHolder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            mOnItemClickListener.onItemClick(position);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        stockHolder.diagnoseTv.setOnClickListener(v -> {
            if (mOnItemClickListener == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            mOnItemClickListener.onItemClick(position);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void bindHolderData(StockHolder stockHolder, NSearchResultModel bean){
        if (stockHolder == null || bean == null){
            return;
        }
        // A null or empty name, code or category each shows the placeholder "--".
        if (TextUtils.isEmpty(bean.getName())){
            stockHolder.nameTv.setText("--");
        } else {
            stockHolder.nameTv.setText(bean.getName());
        }
        if (TextUtils.isEmpty(bean.getCode())){
            stockHolder.codeTv.setText("--");
        } else {
            // Only the code goes through ViewUtil with the keyword and a fixed colour; the name is
            // set as plain text.
            ViewUtil.setSpecifiedText(stockHolder.codeTv,
                    bean.getCode(),
                    mKeyWords , "#458BC5");
        }

        if (!TextUtils.isEmpty(bean.getType_text())){
            stockHolder.categoryTv.setText(bean.getType_text());
        }else{
            stockHolder.categoryTv.setText("--");
        }
        stockHolder.diagnoseTv.setText(type == 0 ? "走势预测" : "点击诊断");

        // Example: category 沪A shows the diagnose view; null or any other category uses GONE, so
        // it takes no space in the row.
        if (isDiagnoseSupported(bean.getType_text())){
            stockHolder.diagnoseTv.setVisibility(View.VISIBLE);
        } else {
            stockHolder.diagnoseTv.setVisibility(View.GONE);
        }
        stockHolder.categoryTv.setVisibility(View.VISIBLE);

    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }


    /**
     * Returns null for any index outside 0..size-1, for example -1 or size, instead of throwing.
     */
    public NSearchResultModel getDataByPosition(int position){
        if (position >= 0 && position < mDataList.size()){
            return mDataList.get(position);
        }
        return null;
    }

    public class StockHolder extends RecyclerView.ViewHolder{
        public TextView nameTv,codeTv,diagnoseTv,categoryTv;
        public StockHolder(@NonNull View itemView) {
            super(itemView);
            // Three ids come from the com.android.uilib R class and the diagnose id from the app's
            // own R; the inflated layout has to supply all four for binding to find them.
            nameTv = itemView.findViewById(com.android.uilib.R.id.tv_name);
            codeTv = itemView.findViewById(com.android.uilib.R.id.tv_code);
            diagnoseTv = itemView.findViewById(R.id.tv_diagnose);
            categoryTv = itemView.findViewById(com.android.uilib.R.id.tv_category);
        }
    }

    /**
     * 是否支持点击诊断
     * @param categoryStr 股票分类
     * @return 是否支持点击诊断
     */
    public static boolean isDiagnoseSupported(String categoryStr){
        // Exact, case-sensitive match against three category strings; null or empty gives false.
        if (TextUtils.isEmpty(categoryStr)){
            return false;
        }
        if (categoryStr.equals("沪A") || categoryStr.equals("深A")|| categoryStr.equals("科创") ){
            return true;
        }
        return false;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
