/*
 * Shows one sector-ranking card for one of three sector kinds, chosen by the type code given to
 * the constructor and held in curType. The constructor inflates the card, passes the type to the
 * ranking widget, sets the title and wires the "more" link. setContentData fills the ranking list.
 * loadTreeMapData fetches cloud-map data for the same type off the main thread and passes it to
 * addMapView, which wraps the TreeModel from getTreeModel in a MapLayoutView and places it in the
 * rounded container.
 */
package com.sina.lcs.aquote.viewholder;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelredex.AppClickEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sina.lcs.aquote.home.PlateRankActivity;
import com.sina.lcs.aquote.home.StockCloudPlateActivity;
import com.sina.lcs.aquote.quote.enums.PlateRankType;
import com.sina.lcs.aquote.quote.widget.NewPlateContentLayout;
import com.sina.lcs.aquote.utils.TreeMapColorUtil;
import com.sina.lcs.aquote.widgets.MapLayoutView;
import com.sina.lcs.aquote.widgets.RoundedCornerLayout;
import com.sina.lcs.aquote.widgets.TreeMapItem;
import com.sina.lcs.aquote.widgets.treemap.TreeModel;
import com.sina.lcs.lcs_quote_service.model.PageResult;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.api.CommonApi;
import com.jalroto.javabean.quote.BaseStockCloudPlateRankModel;
import com.jalroto.javabean.PlateRankBean;
import com.jalroto.javabean.quote.StockCloudPlateRankModel;
import com.sina.licaishi.commonuilib.utils.ViewUtils;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.util.ScreenUtil;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class QuotePlateSubPlateViewHolder extends RecyclerView.ViewHolder {

    /**
     * Colour range of the latest tree model: index 0 is the upper bound and index 1 the lower
     * bound. Each getTreeModel call replaces it with a fresh array.
     */
    private double[] boundary = new double[2];

    private RoundedCornerLayout treeMapLayout;

    /**
     * Type codes accepted by the constructor. The same value goes to the ranking widget and the
     * rank request, and the value minus one goes to the cloud-map screen.
     */
    public static final int TYPE_PLATE_RANK_INDUSTRY = 1;//行业板块
    public static final int TYPE_PLATE_RANK_CONCEPT = 2;//概念板块
    public static final int TYPE_PLATE_RANK_DQ = 3;//地区板块

    private NewPlateContentLayout plateContentLayout;
    private int curType;
    /**
     * The item is inflated without a root, so layout parameters from the XML root are not applied.
     * That is why full-width, wrap-content RecyclerView parameters with 15dp side margins are set
     * here by hand.
     */
    public QuotePlateSubPlateViewHolder(View parent,int type) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plate_sub_plate_layout,null,false));
        this.curType = type;
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = (int)ScreenUtil.dp2px(parent.getContext(),15);
        layoutParams.rightMargin = (int)ScreenUtil.dp2px(parent.getContext(),15);
        itemView.setLayoutParams(layoutParams);

        plateContentLayout = itemView.findViewById(R.id.plate_content_layout);
        plateContentLayout.setPlateType(curType);
        treeMapLayout = itemView.findViewById(R.id.tree_map_container);
        initTitle();
        initListener();
    }

    private void initTitle(){
        TextView textView = itemView.findViewById(R.id.tv_title);
        // Codes other than the three known types leave whatever title the layout defines.
        if(curType==TYPE_PLATE_RANK_INDUSTRY){
            textView.setText("行业板块");
        }else if(curType==TYPE_PLATE_RANK_CONCEPT){
            textView.setText("概念板块");
        }else if(curType==TYPE_PLATE_RANK_DQ){
            textView.setText("地区板块");
        }
    }
    private void initListener(){
        // Each known type logs its own label and opens the rank screen with the matching
        // PlateRankType code in the "plate_type" extra. An unknown type only tracks the click.
        itemView.findViewById(R.id.tv_more).setOnClickListener(v -> {
            if(curType==TYPE_PLATE_RANK_INDUSTRY){
                new AppClickEvent().setElementContent("行情_板块tab_行业板块_更多").send();
                Intent intent = new Intent(itemView.getContext(), PlateRankActivity.class);
                intent.putExtra("plate_type", PlateRankType.INDUSTRY.getType());
                itemView.getContext().startActivity(intent);
            }else if(curType==TYPE_PLATE_RANK_CONCEPT){
                new AppClickEvent().setElementContent("行情_板块tab_概念板块_更多").send();
                Intent intent = new Intent(itemView.getContext(), PlateRankActivity.class);
                intent.putExtra("plate_type", PlateRankType.CONCEPT.getType());
                itemView.getContext().startActivity(intent);
            }else if(curType==TYPE_PLATE_RANK_DQ){
                new AppClickEvent().setElementContent("行情_板块tab_地区板块_更多").send();
                Intent intent = new Intent(itemView.getContext(), PlateRankActivity.class);
                intent.putExtra("plate_type", PlateRankType.AREA.getType());
                itemView.getContext().startActivity(intent);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
    public void setContentData(List<PlateRankBean> plateRankBeans){
        if(plateContentLayout!=null){
            plateContentLayout.setContentData(plateRankBeans);
        }
    }

    private boolean canLoadTreeMapData(){
        // True only when the container exists and has no children. A missing container yields
        // false.
        return treeMapLayout!=null?treeMapLayout.getChildCount()<=0:false;
    }
    public void loadTreeMapData(){
        // Runs the request on the IO scheduler and delivers the result on the main thread. The
        // subscription is disposed with the hosting activity's lifecycle, which needs the item's
        // context to be a FragmentActivity; any other context makes the cast throw.
        RetrofitUtil.getApiServer(CommonApi.class, Domain.APP).
                queryStockCloudPlateRank(curType,1,0,20).
                subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((FragmentActivity)(itemView.getContext())))).
                subscribe(new Observer<PageResult<List<StockCloudPlateRankModel>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PageResult<List<StockCloudPlateRankModel>> response) {
                        // A null response or payload is ignored. Exceptions thrown while building
                        // the map are caught and printed, so they never reach the stream.
                        if(response!=null&&response.data!=null){
                            try {
                                List<StockCloudPlateRankModel> dataList = response.data.data;
                                addMapView(dataList);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Builds the new map before removing the old one, so a map that fails to build leaves the old
     * one in place. The container holds at most one tree map and
     * canLoadTreeMapData sees an empty container only before the first load.
     */
    protected void addMapView(List<? extends BaseStockCloudPlateRankModel> dataList) {
        MapLayoutView mapLayout = generatorTreeMapView(dataList);
        treeMapLayout.removeAllViews();
        treeMapLayout.addView(mapLayout);
    }

    /**
     * 绑定云图数据
     */
    private MapLayoutView generatorTreeMapView(List<? extends BaseStockCloudPlateRankModel> dataList) {
        MapLayoutView mapLayout = new MapLayoutView(itemView.getContext(), getTreeModel(0, dataList));
        mapLayout.setOnItemClickListener(getOnTreeMapItemClickListener());
        return mapLayout;
    }


    public void onBind() {
    }

    protected MapLayoutView.OnTreeMapItemClickListener getOnTreeMapItemClickListener() {
        // The clicked tile's data is ignored. The listener logs a per-type label and opens the
        // cloud-map screen with curType - 1, so industry gives 0, concept 1 and region 2.
        return data -> {
            if(curType==TYPE_PLATE_RANK_INDUSTRY){
                new AppClickEvent().setElementContent("行情_板块tab_行业板块_大盘云图").send();
            }else if(curType==TYPE_PLATE_RANK_CONCEPT){
                new AppClickEvent().setElementContent("行情_板块tab_概念板块_大盘云图").send();
            }else if(curType==TYPE_PLATE_RANK_DQ){
                new AppClickEvent().setElementContent("行情_板块tab_地区板块_大盘云图").send();
            }
            StockCloudPlateActivity.startAction(itemView.getContext(), curType-1, 0);
        };
    }

    protected TreeModel getTreeModel(int tag, List<? extends BaseStockCloudPlateRankModel> list) {
        // Both bounds start at 0, so the upper bound never falls below 0 and the lower bound never
        // rises above 0. A null or empty list keeps [0, 0] and returns a model with no children.
        boundary = new double[2];
        TreeModel treeModel = new TreeModel();
        double tmp;
        if (null != list && list.size() > 0) {
            // The first pass finds the extremes: non-negative values raise boundary[0] and
            // negative values lower boundary[1]. With tag 0 each rate is multiplied by 100, so
            // 0.032 counts as 3.2.
            for (BaseStockCloudPlateRankModel data : list) {
                if (tag == 0) {
                    tmp  = data.getRate() * 100;
                } else {
                    tmp = data.getTuov();
                }
                if (tmp >= 0) {
                    if (tmp > boundary[0]) {
                        boundary[0] = tmp;
                    }
                } else if (tmp < boundary[1]) {
                    boundary[1] = tmp;
                }
            }
            // For percentage change the range is made symmetric around zero using the larger
            // magnitude. Example: values 3.2, -1.5 and 1.0 give [3.2, -1.5]; since 3.2 > 1.5 this
            // becomes [3.2, -3.2]. Equal magnitudes take the else branch and end up symmetric too.
            if (tag == 0) {//涨跌幅
                if (Math.abs(boundary[0]) > Math.abs(boundary[1])) {
                    boundary[1] = -boundary[0];
                } else {
                    boundary[0] = Math.abs(boundary[1]);
                }
            }
            // The second pass adds one child per item, in list order. Only the first child's title
            // gets the metric-name prefix.
            boolean isFirstColor = true;
            for (BaseStockCloudPlateRankModel data : list) {
                double temp;
                String color;
                String title;
                if (tag == 0) {
                    temp = data.getRate() * 100;
                    color = TreeMapColorUtil.getTargetColor(temp, boundary[0], boundary[1]);
                    // An exact zero is written as 0.00% directly instead of going through the
                    // formatter.
                    title = temp == 0 ? "0.00%" : (ViewUtils.formatDouble(temp) + "%");
                    if (isFirstColor) {
                        title = "涨跌幅：" + title;
                    }
                } else {
                    temp = data.getTuov();
                    title = ViewUtils.formatData(temp);
                    color = TreeMapColorUtil.getTargetColor(temp, boundary[0], boundary[1]);
                    if (isFirstColor) {
                        title = "净流入：" + title;
                    }
                }
                treeModel.addChild(new TreeModel(new TreeMapItem(data.getProportion(), title, color, data.getLabel(), data)));
                isFirstColor = false;
            }
        }
        treeModel.setBoundary(boundary);
        return treeModel;
    }

}
