/*
 * Binds a mixed feed of ReCommendModel entries to RecyclerView rows. Each entry's type string,
 * combined with the `from` context, is mapped by getIntType to an int view type. getViewHolder
 * builds the matching holder and tags it with `from`, and onBindViewHolder fills it and installs
 * click handlers that send analytics events and open detail screens through ModuleProtocolUtils.
 * The data list, the adapter reference and one of three video play-logic objects are shared across
 * methods. setFrom must run before setAdapter, and setAdapter before any refresh, load or bind,
 * because those paths read `from` and call the stored adapter.
 */
package com.sina.licaishi_library.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.uilib.adapter.IRecyclerViewIntermediary;
import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.pelredex.ReportEvent;
import com.sina.lcs.playerlibrary.AlivcLiveRoom.ScreenUtils;
import com.sina.lcs.playerlibrary.assist.AssistPlayer;
import com.sina.lcs.playerlibrary.entity.DataSource;
import com.sina.licaishi.commonuilib.listener.OnSingleClickListener;
import com.sina.licaishi.lcs_share.utils.DimensionUtils;
import com.sina.licaishi_library.listener.OnDynmicPraiseClickListener;
import com.sina.licaishi_library.listener.OnViewPointPraiseClickListener;
import com.sina.licaishi_library.media.MusicPlayer;
import com.sina.licaishi_library.model.AskDetailModel;
import com.sina.licaishi_library.model.DynamicDetailModel;
import com.sina.licaishi_library.model.NewDetailModel;
import com.sina.licaishi_library.model.ReCommendModel;
import com.sina.licaishi_library.model.TaoguRecordDetail;
import com.sina.licaishi_library.model.ViewDetailModel;
import com.sina.licaishi_library.utils.VideoUtils;
import com.sina.licaishi_library.viewholder.AskDetailViewHolder;
import com.sina.licaishi_library.viewholder.BannerDetailViewHolder;
import com.sina.licaishi_library.viewholder.CourseDetailViewHolder;
import com.sina.licaishi_library.viewholder.DynamicViewHolder;
import com.sina.licaishi_library.viewholder.HomeHeaderViewHolder;
import com.sina.licaishi_library.viewholder.HotDetailViewHolder;
import com.sina.licaishi_library.viewholder.LcsHomeBaseViewHolder;
import com.sina.licaishi_library.viewholder.LcsHomePlannerView;
import com.sina.licaishi_library.viewholder.NewViewDetailViewHolder;
import com.sina.licaishi_library.viewholder.NewsDetailViewHolder;
import com.sina.licaishi_library.viewholder.PackageDetailViewHolder;
import com.sina.licaishi_library.viewholder.PlannDetailViewHolder;
import com.sina.licaishi_library.viewholder.PlannerDetailViewHolder;
import com.sina.licaishi_library.viewholder.SilkDetailViewHolder;
import com.sina.licaishi_library.viewholder.StockDynamicViewHolder;
import com.sina.licaishi_library.viewholder.SubjectTitleViewHolder;
import com.sina.licaishi_library.viewholder.VideoMoreViewHolder;
import com.sina.licaishi_library.viewholder.VideoViewHolder;
import com.sina.licaishi_library.viewholder.ViewDetailViewHolder;
import com.sina.licaishi_library.viewholder.VipViewHolder;
import com.sina.licaishi_library.viewholder.subject.HomeSubjectArticleTitleViewHolder;
import com.sina.licaishilibrary.model.MPlanBaseModel;
import com.sina.licaishilibrary.model.PlannerInfoModel;
import com.sina.licaishilibrary.model.RecommendModel;
import com.sina.licaishilibrary.model.TalkTopModel;
import com.sina.licaishilibrary.model.TalkTopRouteModel;
import com.sina.licaishilibrary.protocol.CircleEnum;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.util.NumberUtil;
import com.pelrezo.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Supplies item count, view types, holders and binding for a RecyclerView adapter through
 * IRecyclerViewIntermediary. The adapter and RecyclerView are handed in later through setAdapter.
 */
public class LcsReCommendIntermediary implements IRecyclerViewIntermediary {

    /**
     * View-type ids returned by getIntType and matched in getViewHolder and onBindViewHolder. A
     * new row kind needs a constant here, a case in getIntType, a holder branch in getViewHolder
     * and, if it shows data, a branch in onBindViewHolder.
     */
    private static final int VIEW_ITEM_TYPE = 0;
    private static final int DYNAMIC_ITEM_TYPE = 1;
    private static final int PLANNER_ITEM_TYPE = 2;
    private static final int ASK_ITEM_TYPE = 3;
    private static final int PLAN_ITEM_TYPE = 4;
    private static final int PACKAGE_ITEM_TYPE = 5;
    private static final int COURSE_ITEM_TYPE = 6;
    private static final int HOT_ITEM_TYPE = 7;
    private static final int BANNER_ITEM_TYPE = 8;
    private static final int SILK_ITEM_TYPE = 9;
    private static final int STOCK_ITEM_TYPE = 10;
    private static final int VIP_ITEM_TYPE = 11;
    private static final int VIDEO_ITEM_TYPE = 12;
    private static final int RECOMMEND_VIEW_ITEM_TYPE = 13;
    private static final int NEWS_ITEM = 14;
    private static final int TYPE_MORE_VIDEO = 15;
    private static final int TYPE_HOME_HEADER = 16;
    private static final int TYPE_HOME_SUBJECT_ARTICLE_TITLE = 19;
    private static final int TYPE_SUBJECT_CONTENT_TITLE = 20;
    /**
     * The constructor sets activity and context to the same object; context is later cast back to
     * Activity for VideoUtils.getVideoUrl.
     */
    private Activity activity;
    private Context context;
    /**
     * Holds the caller's list by reference when one is passed in, so refreshData and loadMore
     * change that same list in place.
     */
    private List<ReCommendModel> mDatas;
    /**
     * Screen width measured in setAdapter and used by updateWH and updateWH2 as the video box
     * width; it stays 0 until setAdapter runs.
     */
    private int mScreenUseW;
    private boolean refresh;
    /**
     * Becomes true once a recommend-feed video row opens the more-video screen through its
     * second-click listener; nothing in this class sets it back to false.
     */
    private boolean detail = false;
    /**
     * Context of the list, one of the FROM_* values; left unset it is 0, which equals
     * FROM_RECOMMEND.
     */
    private int from;
    /**
     * Context values passed to setFrom. Binding compares against these, and in one place against
     * the bare literal 4, which equals FROM_PLANNER_DYNIC.
     */
    public static final int FROM_ATTENTION = 1;
    public static final int FROM_HOME_NEWS = 2;
    public static final int FROM_STOCK_NEWS = 3;
    public static final int FROM_PLANNER_DYNIC = 4;
    public static final int FROM_STOCK_DYNIC = 5;
    public static final int FROM_MORE_VIDEO = 6;
    public static final int FROM_SUBJECT = 7;
    public static final int FROM_SUBJECT_DETAIL = 8;
    public static final int FROM_RECOMMEND = 0;
    /**
     * Server time string that refreshData(list, refresh, systemTime) stores and that dynamic,
     * video and stock holders receive through setNowTime when bound.
     */
    private String systemTime;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    /**
     * setAdapter creates only one of these three play-logic objects, chosen by `from`, so the
     * other two stay null. Every video click path either null-checks them or reaches only the one
     * that exists.
     */
    private ListPlayLogic mListPlayLogic;
    private ReCommendListPlayLogic reCommendListPlayLogic;
    private MoreVideoPlayLogic moreVideoPlayLogic;
    /**
     * Set true after the first play click in the more-video list, so reusing the player's existing
     * source at position 0 can happen at most once.
     */
    private boolean isFirst = false;

    private LcsHomePlannerView.OnPlannerPageClickListener onPlannerPageClickListener;

    /**
     * Call before setAdapter: setAdapter picks the play-logic object from this value, while view
     * types and event labels read it on every bind.
     */
    public void setFrom(int from) {
        this.from = from;
    }

    public boolean getDetail(){
        return detail;
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<ReCommendModel> getDatas() {
        return mDatas;
    }

    public ListPlayLogic getListPlayLogic() {
        return mListPlayLogic;
    }

    public ReCommendListPlayLogic getReCommendListPlayLogic() {
        return reCommendListPlayLogic;
    }

    public MoreVideoPlayLogic getMoreVideoPlayLogic() {
        return moreVideoPlayLogic;
    }

    /**
     * The list may be null; getItemCount and getItem report empty until data arrives.
     */
    public LcsReCommendIntermediary(Activity activity, List<ReCommendModel> list) {
        this.activity = activity;
        this.mDatas = list;
        context = activity;
    }

    /**
     * Replaces the data (refresh true) or appends it (refresh false) and notifies the adapter to
     * match. `list` must be non-null because its size is read unconditionally, and setAdapter must
     * already have run. Example: with 10 rows held, refresh false and 5 new rows, positionStart is
     * 10, itemCount is 5, and the adapter gets notifyItemRangeInserted(10, 5).
     */
    public void refreshData(List<ReCommendModel> list, boolean refresh) {
        this.refresh = refresh;
        // The insert position is taken before the list is changed; read after addAll it would
        // point past the new rows.
        int positionStart = 0;
        if (mDatas != null) {
            if (!refresh) {
                positionStart = mDatas.size();
            }
        }
        int itemCount = list.size();
        if (this.mDatas != null) {
            if (refresh) {
                this.mDatas.clear();
            }
            this.mDatas.addAll(list);
        } else {
            // With no list held yet, the incoming list becomes the backing list, and positionStart
            // stays 0.
            this.mDatas = list;
        }
        // A refresh clears and refills the list, so only a full data-set change correctly
        // describes it to the adapter.
        if (this.refresh) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemRangeInserted(positionStart, itemCount);
        }
    }

    /**
     * Appends at the current end; mDatas must be non-null here because its size is read before the
     * delegate runs.
     */
    public void loadMore(List<ReCommendModel> list) {
        loadMore(list, mDatas.size());
    }

    /**
     * Null or empty input changes nothing. The caller's startPosition goes to
     * notifyItemRangeInserted as given and is not checked against the list's size before the
     * append.
     */
    public void loadMore(List<ReCommendModel> list, int startPosition) {
        if (list == null || list.size() == 0) return;
        mDatas.addAll(list);
        adapter.notifyItemRangeInserted(startPosition, list.size());
    }

    /**
     * Stores the adapter and view, measures the screen width for video boxes, and creates the play
     * logic that fits `from`: the recommend feed, the more-video list, or a generic list for every
     * other context.
     */
    public void setAdapter(RecyclerView.Adapter adapter,RecyclerView recyclerView) {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
        mScreenUseW = ScreenUtils.getWidth(context);

        if (from == FROM_RECOMMEND) {
            reCommendListPlayLogic = new ReCommendListPlayLogic(recyclerView, adapter);
        } else if (from == FROM_MORE_VIDEO) {
            moreVideoPlayLogic = new MoreVideoPlayLogic(context, recyclerView, adapter,this);
        } else {
            mListPlayLogic = new ListPlayLogic(context, recyclerView, adapter,this);
        }
    }

    /**
     * Forwards the row about to play to whichever play logic setAdapter created for the current
     * `from`; calling this before setAdapter fails because that object is still null.
     */
    public void updatePlayPosition(int position) {
        if (from == FROM_RECOMMEND){
            reCommendListPlayLogic.updatePlayPosition(position);
        }else if (from == FROM_MORE_VIDEO){
            moreVideoPlayLogic.updatePlayPosition(position);
        }else {
            mListPlayLogic.updatePlayPosition(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list both count as zero rows.
        if (mDatas == null || mDatas.isEmpty()) {
            return 0;
        } else {
            return mDatas.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list; otherwise the position must be in range, or
        // List.get throws.
        if (mDatas == null || mDatas.isEmpty()) {
            return null;
        } else {
            return mDatas.get(position);
        }
    }

    /**
     * Redraws only the row MusicPlayer last recorded, passing payload 1 so the adapter receives it
     * as a partial change rather than a full rebind.
     */
    public void changePlayerItemStatus() {
        adapter.notifyItemChanged(MusicPlayer.getInstance().getLastPosition(), 1);
    }

    /**
     * Updates praise state in the model only, with no adapter notification, so the caller must
     * redraw the row. Types other than "view" and "dynamic" are left unchanged.
     */
    public void changeItemData(int position, int praisenums) {
        ReCommendModel reCommendModel = mDatas.get(position);
        // For "view" rows, `praisenums` acts as the previous praise flag, not a count. With
        // praise_num 8 and praisenums 1 the item becomes is_praise 0 and praise_num 7; any other
        // value gives is_praise 1 and praise_num 9.
        if (TextUtils.equals(reCommendModel.type, "view")) {
            if (reCommendModel.viewDetail != null) {
                reCommendModel.viewDetail.is_praise = praisenums == 1 ? 0 : 1;
                reCommendModel.viewDetail.praise_num = praisenums == 1 ? reCommendModel.viewDetail.praise_num - 1 : reCommendModel.viewDetail.praise_num + 1;
            }
        } else if (TextUtils.equals(reCommendModel.type, "dynamic")) {
            if (reCommendModel.dynamicDetail != null) {
                DynamicDetailModel dynamicModel = reCommendModel.dynamicDetail;
                if (dynamicModel.getIs_praise() == 1) {
                    reCommendModel.dynamicDetail.setIs_praise(0);
                    int intPraiseNums = NumberUtil.toInt(dynamicModel.getPraisenums(), 0);
                    int newPraisenums = intPraiseNums - 1;
                    reCommendModel.dynamicDetail.setPraisenums(newPraisenums + "");
                } else {
                    reCommendModel.dynamicDetail.setIs_praise(1);
                    int intPraiseNums = NumberUtil.toInt(dynamicModel.getPraisenums(), 0);
                    int newPraisenums = intPraiseNums + 1;
                    reCommendModel.dynamicDetail.setPraisenums(newPraisenums + "");
                }
            }
        }
    }

    /**
     * Maps each view-type id to its holder's static factory. An id outside these branches, such as
     * 17, leaves the holder null, and setFrom is only applied to a holder that was created.
     */
    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        LcsHomeBaseViewHolder viewHolder = null;
        if (viewType == VIEW_ITEM_TYPE) {
            viewHolder = ViewDetailViewHolder.getViewHolder(parent);
        } else if (viewType == DYNAMIC_ITEM_TYPE) {
            viewHolder = DynamicViewHolder.getViewHolder(parent);
        } else if (viewType == PLANNER_ITEM_TYPE) {
            viewHolder = PlannerDetailViewHolder.getViewHolder(parent);
        } else if (viewType == ASK_ITEM_TYPE) {
            viewHolder = AskDetailViewHolder.getViewHolder(parent);
        } else if (viewType == PLAN_ITEM_TYPE) {
            viewHolder = PlannDetailViewHolder.getViewHolder(parent);
        } else if (viewType == PACKAGE_ITEM_TYPE) {
            viewHolder = PackageDetailViewHolder.getViewHolder(parent);
        } else if (viewType == COURSE_ITEM_TYPE) {
            viewHolder = CourseDetailViewHolder.getViewHolder(parent);
        } else if (viewType == HOT_ITEM_TYPE) {
            viewHolder = HotDetailViewHolder.getViewHolder(parent);
        } else if (viewType == BANNER_ITEM_TYPE) {
            viewHolder = BannerDetailViewHolder.getViewHolder(parent);
        } else if (viewType == SILK_ITEM_TYPE) {
            viewHolder = SilkDetailViewHolder.getViewHolder(parent);
        } else if (viewType == STOCK_ITEM_TYPE) {
            viewHolder = StockDynamicViewHolder.getViewHolder(parent);
        } else if (viewType == VIP_ITEM_TYPE) {
            viewHolder = VipViewHolder.getViewHolder(parent);
        } else if (viewType == VIDEO_ITEM_TYPE) {
            viewHolder = VideoViewHolder.getViewHolder(parent);
        } else if (viewType == RECOMMEND_VIEW_ITEM_TYPE) {
            viewHolder = NewViewDetailViewHolder.getViewHolder(parent);
        } else if (viewType == NEWS_ITEM) {
            viewHolder = NewsDetailViewHolder.getViewHolder(parent);
        } else if (viewType == TYPE_MORE_VIDEO) {
            viewHolder = VideoMoreViewHolder.getViewHolder(parent);
        } else if (viewType == TYPE_HOME_HEADER) {
            viewHolder = HomeHeaderViewHolder.getViewHolder(parent);
        } else if (viewType == TYPE_HOME_SUBJECT_ARTICLE_TITLE) {
            viewHolder = HomeSubjectArticleTitleViewHolder.getViewHolder(parent);
        } else if (viewType == TYPE_SUBJECT_CONTENT_TITLE) {
            viewHolder = SubjectTitleViewHolder.getViewHolder(parent);
        }
        // Every created holder learns the list context so it can vary its own layout or events by
        // `from`.
        if (viewHolder!=null){
            viewHolder.setFrom(from);
        }
        return viewHolder;
    }

    /**
     * An empty list gives 0, and a null entry becomes type "", which getIntType also maps to 0
     * (VIEW_ITEM_TYPE).
     */
    @Override
    public int getItemViewType(int position) {
        if (mDatas == null || mDatas.size() == 0) return 0;
        String type = mDatas.get(position) != null ? mDatas.get(position).type : "";
        return getIntType(type, position);
    }

    /**
     * Listeners are set on every bind because holders are recycled; each one captures the
     * `position` of this bind and reads mDatas.get(position) again when clicked. A null entry is
     * skipped after its type is computed.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, final int position) {
        int viewType = getItemViewType(position);
        if (mDatas.get(position) == null) return;
        // Read once for both view-row branches; it may be null for other row kinds, and it is only
        // used in the view branches.
        final ViewDetailModel viewDetailModel = mDatas.get(position).viewDetail;
        if (viewType == VIEW_ITEM_TYPE) {
            final ViewDetailViewHolder holder = (ViewDetailViewHolder) baseViewHolder;
            holder.setViewData(viewDetailModel);
            // Each praise tap builds a fresh OnViewPointPraiseClickListener with the item id,
            // bound position, current praise flag and count; the object is not kept by this class.
            holder.view_link_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new OnViewPointPraiseClickListener(activity,
                            holder.view_link_txt, viewDetailModel.id + "", position, viewDetailModel.is_praise, viewDetailModel.praise_num);
                    // 4 is FROM_PLANNER_DYNIC, so this praise event is sent only on the planner
                    // dynamics tab.
                    if (from == 4) {
                        EventSender.sendEvent(new AppClickEvent().setElementContent("理财师主页_直播tab_点赞").setMessageType("0")
                                .setMessageTitle(viewDetailModel.title).setMessageId(Integer.toString(viewDetailModel.id)));
                    }
                }
            });
            holder.itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    Map<String, Object> map = new HashMap<>();
                    // A row with no view detail does nothing on click; the map created just above
                    // is discarded.
                    if (viewDetailModel==null){
                        return;
                    }
                    map.put("v_id", viewDetailModel.id + "");
                    map.put("title", viewDetailModel.title);

                    // Reports the click with id, title and the item's p_uid, then opens the
                    // view-detail screen with v_id and title.
                    EventSender.sendAppClick(new ReportEvent().setMessageId(viewDetailModel.id+"").setMessageTitle(viewDetailModel.title).setLcsId(viewDetailModel.p_uid));
                    ModuleProtocolUtils.getBaseApp(activity).agreementData.turn2Activity(activity, CircleEnum.VIEW_DETAIL, map);
                    if (from==FROM_STOCK_DYNIC){
                        EventSender.sendEvent(new AppClickEvent().setElementContent("个股详情页_动态列表内容点击总计"));
                    }

                    // The planner tab event reads id and name from planner_info, falling back to
                    // empty strings when planner_info is null.
                    if (from==FROM_PLANNER_DYNIC) {
                        EventSender.sendEvent(new AppClickEvent().setElementContent("理财师主页_直播tab_观点").setMessageTitle(viewDetailModel.title).setMessageId(Integer.toString(viewDetailModel.id))
                                .setLcsId(viewDetailModel.getPlanner_info()!=null ?viewDetailModel.getPlanner_info().getP_uid():"")
                                .setLcsName(viewDetailModel.getPlanner_info()==null?"":viewDetailModel.getPlanner_info().getPlanner_name()));
                    }
                }
            });
        } else if (viewType == DYNAMIC_ITEM_TYPE) {
            final DynamicViewHolder holder = (DynamicViewHolder) baseViewHolder;
            // Time and adapter are given to the holder before setViewData, so they are available
            // while the row is filled.
            holder.setNowTime(systemTime);
            holder.setAdapter(adapter);
            holder.setViewData(mDatas.get(position).dynamicDetail, position);
            // Subclasses the dynamic praise listener. The inherited request runs from
            // onSingleClick, and the overrides refresh this holder's praise display after success.
            holder.view_zan_layout.setOnClickListener(new OnDynmicPraiseClickListener(activity) {
                @Override
                public void praiseDynamicSuccess(int position, int praise_num) {
                    super.praiseDynamicSuccess(position, praise_num);
                    if (mDatas != null) {
                        // The success callback's position is checked against the current list
                        // size, and the entry must still have a dynamic detail before the holder
                        // is redrawn.
                        if (position >= 0 && position < mDatas.size()) {
                            if (mDatas.get(position).dynamicDetail != null) {
                                holder.setAgree(mDatas.get(position).dynamicDetail);
                            }
                        }
                    }
                }

                @Override
                public void praiseDynamicFail(int position, int praise_num) {
                    super.praiseDynamicFail(position, praise_num);
                }

                @Override
                public void onSingleClick(View v) {
                    if (mDatas.get(position).dynamicDetail == null) {
                        return;
                    }
                    DynamicDetailModel dynamicDetailModel = mDatas.get(position).dynamicDetail;
                    EventSender.sendEvent(new AppClickEvent().setElementContent("理财师主页_直播tab_点赞").setMessageTitle(dynamicDetailModel.content).setMessageId(dynamicDetailModel.getId()).setMessageType("1"));
                    // getDynamicZan is inherited from OnDynmicPraiseClickListener. It receives the
                    // dynamic id, the bound position and the current praise flag, read at click
                    // time.
                    getDynamicZan(mDatas.get(position).dynamicDetail.getId(), position, mDatas.get(position).dynamicDetail.getIs_praise());
                }
            });
            // Row click sends a subject-context report when `from` is FROM_SUBJECT or
            // FROM_SUBJECT_DETAIL, then always sends the planner-tab event and opens the web
            // detail page. It assumes dynamicDetail is non-null once the entry exists.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ReCommendModel reCommendModel = mDatas.get(position);
                    if (reCommendModel == null) {
                        return;
                    }

                    if (from==FROM_SUBJECT) {
                        EventSender.sendAppClick(new ReportEvent().setMessageId(reCommendModel.dynamicDetail.id).setElementContent("主题_点击深度好文").setMessageTitle("").setMessageType("5").setLcsId(reCommendModel.dynamicDetail.p_uid));
                    }else if (from==FROM_SUBJECT_DETAIL) {
                        EventSender.sendAppClick(new ReportEvent().setMessageId(reCommendModel.dynamicDetail.id).setElementContent("主题_主题详情页_点击内容")
                                .setMessageTitle("").setMessageType("1").setLcsId(reCommendModel.dynamicDetail.p_uid));
                    }

                    EventSender.sendEvent(new AppClickEvent().setElementContent("理财师主页_直播tab_动态").setLcsName(reCommendModel.dynamicDetail.p_uid)
                            .setMessageTitle(reCommendModel.dynamicDetail.content).setMessageId(reCommendModel.dynamicDetail.id)
                            .setLcsId(reCommendModel.dynamicDetail.planner == null?"":reCommendModel.dynamicDetail.planner.getP_uid())
                            .setLcsName(reCommendModel.dynamicDetail.planner == null?"":reCommendModel.dynamicDetail.planner.getPlanner_name()));
                    // The page address is the fixed base with the dynamic id as its did query
                    // value; the same id is also sent as relation_id, with comment_type "91", for
                    // the opened page.
                    String url = "https://www.finance.example/FE_vue_wap/dynamicInfo.html#/dynamicInfo?did=" + reCommendModel.dynamicDetail.getId();
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("title", "动态");
                    map.put("show_share", false);
                    map.put("show_close", false);
                    map.put("titleForce", true);
                    map.put("base_url", url);
                    map.put("comment_type", "91");
                    map.put("relation_id",reCommendModel.dynamicDetail.getId());
                    ModuleProtocolUtils.getBaseApp(activity).getCommonModuleProtocol().turnToLinkDetailActivity(context,map);
                }
            });
        } else if (viewType == VIDEO_ITEM_TYPE) {
            final VideoViewHolder holder = (VideoViewHolder) baseViewHolder;
            // Fixes the video box to screen width and a 200 dp height before the row is filled.
            updateWH(holder);
            holder.setNowTime(systemTime);
            // Tapping the time label plays the video inline. The success callback only acts when
            // reCommendListPlayLogic exists, which setAdapter creates only for FROM_RECOMMEND.
            holder.tvTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The static VideoUtils.playTime and title are set before the asynchronous URL
                    // lookup, and the play position is registered before the URL arrives.
                    VideoUtils.playTime= System.currentTimeMillis();
                    VideoUtils.title = mDatas.get(position).dynamicDetail.getContent();
                    updatePlayPosition(position);
                    VideoUtils.getVideoUrl(mDatas.get(position).dynamicDetail.getVideo_id(), (Activity) context, new VideoUtils.OnLoadListener() {
                        @Override
                        public void onSuccess(String url) {
                            if (reCommendListPlayLogic != null) {
                                reCommendListPlayLogic.playPosition(holder.layoutContainer, url, mDatas.get(position).dynamicDetail);
                            }
                        }

                        @Override
                        public void onFail(String error) {

                        }
                    });
                }
            });
            // In the recommend feed, a second click opens the more-video screen instead of playing
            // here; every other context plays in the list through mListPlayLogic.
            if (from == FROM_RECOMMEND) {
                holder.setOnSecondPlayListener(new VideoViewHolder.OnSecondClickListener() {
                    @Override
                    public void onSecondClick(int clickPosition) {
                        final ReCommendModel reCommendModel = mDatas.get(position);
                        if (reCommendModel == null) {
                            return;
                        }
                        // Marks that a detail screen was opened, readable through getDetail.
                        detail = true;
                        // Copies the dynamic's fields into a RecommendModel for the more-video
                        // screen. planner must be non-null here, since getName and getImage are
                        // called on it without checks.
                        RecommendModel recommendModel = new RecommendModel();
                        recommendModel.type = reCommendModel.type;
                        recommendModel.c_time = reCommendModel.dynamicDetail.c_time;
                        recommendModel.content = reCommendModel.dynamicDetail.content;
                        recommendModel.video_duration = reCommendModel.dynamicDetail.video_duration;
                        recommendModel.is_attention = reCommendModel.dynamicDetail.is_attention;
                        recommendModel.is_praise = reCommendModel.dynamicDetail.is_praise;
                        recommendModel.p_uid = reCommendModel.dynamicDetail.p_uid;
                        recommendModel.praisenums = reCommendModel.dynamicDetail.praisenums;
                        recommendModel.video_id = reCommendModel.dynamicDetail.video_id;
                        recommendModel.u_time = reCommendModel.dynamicDetail.u_time;
                        recommendModel.showTime = reCommendModel.dynamicDetail.showTime;
                        recommendModel.id = reCommendModel.dynamicDetail.id;
                        recommendModel.planner_name = reCommendModel.dynamicDetail.planner.getName();
                        recommendModel.image = reCommendModel.dynamicDetail.getPlanner().getImage();
                        // The cover URL comes from the first image entry, and only when the image
                        // list is non-empty.
                        if (reCommendModel.dynamicDetail.getImgurl() != null && !reCommendModel.dynamicDetail.getImgurl().isEmpty())
                            recommendModel.url = reCommendModel.dynamicDetail.getImgurl().get(0).url;
                        recommendModel.planner_tab = reCommendModel.dynamicDetail.getPlanner_tab();
                        recommendModel.unique_value = reCommendModel.dynamicDetail.unique_value;
                        ModuleProtocolUtils.getCommonModuleProtocol(context).turnToLcsMoreVideoActivity(context, recommendModel, true);
                    }
                });
            } else {
                final ReCommendModel reCommendModel = mDatas.get(position);
                if (reCommendModel == null) return;
                // This subject-detail report runs on each bind of the row, not on a click, and
                // uses an empty id when dynamicDetail is null.
                if (from==FROM_SUBJECT_DETAIL) {
                    String vid = reCommendModel.dynamicDetail==null?"":reCommendModel.dynamicDetail.video_id;
                    EventSender.sendAppClick(new ReportEvent().setMessageId(vid).setElementContent("主题_主题详情页_播放视频").setMessageType("5"));
                }

                holder.setOnPlayclickListener(new VideoViewHolder.onPlayListener() {
                    @Override
                    public void onplayclick(int clickPosition) {
                        VideoUtils.playTime= System.currentTimeMillis();
                        VideoUtils.title = mDatas.get(position).dynamicDetail.getContent();
                        updatePlayPosition(position);
                        VideoUtils.getVideoUrl(mDatas.get(position).dynamicDetail.getVideo_id(), (Activity) context, new VideoUtils.OnLoadListener() {
                            @Override
                            public void onSuccess(String url) {
                                // mListPlayLogic is null-checked because setAdapter creates it
                                // only for contexts other than the recommend feed and the
                                // more-video list.
                                if (mListPlayLogic != null) {
                                    mListPlayLogic.playPosition(position, url);
                                }

                                if (from == FROM_PLANNER_DYNIC) {
                                    DynamicDetailModel dynamicDetailModel = mDatas.get(position).dynamicDetail;
                                    EventSender.sendEvent(new AppClickEvent().setElementContent("理财师主页_直播tab_视频").setLcsId(dynamicDetailModel.p_uid)
                                            .setLcsName(dynamicDetailModel.name).setMessageTitle(dynamicDetailModel.content).setMessageId(dynamicDetailModel.getVideo_id())
                                            .setMessageType("1").setLcsId(dynamicDetailModel.planner == null?"":dynamicDetailModel.planner.getP_uid()).setLcsName(dynamicDetailModel.planner == null?"":dynamicDetailModel.planner.getPlanner_name()));
                                }

                            }

                            @Override
                            public void onFail(String error) {

                            }
                        });
                    }
                });
            }
            // Data is set after the listeners are installed, so the holder already has them when
            // it fills the row.
            holder.setViewData(mDatas.get(position).dynamicDetail, position, context, activity);
        } else if (viewType == PLANNER_ITEM_TYPE) {
            // Planner rows forward both callbacks to the listener set through
            // setOnPlannerPageClickListener, when one is set.
            PlannerDetailViewHolder holder = (PlannerDetailViewHolder) baseViewHolder;
            holder.setViewData(mDatas.get(position).plannerList);
            holder.plannerView.setOnPlannerPageClickListener(new LcsHomePlannerView.OnPlannerPageClickListener() {
                @Override
                public void attentionClick(View v, String planner_id, int attention_status) {
                    // If isToLogin returns true, the follow click stops here; otherwise the row is
                    // redrawn before the outer listener hears of it.
                    boolean isToLogin = ModuleProtocolUtils.getBaseApp(FrameworkApp.getInstance()).getCommonModuleProtocol().isToLogin(activity);
                    if (isToLogin) {
                        return;
                    }
                    adapter.notifyItemChanged(position);
                    if (onPlannerPageClickListener != null) {
                        onPlannerPageClickListener.attentionClick(v, planner_id, attention_status);
                    }
                }

                @Override
                public void pageClick(View v, String planner_id, PlannerInfoModel plannerInfoModel) {
                    if (onPlannerPageClickListener != null) {
                        onPlannerPageClickListener.pageClick(v, planner_id, plannerInfoModel);
                    }
                }
            });
        } else if (viewType == ASK_ITEM_TYPE) {
            AskDetailViewHolder holder = (AskDetailViewHolder) baseViewHolder;
            holder.setViewData(mDatas.get(position).askDetail);
            holder.itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Opens the question detail with the question id as the string value q_id; a
                    // row with no askDetail ignores the click.
                    if (mDatas.get(position).askDetail != null) {
                        Map<String, Object> data = new HashMap<>();
                        AskDetailModel askDetailModel = mDatas.get(position).askDetail;
                        data.put("q_id", mDatas.get(position).askDetail.id + "");
                        ModuleProtocolUtils.getBaseApp(FrameworkApp.getInstance()).agreementData.turn2Activity(activity, CircleEnum.ASK_DETAIL, data);
                    }
                }
            });
        } else if (viewType == PLAN_ITEM_TYPE) {
            PlannDetailViewHolder holder = (PlannDetailViewHolder) baseViewHolder;
            holder.setViewData(mDatas.get(position).planDetail);
            holder.itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // planDetail must be non-null; its id and title are wrapped in an
                    // MPlanBaseModel and passed as pln_model to the plan-detail screen.
                    java.util.Map<java.lang.String, java.lang.Object> data = new java.util.HashMap(1);
                    MPlanBaseModel mPlanBaseModel = new MPlanBaseModel();
                    mPlanBaseModel.pln_id = mDatas.get(position).planDetail.id;
                    mPlanBaseModel.setName(mDatas.get(position).planDetail.title);
                    data.put("pln_model", mPlanBaseModel);
                    ModuleProtocolUtils.getBaseApp(FrameworkApp.getInstance()).agreementData.turn2Activity(activity, CircleEnum.PLAN_DETAIL, data);
                }
            });
        } else if (viewType == PACKAGE_ITEM_TYPE) {
            PackageDetailViewHolder holder = (PackageDetailViewHolder) baseViewHolder;
            holder.setViewData(mDatas.get(position).packageDetail);
            holder.itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The package id is converted to a string for the detail screen, and a row
                    // without packageDetail ignores the click.
                    if (mDatas.get(position).packageDetail != null) {
                        ModuleProtocolUtils.getBaseApp(FrameworkApp.getInstance()).getCommonModuleProtocol().turntoPointBagDetailActivity(activity, String.valueOf(mDatas.get(position).packageDetail.id));
                    }
                }
            });
        } else if (viewType == COURSE_ITEM_TYPE) {
            // Course rows set no listener here. The row view and a route model of type "course",
            // carrying the course id and course type, are handed to entranceclicklistener, and
            // only when courseDetail exists.
            CourseDetailViewHolder holder = (CourseDetailViewHolder) baseViewHolder;
            holder.setViewData(mDatas.get(position).courseDetail);
            if (mDatas.get(position).courseDetail != null) {
                TalkTopModel data = new TalkTopModel();
                data.setRoute(new TalkTopRouteModel());
                data.getRoute().setType("course");
                data.setCourse_type(mDatas.get(position).courseDetail.course_type);

                data.getRoute().setRelation_id(mDatas.get(position).courseDetail.course_id);
                ModuleProtocolUtils.getBaseApp(FrameworkApp.getInstance()).getCommonModuleProtocol().entranceclicklistener(activity, holder.itemView, data, 0);
            }
        } else if (viewType == HOT_ITEM_TYPE) {
            HotDetailViewHolder holder = (HotDetailViewHolder) baseViewHolder;
            holder.setViewData(mDatas.get(position).hotDetail);
            holder.itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The id is always concatenated with "", so the emptiness check can only fail
                    // for a null hotDetail.
                    if (mDatas.get(position).hotDetail == null || TextUtils.isEmpty(mDatas.get(position).hotDetail.id + "")) {
                        return;
                    }
                    ModuleProtocolUtils.getCommonModuleProtocol(FrameworkApp.getInstance()).turn2HotSpotDetailActivity(activity, mDatas.get(position).hotDetail.id + "");
                }
            });
        } else if (viewType == BANNER_ITEM_TYPE) {
            BannerDetailViewHolder holder = (BannerDetailViewHolder) baseViewHolder;
            holder.setViewData(mDatas.get(position).bannerDetail);
            // The banner row view and banner data are passed to setgpsclicklistener with the
            // argument 1; this branch sets no click handler of its own.
            ModuleProtocolUtils.getBaseApp(FrameworkApp.getInstance()).getCommonModuleProtocol().setgpsclicklistener(activity, holder.itemView, mDatas.get(position).bannerDetail, 1);
        } else if (viewType == VIP_ITEM_TYPE) {
            VipViewHolder holder = (VipViewHolder) baseViewHolder;
            holder.setViewData(mDatas.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If isToLogin returns true, the click stops here; otherwise the row's url
                    // opens in a link page titled "VIP服务" when the url is non-empty.
                    boolean isToLogin = ModuleProtocolUtils.getBaseApp(FrameworkApp.getInstance()).getCommonModuleProtocol().isToLogin(FrameworkApp.getInstance());
                    if (isToLogin) {
                        return;
                    }
                    if (!TextUtils.isEmpty(mDatas.get(position).url)) {
                        ModuleProtocolUtils.getBaseApp(FrameworkApp.getInstance()).getCommonModuleProtocol().turn2LinkDetailActivity(context, mDatas.get(position).url, "VIP服务", "", false);
                    }
                }
            });

        } else if (viewType == STOCK_ITEM_TYPE) {
            // Stock rows only display data; they receive the server time and their record and get
            // no listeners.
            StockDynamicViewHolder holder = (StockDynamicViewHolder) baseViewHolder;
            TaoguRecordDetail taoguRecordDetail = mDatas.get(position).taoguRecordDetail;
            holder.setNowTime(systemTime);
            holder.setViewData(taoguRecordDetail);
        } else if (viewType == RECOMMEND_VIEW_ITEM_TYPE) {
            // Matches the view-row branch for the recommend and subject contexts. The praise tap
            // works the same way, and the row click sends subject reports and then opens the view
            // detail, with no planner-tab event.
            final NewViewDetailViewHolder holder = (NewViewDetailViewHolder) baseViewHolder;
            holder.setViewData(viewDetailModel);
            holder.view_link_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new OnViewPointPraiseClickListener(activity,
                            holder.view_link_txt, viewDetailModel.id + "", position, viewDetailModel.is_praise, viewDetailModel.praise_num);
                }
            });
            holder.itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    ViewDetailModel data = viewDetailModel;
                    if (data == null) return;
                    // id is converted once here and reused as v_id for the detail screen.
                    String v_id = String.valueOf(data.id);
                    if (from == FROM_SUBJECT) {
                        EventSender.sendAppClick(new ReportEvent().setMessageId(data.id+"").setElementContent("主题_点击深度好文").setMessageType("5").setMessageTitle(data.title).setLcsId(data.p_uid));
                    }else if (from == FROM_SUBJECT_DETAIL) {
                        EventSender.sendAppClick(new ReportEvent().setMessageId(data.id+"").setElementContent("主题_主题详情页_点击内容").setMessageTitle(data.title).setMessageType("0").setLcsId(data.p_uid));
                    }

                    Map<String, Object> map = new HashMap<>();
                    map.put("v_id", v_id);
                    map.put("title", data.title);
                    ModuleProtocolUtils.getBaseApp(activity).agreementData.turn2Activity(activity, CircleEnum.VIEW_DETAIL, map);

                }
            });
        } else if (viewType == NEWS_ITEM) {
            NewsDetailViewHolder holder = (NewsDetailViewHolder) baseViewHolder;
            holder.setViewData(mDatas.get(position).newDetail);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final NewDetailModel data = mDatas.get(position).newDetail;
                    if (data == null) return;
                    // News has no numeric id in these reports, so the article url is sent as the
                    // message id and the planner id is left empty.
                    if (from == FROM_SUBJECT) {
                        EventSender.sendAppClick(new ReportEvent().setMessageId(data.url).setElementContent("主题_点击深度好文").setMessageType("5").setMessageTitle(data.title).setLcsId(""));
                    }else if (from == FROM_SUBJECT_DETAIL) {
                        EventSender.sendAppClick(new ReportEvent().setMessageId(data.url).setElementContent("主题_主题详情页_点击内容").setMessageTitle(data.title).setMessageType("3").setLcsId(""));
                    }

                    // Only a news item with a non-empty url opens; otherwise a toast is shown. The
                    // url, image, title, type "news" and the item id go to the news screen.
                    if (mDatas.get(position).newDetail != null && !TextUtils.isEmpty(mDatas.get(position).newDetail.url)) {
                        Map<String, Object> paramas = new HashMap<>(1);
                        paramas.put("New_url", mDatas.get(position).newDetail.url);
                        paramas.put("share_ic_url", mDatas.get(position).newDetail.image);
                        paramas.put("title", mDatas.get(position).newDetail.title);
                        paramas.put("type", "news");
                        paramas.put("relation_id",data.id);
                        // The screen is opened from the clicked view's own context rather than the
                        // stored activity.
                        ModuleProtocolUtils.getBaseApp(v.getContext()).agreementData.turn2Activity(v.getContext(), CircleEnum.PRODUCT_NEWS, paramas);
                    } else {
                        ToastUtil.showToast("未找到新闻详情");
                    }
                }
            });
        } else if (viewType == TYPE_MORE_VIDEO) {
            final VideoMoreViewHolder holder = (VideoMoreViewHolder) baseViewHolder;
            // Sizes the video box the same way updateWH does, for the more-video holder type.
            updateWH2(holder);
            holder.setNowTime(systemTime);
            holder.setOnPlayclickListener(new VideoMoreViewHolder.onPlayListener() {
                @Override
                public void onplayclick(int clickPosition) {
                    // Clears the obscured flag on the row that was playing and redraws it, so only
                    // one row shows as playing at a time.
                    if (video_positon != -1){
                        mDatas.get(video_positon).dynamicDetail.video_obscuration = false;
                        adapter.notifyItemChanged(video_positon);
                    }

                    DataSource dataSource = AssistPlayer.get().getDataSource();
                    String vid = mDatas.get(position).dynamicDetail.getVideo_id();
                    // Reuse path: on the first click, at row 0, when AssistPlayer already holds a
                    // source whose sid equals this row's video id, the player is attached to this
                    // row's container without fetching a URL again. For example, arriving with
                    // video X playing and tapping row 0 holding X reuses it once; a later tap
                    // refetches.
                    if (position == 0 && !isFirst && dataSource != null && TextUtils.equals(dataSource.getSid(), vid)) {
                        mDatas.get(position).dynamicDetail.video_obscuration = true;
                        video_positon = position;
                        isFirst =true;
                        AssistPlayer.get().play(holder.layoutContainer, null);
                    } else {
                        isFirst =true;
                        mDatas.get(position).dynamicDetail.video_obscuration = true;
                        video_positon = position;
                        adapter.notifyItemChanged(position);
                        VideoUtils.playTime= System.currentTimeMillis();
                        VideoUtils.title = mDatas.get(position).dynamicDetail.getContent();
                        updatePlayPosition(position);
                        VideoUtils.getVideoUrl(vid, (Activity) context, new VideoUtils.OnLoadListener() {
                            @Override
                            public void onSuccess(String url) {
                                // The URL arrives asynchronously, so playback starts only if the
                                // activity is still alive and the more-video play logic exists.
                                if (activity != null && !activity.isDestroyed() && !activity.isFinishing() && moreVideoPlayLogic != null) {
                                    moreVideoPlayLogic.playPosition(position, url);
                                }
                            }

                            @Override
                            public void onFail(String error) {

                            }
                        });
                    }

                }
            });
            // Data is set after the play listener so the holder has it when the row is filled.
            holder.setViewData(mDatas.get(position).dynamicDetail, position, context);
        } else if (viewType == TYPE_HOME_HEADER) {
            HomeHeaderViewHolder holder = (HomeHeaderViewHolder) baseViewHolder;
            holder.setViewData(mDatas.get(position), position);
        }else if (viewType == TYPE_SUBJECT_CONTENT_TITLE) {
            SubjectTitleViewHolder holder = (SubjectTitleViewHolder) baseViewHolder;
            holder.setViewData(mDatas.get(position));
        }
    }

    /**
     * Row index of the more-video item marked as playing; -1 means no row has been marked yet.
     */
    private int video_positon = -1;

    /**
     * Turns an item's type string into a view-type id, with some types depending on `from`. Empty
     * or unknown strings give 0, the VIEW_ITEM_TYPE layout.
     */
    private int getIntType(String type, int position) {
        if (TextUtils.isEmpty(type)) {
            return 0;
        }
        switch (type) {
            case "view":
                // "view" rows use the newer view layout in the recommend and subject contexts and
                // the older one everywhere else.
                if (from==FROM_RECOMMEND||from==FROM_SUBJECT||from==FROM_SUBJECT_DETAIL) {
                    return RECOMMEND_VIEW_ITEM_TYPE;
                }
                return VIEW_ITEM_TYPE;
            case "dynamic":
                // A dynamic with a non-empty video id becomes a video row, and in the more-video
                // context every dynamic becomes a more-video row whatever its video id. Example:
                // with a video id and from FROM_HOME_NEWS the result is 12. dynamicDetail must be
                // non-null for "dynamic" entries.
                int viewType = DYNAMIC_ITEM_TYPE;
                if (!TextUtils.isEmpty(mDatas.get(position).dynamicDetail.getVideo_id())) {
                    viewType = VIDEO_ITEM_TYPE;
                }
                if (from == FROM_MORE_VIDEO) {
                    viewType = TYPE_MORE_VIDEO;
                }
                return viewType;
            case "planner":
                return PLANNER_ITEM_TYPE;
            case "ask":
                return ASK_ITEM_TYPE;
            case "plan":
                return PLAN_ITEM_TYPE;
            case "package":
                return PACKAGE_ITEM_TYPE;
            case "course":
                return COURSE_ITEM_TYPE;
            case "hot":
                return HOT_ITEM_TYPE;
            case "banner":
                return BANNER_ITEM_TYPE;
            case "silk":
                return SILK_ITEM_TYPE;
            case "taoguRecord":
                return STOCK_ITEM_TYPE;
            case "openVip":
                return VIP_ITEM_TYPE;
            case "video":
                return VIDEO_ITEM_TYPE;
            case "new":
                return NEWS_ITEM;
            case "header":
                return TYPE_HOME_HEADER;
            case "subject_ARTICLE":
                return TYPE_HOME_SUBJECT_ARTICLE_TITLE;
            case "subject_content_title":
                return TYPE_SUBJECT_CONTENT_TITLE;
            default:
                return 0;
        }
    }

    /**
     * Receives follow and page clicks from planner rows bound in onBindViewHolder.
     */
    public void setOnPlannerPageClickListener(LcsHomePlannerView.OnPlannerPageClickListener onPlannerPageClickListener) {
        this.onPlannerPageClickListener = onPlannerPageClickListener;
    }

    /**
     * Returns a fixed label when dataType is "view2New" or "dynamic2New". Otherwise it returns the
     * first tag, or "" when tags are null or empty; a null model also gives "".
     */
    private String getType_of_Label(com.sina.licaishi_library.model.DynamicDetailModel dynamicDetailModel) {
        if (dynamicDetailModel == null) return "";
        if (!TextUtils.equals("view2New", dynamicDetailModel.dataType) && !TextUtils.equals("dynamic2New", dynamicDetailModel.dataType)) {
            if (dynamicDetailModel.tag == null || dynamicDetailModel.tag.length == 0) {
                return "";
            } else {
                return dynamicDetailModel.tag[0];
            }
        }
        return "白名单";
    }

    /**
     * Same rule as the dynamic overload, applied to a view model whose tags are a List instead of
     * an array.
     */
    private String getType_of_Label(com.sina.licaishi_library.model.ViewDetailModel viewDetailModel) {
        if (viewDetailModel == null) return "";
        if (!TextUtils.equals("view2New", viewDetailModel.dataType) && !TextUtils.equals("dynamic2New", viewDetailModel.dataType)) {
            if (viewDetailModel.tag == null || viewDetailModel.tag.size() == 0) {
                return "";
            } else {
                return viewDetailModel.tag.get(0);
            }
        }
        return "白名单";
    }


    /**
     * Also stores the server time that holders read through setNowTime. Unlike the two-argument
     * form, it always calls notifyDataSetChanged, even when appending, and needs setAdapter to
     * have run first.
     */
    public void refreshData(ArrayList<ReCommendModel> list, boolean refresh, String systemTime) {
        this.systemTime = systemTime;
        this.refresh = refresh;

        // With a list already held, it is cleared on refresh and then extended with the new rows,
        // so `list` must be non-null on this path.
        if (this.mDatas != null) {
            if (refresh) {
                this.mDatas.clear();
            }
            this.mDatas.addAll(list);
        } else {
            this.mDatas = list;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets the video box to the width measured in setAdapter and to 200 dp converted through
     * DimensionUtils.dp2px. The layout params are changed and then reapplied so the new size takes
     * effect.
     */
    private void updateWH(VideoViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.layoutBox.getLayoutParams();
        layoutParams.width = mScreenUseW;
        layoutParams.height = DimensionUtils.dp2px(context, 200);
        holder.layoutBox.setLayoutParams(layoutParams);
    }

    /**
     * Same sizing as updateWH, for the more-video holder, which exposes its own layoutBox.
     */
    private void updateWH2(VideoMoreViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.layoutBox.getLayoutParams();
        layoutParams.width = mScreenUseW;
        layoutParams.height = DimensionUtils.dp2px(context, 200);
        holder.layoutBox.setLayoutParams(layoutParams);
    }

}
