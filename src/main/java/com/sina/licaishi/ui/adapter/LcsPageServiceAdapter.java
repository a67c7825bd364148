/*
 * Renders a mixed list of an advisor's services in a RecyclerView, where each element of the
 * untyped datas list is a String title, a plan, a silk, a course, a VIP header, a VIP sub-item or
 * a course package. getItemViewType picks a view type from the element's runtime class,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder casts the same
 * element back and fills views and click handlers. Clicks open detail screens or web pages or call
 * OnJumpLiveListener, and several also report an analytics event. p_uid and nowTime are read when
 * rows are bound or clicked, so set them before the rows that need them appear.
 */
package com.sina.licaishi.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.lcs.stock_chart.util.DataHelper;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import cn.bravelix.perofficial.model.LcsServiceModel;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import cn.bravelix.perofficial.ui.activity.LcsPersonalHomePageActivity;
import cn.bravelix.perofficial.ui.activity.LinkDetailActivity;
import com.sina.licaishi.ui.activity.PlannerDetailActivity;
import cn.bravelix.perofficial.ui.activity.kotlin.FastLoginActivity;
import cn.bravelix.perofficial.ui.view.listener.BannerClickListenerUtils;
import cn.bravelix.perofficial.util.ActivityUtils;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishi_tips_lib.ui.activity.SilkDetailActivity;
import com.sina.licaishilibrary.model.MPlanerModel;
import com.pelrezo.framework.util.DateUtils2;
import com.pelrezo.framework.util.ScreenUtil;
import com.pelrezo.framework.json.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sina.com.cn.courseplugin.adapter.Lcs_GridAdapter;
import sina.com.cn.courseplugin.adapter.Lcs_LineAdapter;
import sina.com.cn.courseplugin.model.Lcs_MyCoursePkg;
import sina.com.cn.courseplugin.tools.CourseStatistics;
import sina.com.cn.courseplugin.ui.baseCommon.NoScrollGradLayoutManger;
import sina.com.cn.courseplugin.ui.baseCommon.NoScrollLinerLayoutManager;


/**
 * 专门用来呈现服务数据
 */

public class LcsPageServiceAdapter extends RecyclerView.Adapter {
    /**
     * View type constants. Silk and course rows share one holder and layout, and TYPE_TITLE is
     * also the fallback for null elements and for classes getItemViewType does not recognise.
     */
    private static final int TYPE_VIP = 0;
    private static final int TYPE_VIP_ITEM = 1;
    private static final int TYPE_PLAN = 2;
    private static final int TYPE_SILK = 3;
    private static final int TYPE_COURSE = 4;
    private static final int TYPE_TITLE = 5;

    private static final int TYPE_TJ_COURSE = 6;

    /**
     * Default VIP page address. The VIP click handlers overwrite this shared field with a bean's
     * own URL when that URL is non-empty, so the stored value carries over to later clicks on rows
     * whose URL is empty.
     */
    private String vipUrl = "http://vip.example/lcs/wap/vipService.html#/main";//VIP服务URL

    /**
     * Untyped list whose order is the display order; each element's class alone decides which row
     * type and holder it gets.
     */
    private List datas;

    private Context context;
    public String name;//理财师名称
    private boolean from;
    /**
     * Advisor id; read at click time for the personal home page intent, the course statistics and
     * the buy page query, and passed to the line adapter when a purchased course package is bound.
     */
    private String p_uid;
    /**
     * Reference time passed to DateUtils2.formatTime to format update times; a new value only
     * shows on rows bound after it is set.
     */
    private String nowTime;//当前的时间

    /**
     * Optional callback for VIP sub-items of sp_type 3; null is checked before use.
     */
    private OnJumpLiveListener liveListener;

    /**
     * Stores the arguments without notifying; datas may be null, which getItemCount treats as an
     * empty list.
     */
    public LcsPageServiceAdapter(String name, List datas, Context context, boolean from, OnJumpLiveListener liveListener) {
        this.datas = datas;
        this.name = name;
        this.context = context;
        this.liveListener = liveListener;
        this.from = from;
    }

    public void setP_uid(String p_uid) {
        this.p_uid = p_uid;
    }

    /**
     * A null or empty list is ignored, so the rows already shown stay in place; a non-empty list
     * replaces the reference and redraws everything.
     */
    public void setDatas(List datas) {
        if (null == datas || datas.isEmpty()) {
            return;
        }
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type maps to one holder class, and onBindViewHolder relies on this exact pairing
        // when it casts the holder; TYPE_TITLE and any unmatched value fall through to the title
        // holder.
        if (viewType == TYPE_PLAN) {
            return new ServiceViewHolderPlan(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lcs_service_plan, parent, false));
        } else if (viewType == TYPE_SILK || viewType == TYPE_COURSE) {
            return new ServiceViewHolderCourse(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lcs_service_silk_and_course, parent, false));
        } else if (viewType == TYPE_VIP) {
            return new ServiceViewHolderTop(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lcs_service_top, parent, false));
        } else if (viewType == TYPE_VIP_ITEM) {
            return new ServiceViewHolderTopItem(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lcs_service_buy, parent, false));
        } else if (viewType == TYPE_TJ_COURSE) {
            return new CourseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lcs_course_newitem, parent, false));
        } else {
            return new ServiceViewHolderTitle(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lcs_service_title, null, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is computed again from the same element, so the holder cast below matches the
        // holder created for that type.
        int type = getItemViewType(position);
        Object object = datas.get(position);
        // A null element binds nothing, so the row keeps whatever the holder showed before.
        if (null != object) {
            if (type == TYPE_TITLE) {
                //字符串，表示title
                ServiceViewHolderTitle viewHolder = (ServiceViewHolderTitle) holder;
                String data = (String) object;
                setText(viewHolder.tvTitle, data);
            } else if (type == TYPE_PLAN) {
                //组合计划
                ServiceViewHolderPlan viewHolder = (ServiceViewHolderPlan) holder;
                final LcsServiceModel.PlanListBean data = (LcsServiceModel.PlanListBean) object;
                setText(viewHolder.tvTitle, data.getName());
                // curr_ror is a fraction kept as text and scaled to percent, e.g. "0.125" becomes
                // 12.5 before DataHelper.setRate formats it; a value that fails to parse is shown
                // as 0.
                try {
                    double earn = Double.valueOf(data.getCurr_ror()) * 100;
                    DataHelper.setRate(viewHolder.tvEarn, earn, 0d, true);
                } catch (NumberFormatException e) {
                    DataHelper.setRate(viewHolder.tvEarn, 0, 0d, true);
                }
                // The plan model is built on each click; if buildPlanModel returns null, no screen
                // opens and no event is sent.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PlannerDetailActivity.class);
                        intent.putExtra("pln_id", data.getPln_id());
                        intent.putExtra("title", data.getName());
                        intent.putExtra("pln_pic", data.getImage());
                        MPlanerModel model = buildPlanModel(data);
                        if (model == null) {
                            return;
                        }
                        intent.putExtra("planerModel", model);
                        context.startActivity(intent);
                        Map<String, Object> map = new HashMap<>();
                        map.put("title", data.getName());
                        LCSApp.getInstance().sensorStatisticEvent.action("service_plan_item", map);
                    }
                });
                // Only status "2" (pending) and "3" (running) set the badge and date rows; e.g.
                // running with run_days 10 and invest_days 90 shows "10/90天".
                if ("2".equals(data.getStatus())) {
                    setText(viewHolder.tvStatus, "待运行");
                    viewHolder.tvStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_lcs_service_kit_red));
                    setText(viewHolder.tvDateDesc, "运行时间");
                    setText(viewHolder.tvDate, data.getDates() + "天后运行");
                } else if ("3".equals(data.getStatus())) {
                    setText(viewHolder.tvStatus, "运行中");
                    viewHolder.tvStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_lcs_service_kit));
                    setText(viewHolder.tvDateDesc, "已运行/计划运行");
                    setText(viewHolder.tvDate, data.getRun_days() + "/" + data.getInvest_days() + "天");
                }
                // Corner radius is 2dp, converted to pixels for the current screen.
                LcsImageLoader.loadRoundImage(viewHolder.imgPic, data.getImage(), ScreenUtil.dip2px(context, 2));
            } else if (type == TYPE_SILK) {
                //锦囊
                ServiceViewHolderCourse viewHolder = (ServiceViewHolderCourse) holder;
                final LcsServiceModel.SilkListBean data = (LcsServiceModel.SilkListBean) object;
                // The image is loaded only when its address is non-empty.
                if (!TextUtils.isEmpty(data.getImage())) {
                    LcsImageLoader.loadRoundImage(viewHolder.imgPic, data.getImage(), ScreenUtil.dip2px(context, 2));
                }
                setText(viewHolder.tvTitle, data.getTitle());
                setText(viewHolder.tvDesc, data.getSummary());
                // A price of exactly "0.00" shows as free; any other value gets a currency sign
                // and loses ".00", so "99.00" becomes "¥99" while "99.50" stays "¥99.50".
                setText(viewHolder.tvPrice, "0.00".equals(data.getSubscription_price()) ? "免费" : "¥" + data.getSubscription_price().replace(".00", ""));
                // Type 1 shows the updating badge with days until it ends, type 2 the presale
                // badge with days until it starts; other types leave the badge and date rows
                // untouched.
                if (1 == data.getType()) {
                    setText(viewHolder.tvStatus, "更新中");
                    setText(viewHolder.tvDate, data.getDates() + "天后结束");
                    viewHolder.tvStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_lcs_service_kit));
                } else if (2 == data.getType()) {
                    setText(viewHolder.tvStatus, "预售中");
                    setText(viewHolder.tvDate, data.getDates() + "天后启动");
                    viewHolder.tvStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_lcs_service_kit_red));
                }
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, SilkDetailActivity.class);
                        intent.putExtra("silk_id", data.getId());
                        context.startActivity(intent);
                        Map<String, Object> map = new HashMap<>();
                        map.put("title", data.getTitle());
                        LCSApp.getInstance().sensorStatisticEvent.action("service_jn_item", map);
                    }
                });
            } else if (type == TYPE_COURSE) {
                //微课
                ServiceViewHolderCourse viewHolder = (ServiceViewHolderCourse) holder;
                final LcsServiceModel.CourseListBean data = (LcsServiceModel.CourseListBean) object;
                if (!TextUtils.isEmpty(data.getImage())) {
                    LcsImageLoader.loadRoundImage(viewHolder.imgPic, data.getImage(), ScreenUtil.dip2px(context, 2));
                }
                setText(viewHolder.tvTitle, data.getTitle());
                setText(viewHolder.tvDesc, data.getSummary());
                // Cleared first because setTimeText writes nothing for an empty u_time; without
                // this the "更新" suffix would be appended to text left over from a recycled row.
                viewHolder.tvDate.setText("");
                setTimeText(viewHolder.tvDate, data.getU_time());
                setText(viewHolder.tvDate, viewHolder.tvDate.getText().toString() + "更新");
                // The price is parsed as a float: zero shows as free and anything else is rounded
                // to whole units, e.g. "19.9" becomes "¥20".
                float price = Float.parseFloat(data.getSubscription_price());
                setText(viewHolder.tvPrice, 0f == price ? "免费" : "¥" + Math.round(price));
                viewHolder.tvStatus.setVisibility(View.GONE);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Course type and id are handed to ActivityTurn2Control, which chooses and
                        // opens the course screen.
                        Map params = new HashMap();
                        params.put("type", data.getType());
                        params.put("course_id", data.getCourse_id());
                        ActivityTurn2Control.turn2InfinityCourseActivity(context, params);
                        Map<String, Object> map = new HashMap<>();
                        map.put("title", data.getTitle());
                        LCSApp.getInstance().sensorStatisticEvent.action("service_course_item", map);
                    }
                });
            } else if (type == TYPE_VIP) {
                //VIP
                ServiceViewHolderTop viewHolder = (ServiceViewHolderTop) holder;
                final LcsServiceModel.PlannerVipBean data = (LcsServiceModel.PlannerVipBean) object;
                // All three tag views are hidden first because holders are reused; the loop below
                // then shows only the tags present in this header's data.
                viewHolder.tvTG.setVisibility(View.GONE);
                viewHolder.tvGD.setVisibility(View.GONE);
                viewHolder.tvJP.setVisibility(View.GONE);
                setText(viewHolder.tvTitle, data.getVip_title());
                viewHolder.layoutBook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(data.getUrl())) {
                            vipUrl = data.getUrl();
                        }
                        // Opens the VIP page with showBuyDialog=0 and this header's service_id
                        // appended as query parameters, then reports the buy event with the
                        // advisor name.
                        ActivityUtils.turn2LinkDetailActivity(context, vipUrl + "?showBuyDialog=0&service_id=" + data.getService_id(), "VIP服务", "", true);
                        Map<String, Object> map = new HashMap<>();
                        map.put("lcs_name", name);
                        LCSApp.getInstance().sensorStatisticEvent.action("service_VIP_buy", map);
                    }
                });

                // Sub-items map sp_type 1 to the gd tag, 2 to tg and 3 to jp; null items and other
                // types are skipped, and repeats only set VISIBLE again.
                if (data.getData() != null && !data.getData().isEmpty()) {
                    for (LcsServiceModel.PlannerVipBean.DataBean bean : data.getData()) {
                        if (bean != null) {
                            if (1 == bean.getSp_type()) {
                                viewHolder.tvGD.setVisibility(View.VISIBLE);
                            } else if (2 == bean.getSp_type()) {
                                viewHolder.tvTG.setVisibility(View.VISIBLE);
                            } else if (3 == bean.getSp_type()) {
                                viewHolder.tvJP.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            } else if (type == TYPE_VIP_ITEM) {
                //VIP Item
                ServiceViewHolderTopItem viewHolder = (ServiceViewHolderTopItem) holder;
                final LcsServiceModel.PlannerVipBean.DataBean data = (LcsServiceModel.PlannerVipBean.DataBean) object;
                setText(viewHolder.tvTitle, data.getTitle());
                // Pinned items show the renew button instead of the detail arrow, and the row
                // click is cleared because a reused holder may still carry the listener from a
                // non-pinned binding.
                if (data.isTop()) {
                    //置顶的
                    viewHolder.tvBook.setVisibility(View.VISIBLE);
                    viewHolder.tvDetail.setVisibility(View.GONE);
                    viewHolder.itemView.setOnClickListener(null);
                    // Keeps at most the first 10 characters of operate_time, e.g. a 19-character
                    // timestamp is cut to 10, while an empty one becomes an empty string.
                    String date = TextUtils.isEmpty(data.getOperate_time()) ? "" : data.getOperate_time().length() > 10 ? data.getOperate_time().substring(0, 10) : data.getOperate_time();
                    setText(viewHolder.tvDate, "有效期至" + date);
                    viewHolder.tvBook.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(data.getUrl())) {
                                vipUrl = data.getUrl();
                            }
                            // The renew path opens the same VIP page as the header but with
                            // showBuyDialog=1 and refill=1, and reports a renew event.
                            ActivityUtils.turn2LinkDetailActivity(context, vipUrl + "?showBuyDialog=1&refill=1&service_id=" + data.getService_id(), "VIP服务", "", true);
                            Map<String, Object> map = new HashMap<>();
                            map.put("lcs_name", name);
                            LCSApp.getInstance().sensorStatisticEvent.action("service_VIP_renew", map);
                        }
                    });
                } else {
                    // Non-pinned items show the detail arrow; their update time is formatted
                    // relative to nowTime and falls back to a "--" placeholder.
                    viewHolder.tvBook.setVisibility(View.GONE);
                    viewHolder.tvDetail.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(data.getOperate_time())) {
                        setText(viewHolder.tvDate, "更新于--");
                    } else {

                        setTimeText(viewHolder.tvDate, data.getOperate_time());
                        // formatTime may yield empty text, in which case the placeholder is used
                        // instead of a bare prefix.
                        if (TextUtils.isEmpty(viewHolder.tvDate.getText().toString())) {
                            setText(viewHolder.tvDate, "更新于--");
                        } else {
                            setText(viewHolder.tvDate, "更新于" + viewHolder.tvDate.getText().toString());
                        }
                    }

                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // sp_type 1 opens the package detail, 2 opens the advisor's home page
                            // with p_uid, and 3 asks the host to switch to its live tab; other
                            // values do nothing, and only 2 and 3 report an event.
                            if (data.getSp_type() == 1) {
                                //跳转到包详情页
                                ActivityUtils.turn2PkgDetailActivity(context, data.getSp_content_id());
                            } else if (data.getSp_type() == 2) {
                                //跳转到淘股页
                                Intent intent = new Intent();
                                intent.putExtra("p_uid", p_uid);
                                intent.setClass(context, LcsPersonalHomePageActivity.class);
                                context.startActivity(intent);
                                Map<String, Object> map = new HashMap<>();
                                map.put("lcs_name", name);
                                LCSApp.getInstance().sensorStatisticEvent.action("service_tg_item", map);
                            } else if (data.getSp_type() == 3) {
                                //跳转到直播tab
                                if (liveListener != null) {
                                    liveListener.jumpLiveTab();
                                }
                                Map<String, Object> map = new HashMap<>();
                                map.put("lcs_name", name);
                                LCSApp.getInstance().sensorStatisticEvent.action("service_view_item", map);
                            }
                        }
                    });
                }
            } else if (type == TYPE_TJ_COURSE) {
                //课程包
                CourseViewHolder viewHolder = (CourseViewHolder) holder;
                final Lcs_MyCoursePkg data = (Lcs_MyCoursePkg) object;
                // With a banner config, the image is loaded and the config is serialized to JSON
                // so BannerClickListenerUtils can attach the matching click action to the banner.
                if (data.getCfg() != null) {
                    LcsImageLoader.loadImage(viewHolder.top_banner_img, data.getCfg().getImg(), true);
                    String bannerJson = JsonUtil.toJson(data.getCfg());
                    BannerClickListenerUtils clickListenerUtils = new BannerClickListenerUtils();
                    clickListenerUtils.getBannerClickListener(context, viewHolder.top_banner_img, bannerJson);
                }

                // is_buy "0" shows the purchase section with a two-column grid; any other value,
                // null included, shows the purchased section with a vertical list.
                if ("0".equals(data.getIs_buy())) {
                    viewHolder.root_layout_buy.setVisibility(View.VISIBLE);
                    viewHolder.root_layout_vip.setVisibility(View.GONE);
                    // A new layout manager and adapter are created on every bind; scrolling and
                    // nested scrolling are turned off so swipes go to the outer list.
                    NoScrollGradLayoutManger gridLayoutManager = new NoScrollGradLayoutManger(context, 2);
                    gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                    gridLayoutManager.setScrollEnabled(false);
                    viewHolder.recycle_buy.setLayoutManager(gridLayoutManager);
                    Lcs_GridAdapter gradAdapter = new Lcs_GridAdapter(context);
                    viewHolder.recycle_buy.setAdapter(gradAdapter);
                    gradAdapter.setItems(data.getCourse());
                    viewHolder.recycle_buy.setHasFixedSize(true);
                    viewHolder.recycle_buy.setNestedScrollingEnabled(false);
                    // The login prompt is shown only when UserUtil.isVisitor(-1001) reports a
                    // visitor.
                    if (!UserUtil.isVisitor(-1001)) {
                        viewHolder.tv_login_buy.setVisibility(View.GONE);
                    } else {
                        viewHolder.tv_login_buy.setVisibility(View.VISIBLE);
                    }

                    // Reports the login click and starts the login screen for a result with
                    // request code 10011; context must be an Activity here or the cast throws
                    // ClassCastException.
                    viewHolder.tv_login_buy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, Object> param = new HashMap<>();
                            param.put("lcs_id", p_uid);
                            CourseStatistics.report(CourseStatistics.EVENT_LOGIN_CLICK, param);
                            Intent intent1 = new Intent(context, FastLoginActivity.class);
                            ((Activity) context).startActivityForResult(intent1, 10011);
                        }
                    });

                    // Reports the buy click, then opens LinkDetailActivity on the advisor's ad
                    // page with p_uid as the puid parameter and sharing and closing turned off
                    // through extras.
                    viewHolder.tv_goto_buy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, Object> param = new HashMap<>();
                            param.put("lcs_id", p_uid);
                            CourseStatistics.report(CourseStatistics.EVENT_BUY_CLICK, param);
                            String linkUrl = "http://planner.example/wap/weixinPlannerAd?puid=" + p_uid;
                            Intent intent = new Intent(context, LinkDetailActivity.class);
                            intent.putExtra("isShowShare", false);
                            intent.putExtra("isClose", false);
                            intent.putExtra("base_url", linkUrl);
                            context.startActivity(intent);
                        }
                    });
                } else {
                    // Both nested lists are made non-focusable.
                    viewHolder.root_layout_vip.setVisibility(View.VISIBLE);
                    viewHolder.root_layout_buy.setVisibility(View.GONE);
                    NoScrollLinerLayoutManager linerLayoutManager = new NoScrollLinerLayoutManager(context);
                    linerLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    linerLayoutManager.setScrollEnabled(false);
                    viewHolder.recycle_buy.setFocusable(false);
                    viewHolder.recycle_vip.setFocusable(false);
                    viewHolder.recycle_vip.setLayoutManager(linerLayoutManager);
                    // The line adapter receives p_uid and true along with the course items.
                    Lcs_LineAdapter linerAdapter = new Lcs_LineAdapter(context, p_uid, true);
                    viewHolder.recycle_vip.setAdapter(linerAdapter);
                    linerAdapter.setItems(data.getCourse());
                    viewHolder.recycle_vip.setHasFixedSize(true);
                    viewHolder.recycle_vip.setNestedScrollingEnabled(false);
                    viewHolder.course_title_vip.setText(data.getTitle());
                    // The listener opens the same ad page as the purchase section's buy button but
                    // sends no statistics event.
                    viewHolder.tv_goto_buy_vip.setVisibility(View.GONE);
                    viewHolder.tv_goto_buy_vip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String linkUrl = "http://planner.example/wap/weixinPlannerAd?puid=" + p_uid;
                            Intent intent = new Intent(context, LinkDetailActivity.class);
                            intent.putExtra("isShowShare", false);
                            intent.putExtra("isClose", false);
                            intent.putExtra("base_url", linkUrl);
                            context.startActivity(intent);
                        }
                    });
                }
            }
        }
    }

    /**
     * Copies plan fields into an MPlanerModel for the plan detail screen. Status must parse as an
     * integer, e.g. "3" becomes 3; any exception while setting id or status returns null, which
     * makes the click handler stop. The remaining fields are copied as they are.
     */
    private MPlanerModel buildPlanModel(LcsServiceModel.PlanListBean data) {
        MPlanerModel model = new MPlanerModel();
        try {
            model.setPln_id(data.getPln_id());
            model.setStatus(Integer.valueOf(data.getStatus()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        model.setName(data.getName());
        model.setSummary(data.getSummary());
        model.setP_uid(data.getP_uid());
        model.setFreeze_time(data.getFreeze_time());
        return model;
    }

    /**
     * Checks the element's class in a fixed order; a String is a title, and null or an
     * unrecognised class also yields TYPE_TITLE.
     */
    @Override
    public int getItemViewType(int position) {
        Object object = datas.get(position);
        if (null != object) {
            if (object instanceof LcsServiceModel.CourseListBean) {
                return TYPE_COURSE;
            } else if (object instanceof LcsServiceModel.SilkListBean) {
                return TYPE_SILK;
            } else if (object instanceof LcsServiceModel.PlanListBean) {
                return TYPE_PLAN;
            } else if (object instanceof String) {
                return TYPE_TITLE;
            } else if (object instanceof LcsServiceModel.PlannerVipBean) {
                return TYPE_VIP;
            } else if (object instanceof LcsServiceModel.PlannerVipBean.DataBean) {
                return TYPE_VIP_ITEM;
            } else if (object instanceof Lcs_MyCoursePkg) {
                return TYPE_TJ_COURSE;
            } else {
                return TYPE_TITLE;
            }
        }
        return TYPE_TITLE;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return null == datas ? 0 : datas.size();
    }

    /**
     * Holder for plan rows; each view is looked up once when the holder is created.
     */
    class ServiceViewHolderPlan extends RecyclerView.ViewHolder {
        ImageView imgPic;
        TextView tvTitle;
        TextView tvEarn;
        TextView tvDate;
        TextView tvStatus;
        TextView tvDateDesc;

        ServiceViewHolderPlan(View itemView) {
            super(itemView);
            imgPic = (ImageView) itemView.findViewById(R.id.img_lcs_service_plan_pic);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_lcs_service_plan_title);
            tvEarn = (TextView) itemView.findViewById(R.id.tv_lcs_service_plan_earn);
            tvDate = (TextView) itemView.findViewById(R.id.tv_lcs_service_plan_date);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_lcs_service_plan_status);
            tvDateDesc = (TextView) itemView.findViewById(R.id.tv_lcs_service_plan_date_des);
        }
    }

    /**
     * Shared by silk and course rows, which differ only in how the fields are filled.
     */
    class ServiceViewHolderCourse extends RecyclerView.ViewHolder {
        ImageView imgPic;
        TextView tvTitle;
        TextView tvDesc;
        TextView tvDate;
        TextView tvPrice;
        TextView tvStatus;

        ServiceViewHolderCourse(View itemView) {
            super(itemView);
            imgPic = (ImageView) itemView.findViewById(R.id.tv_lcs_service_kit_pic);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_lcs_service_kit_title);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_lcs_service_kit_des);
            tvDate = (TextView) itemView.findViewById(R.id.tv_lcs_service_kit_date);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_lcs_service_kit_price);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_lcs_service_kit_status);
        }
    }

    /**
     * Holder for section titles, bound from a plain String element.
     */
    class ServiceViewHolderTitle extends RecyclerView.ViewHolder {
        TextView tvTitle;

        ServiceViewHolderTitle(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.item_lcs_service_title);
        }
    }

    /**
     * Holder for the VIP header, with a book area and three tag views toggled by the sub-item
     * types.
     */
    class ServiceViewHolderTop extends RecyclerView.ViewHolder {
        TextView tvTitle;
        LinearLayout layoutBook;
        LinearLayout tvTG;
        LinearLayout tvGD;
        LinearLayout tvJP;

        ServiceViewHolderTop(View itemView) {
            super(itemView);
            layoutBook = (LinearLayout) itemView.findViewById(R.id.lcs_service_top_book);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_item_lcs_service_top_title);
            tvTG = (LinearLayout) itemView.findViewById(R.id.tv_item_lcs_service_top_tg);
            tvGD = (LinearLayout) itemView.findViewById(R.id.tv_item_lcs_service_top_gd);
            tvJP = (LinearLayout) itemView.findViewById(R.id.tv_item_lcs_service_top_jp);
        }
    }


    /**
     * Holder for VIP sub-items; tvBook is the renew button for pinned items and tvDetail the arrow
     * for the rest.
     */
    class ServiceViewHolderTopItem extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvDate;
        TextView tvBook;
        TextView tvDetail;

        ServiceViewHolderTopItem(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_item_lcs_service_buy_title);
            tvDate = (TextView) itemView.findViewById(R.id.tv_item_lcs_service_buy_time);
            tvBook = (TextView) itemView.findViewById(R.id.tv_item_lcs_service_buy_renewal);
            tvDetail = (TextView) itemView.findViewById(R.id.tv_item_lcs_service_buy_detail);
        }
    }

    /**
     * A null TextView or null text is ignored, leaving the previous text in place; an empty string
     * is still written.
     */
    private void setText(TextView textView, String str) {
        if (null == textView || null == str) {
            return;
        }
        textView.setText(str);
    }

    /**
     * Holder for a course package with two alternative sections, purchase and purchased, each with
     * its own nested RecyclerView; binding shows one and hides the other.
     */
    class CourseViewHolder extends RecyclerView.ViewHolder {
        private ImageView top_banner_img;
        private LinearLayout root_layout_buy, root_layout_vip;
        private RecyclerView recycle_buy, recycle_vip;
        private TextView tv_goto_buy, tv_login_buy, tv_goto_buy_vip, course_title_vip;

        public CourseViewHolder(View itemView) {
            super(itemView);
            top_banner_img = itemView.findViewById(R.id.top_banner_img);
            root_layout_buy = itemView.findViewById(R.id.root_layout_buy);
            recycle_buy = itemView.findViewById(R.id.recycle_buy);
            tv_goto_buy = itemView.findViewById(R.id.tv_goto_buy);
            tv_login_buy = itemView.findViewById(R.id.tv_login_buy);
            root_layout_vip = itemView.findViewById(R.id.root_layout_vip);
            course_title_vip = itemView.findViewById(R.id.course_title_vip);
            tv_goto_buy_vip = itemView.findViewById(R.id.tv_goto_buy_vip);
            recycle_vip = itemView.findViewById(R.id.recycle_vip);
        }
    }

    /**
     * Does not refresh rows; the new time applies from the next bind.
     */
    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
    }

    /**
     * An empty time leaves the TextView unchanged, which is why course binding clears the date
     * first and the VIP item branch checks emptiness before calling.
     */
    private void setTimeText(TextView textView, String time) {
        if (null == textView || TextUtils.isEmpty(time)) {
            return;
        }
        textView.setText(DateUtils2.formatTime(time, nowTime));
    }

    /**
     * Implemented by the host so that VIP sub-items of sp_type 3 can switch it to its live tab.
     */
    public interface OnJumpLiveListener {
        void jumpLiveTab();
    }

}
