/*
 * Represents one feed item. A type string is paired with many optional detail fields
 * (dynamicDetail, newDetail, courseDetail, viewDetail and others), and paging or page-level extras
 * such as lastIds, header, nowRead and specialList ride along. Java serialization of an instance
 * walks every non-null field, so each object assigned to one of them must itself be Serializable.
 */
package com.sina.licaishi_library.model;

import com.sina.licaishilibrary.model.TalkTopModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sina.com.cn.courseplugin.model.FurtuneCirlceDetailModel;

/**
 * 理财师动态相关推荐模型
 */
public class ReCommendModel implements Serializable {

    public DynamicDetailModel dynamicDetail;
    public NewDetailModel newDetail;
    public PlanDetailModel planDetail;
    public AskDetailModel askDetail;

    public int service_id;
    /**
     * 顶部滚动列表是否顶烂VIP  2：未过期 3：过期  -1：未知
     *
     */
    public int is_td;
    /**
     * Accessor pair for is_td; the field is also public, so both routes read the same value.
     */
    public int getIs_td(){
        return is_td;
    }


    public void setIs_td(int is_td){
        this.is_td = is_td;
    }

    public ViewDetailModel viewDetail;
    public ViewPackageDetailModel packageDetail;
    public CourseDetailModel courseDetail;
    public HotDetailModel hotDetail;

    /**
     * Declared as ArrayList rather than List, so any list assigned to it must be an ArrayList.
     */
    public ArrayList<PlannerDetailModel> plannerList;
    public SilkDetailModel silkDetail;
    public List<ReCommendTagDetailModel> tagsDetail;
    public TalkTopModel bannerDetail;

    public SymbolsV2Model symbolHeadInfo;//收费模块头部集合

    public List<LcsMarketDetailModel> marketDetail; //同股票
    public TaoguRecordDetail taoguRecordDetail;  //股票
    //是vip---预留
    public boolean is_vip;
    //分页id信息
    public String lastIds;
    //预约模块左侧展示数据
    public String planner_name;
    //资讯
    public List<FootBean> foot;

    /**
     * Foot entry; is_red is an int flag, while name holds display text.
     */
    public static class FootBean implements Serializable {
        /**
         * name : 今日看市
         * is_red : 1
         */

        public String name;
        public int is_red;
    }


    public List<NewsAttPlannerModel> planner_list;

    public List<HeaderBean> header;

    /**
     * Reuses ReCommendNewModel.NowReadBean, which is both Parcelable and Serializable.
     */
    public List<ReCommendNewModel.NowReadBean> nowRead;//列表combineList
    public String system_time;




    public List<SpecialListBean> specialList;


    public String type;
    public String url;
    public String title;


    public FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo fortune_circle_dynamic_detail;

    /**
     * 主要用于滚筒动态暂无数据条目
     */
    public boolean is_refresh = false;

    /**
     * Special-list entry; HomeSubjectModel reuses this class for its specialList.
     */
    public static class SpecialListBean implements Serializable {

        public String id;
        public String title;
        public String image;
        public List<SymbolsModel> symbols;
    }

}
