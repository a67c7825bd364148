/*
 * Turns a list of MsgModel messages into RecyclerView rows for service notifications and group
 * messages. getItemViewType takes the model's type, and for group messages (type 20) adds the
 * "type" field of content_client times 100, which gives 120, 220, 320 or 420. getViewHolder
 * inflates one layout per view type. onBindViewHolder then either builds one HTML string for the
 * general notification layout, or fills the shared planner header followed by a body for text,
 * viewpoint package, plan or coupon. A row shows its time line when it is the first row, or when
 * LcsUtil.compareMsgTime says its time differs from the row before. Clicks are posted to the
 * Handler given to the constructor, and setAdapter must be called before refreshData or addData
 * because both notify mAdapter.
 */
package cn.bravelix.perofficial.ui.intermediary;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bravelix.perofficial.model.MsgContentModel;
import cn.bravelix.perofficial.model.MsgModel;
import cn.bravelix.perofficial.model.PlannerGradeInfoMOdel;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import cn.bravelix.perofficial.util.LcsUtil;

import com.android.uilib.adapter.IRecyclerViewIntermediary;
import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.util.ImageUrlUtil;
import com.pelrezo.framework.Constants2;
import com.pelrezo.framework.util.DateUtil;
import com.pelrezo.framework.util.DateUtils2;
import com.pelrezo.framework.util.HtmlColorUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中服务通知Intermediary
 */
@NBSInstrumented
public class MsgServiceNotificationIntermediary implements IRecyclerViewIntermediary {

    /**
     * Needed for resources (colours, strings) and as the starting context for planner detail
     * navigation; the inflater is also built from it.
     */
    private Context context;
    /**
     * Receives one Message per row click from UserClickListener; it must be non-null before any
     * row can be clicked.
     */
    private Handler mHandler;
    /**
     * Assigned only through setAdapter; refreshData and addData dereference it, so calling either
     * before setAdapter fails.
     */
    private RecyclerViewHeaderFooterAdapter mAdapter;
    /**
     * Backing list owned by this intermediary. Adapter positions index straight into it, and the
     * time-line logic reads position - 1 from it, so its order is the display order.
     */
    private List<MsgModel> msgModelList;
    private LayoutInflater inflater;

    /**
     * Shared ImageLoader singleton, used for planner photos and package images.
     */
    private ImageLoader imageLoader;
    /**
     * These values match the raw MsgModel type and, for types 1 to 9, the inner "type" read by the
     * type-3 branch of renderGeneralTextData. Of them, only 3, 15, 17 and 19 get a holder from
     * getViewHolder.
     */
    public static final int INDEX_DRAWBACK_SUCCESS = 1;//退款成功
    public static final int INDEX_DRAWBACK_FAIL = 2;//退款失败
    public static final int INDEX_CUSTOMER_PRIVILEGE = 3;
    public static final int INDEX_VIEWPOINT_CHARGE = 4;//开始观点包收费提醒
    public static final int INDEX_VIEWPOINT_EXPIRE = 5;//即将到期
    public static final int INDEX_VIEWPOINT_EXPIRED = 6;//已经到期
    public static final int INDEX_SUBSCRIBE_PKG = 7;//已成功订阅观点包
    public static final int INDEX_PURCHASE_PLAN = 8;//已成功购买计划
    public static final int INDEX_COUPON_EXPIRE = 9;//优惠券即将到期
    public static final int INDEX_PLAN_STATE = 15;//计划通知
    public static final int INDEX_PLAN_EVALUATE = 17;//计划评价
    public static final int INDEX_VIEW_EVALUATE = 19;//观点评价
    /**
     * Base for group view types: getItemViewType adds inner type × 100 to this value, so inner
     * type 2 gives 220.
     */
    public static final int INDEX_MSG_GROUP = 20;//分组消息
    /**
     * Always two decimals with a dot separator: Locale.US symbols keep a comma out on devices that
     * use one, so 12.5 is rendered as "12.50".
     */
    private DecimalFormat decimalFormat;
    /**
     * The handler must be ready to receive clicks. The adapter is attached later through
     * setAdapter, and the list starts empty.
     */
    public MsgServiceNotificationIntermediary(Context context, Handler handler) {

        this.context = context;
        this.mHandler = handler;
        inflater = LayoutInflater.from(context);
        msgModelList = new ArrayList<>();
        imageLoader = ImageLoader.getInstance();
        decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
    }

    public void setAdapter(RecyclerViewHeaderFooterAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * 刷新数据
     *
     * @param msgModelList 消息列表
     */
    public void refreshData(List<MsgModel> msgModelList) {

        if (msgModelList != null) {
            this.msgModelList.clear();
            this.msgModelList.addAll(msgModelList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends to the end of the current rows. A null list is ignored, and the full data-set
     * refresh rebinds every row, including the time lines of the old ones.
     */
    public void addData(List<MsgModel> msgModelList) {

        if (msgModelList != null) {
            this.msgModelList.addAll(msgModelList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        if (msgModelList != null && !msgModelList.isEmpty()) {
            return msgModelList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (msgModelList != null && !msgModelList.isEmpty()) {
            return msgModelList.get(position);
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
        case INDEX_CUSTOMER_PRIVILEGE:
        case INDEX_PLAN_STATE:
        case INDEX_PLAN_EVALUATE:
        case INDEX_VIEW_EVALUATE:
            return new GeneralNotificationViewHolder(inflater.inflate(R.layout.item_msg_service_notification, parent, false));

            // 20 + 1 × 100: a group message whose inner type is 1, shown with the text-only group
            // layout.
            case 120:
                return new BaseGroupViewHolder(inflater.inflate(R.layout.item_msg_group_text_layout, parent, false));
            case 220:
                return new GroupPkgViewHolder(inflater.inflate(R.layout.item_msg_group_viewpkg_layout, parent, false));
            case 320:
                return new GroupPlanViewHolder(inflater.inflate(R.layout.item_msg_group_plan_layout, parent, false));
            case 420:
                return new GroupCouponViewHolder(inflater.inflate(R.layout.item_msg_group_coupon_layout, parent, false));

            default:

                return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type = msgModelList.get(position).getType();
        if (type == 20){
            try {
                JSONObject jb = new JSONObject(msgModelList.get(position).getContent_client());
                int temp = jb.optInt("type");
                type = type + temp * 100;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {


        switch (getItemViewType(position)) {
            case INDEX_CUSTOMER_PRIVILEGE:
            case INDEX_PLAN_STATE:
            case INDEX_PLAN_EVALUATE:
            case INDEX_VIEW_EVALUATE:
            default:
                // Passes the raw view type so renderGeneralTextData can pick the text template for
                // 3, 15, 17 or 19.
                renderGeneralTextData(getItemViewType(position), msgModelList.get(position), (GeneralNotificationViewHolder) viewHolder, position);
                break;

            case 120://分组消息 文本
                renderBaseGroupTextData(msgModelList.get(position), (BaseGroupViewHolder) viewHolder, position);
                break;
            case 220://分组消息 观点包
                renderPkgViewTextData(msgModelList.get(position), (GroupPkgViewHolder) viewHolder, position);
                break;
            case 320://分组消息 计划
                renderPlanTextData(msgModelList.get(position), (GroupPlanViewHolder) viewHolder, position);
                break;
            case 420://分组消息 优惠券
                renderCouponTextData(msgModelList.get(position), (GroupCouponViewHolder) viewHolder, position);
                break;
        }


    }

    /**
     * Parses content_client into a fresh JSONObject. Returns null both for empty text and for text
     * that is not valid JSON, after printing the stack trace.
     */
    private JSONObject getJsonByModel(MsgModel model){
        JSONObject json = null;
        if (!TextUtils.isEmpty(model.getContent_client())) {
            try {
                json = new JSONObject(model.getContent_client());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * Reads a key with a typed fallback. A present, non-null value is returned as stored;
     * otherwise a new instance from the no-arg constructor of clazz is returned, so String.class
     * yields "" and JSONObject.class yields an empty object. The cast is unchecked, so the stored
     * value must already be of type T.
     */
    private <T> T getValueByJsonKey(JSONObject jsonObject, String key, Class<T> clazz){
        Object object = null;
        // A key mapped to JSON null counts as absent and takes the default-instance path.
        if (jsonObject.has(key) && !jsonObject.isNull(key)){
            try {
                object = jsonObject.opt(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // If the class cannot be built with a no-arg constructor, the stack trace is printed and
        // null is returned.
        if (object == null){
            try {
                object = clazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return (T)object;

    }


    /**
     * 分组消息Item
     *
     * @param msgModel 消息实体类
     */
    private void renderBaseGroupTextData(MsgModel msgModel, BaseGroupViewHolder viewHolder, final int poistion) {
        if (msgModel != null) {
             // Parsed once here and captured as final by the click listener below, so the planner
             // id is read from this JSON when the image is tapped.
             final JSONObject json = getJsonByModel(msgModel);
             viewHolder.push_txt.setText(getValueByJsonKey(json,"content",String.class));

            viewHolder.planner_name.setText(getValueByJsonKey(json,"p_name",String.class));
            viewHolder.planner_company.setText(getValueByJsonKey(json,"p_company",String.class));
            // The planner photo URL comes from "p_image" and is drawn with the shared display
            // options from Constants2.
            imageLoader.displayImage(getValueByJsonKey(json,"p_image",String.class), viewHolder.planner_photo, Constants2.radiu_360_options);

            // Without "p_grade_info" both star views are left as they were. A recycled holder
            // therefore keeps the stars of whatever row it showed before.
            if (json.has("p_grade_info")) {

                // The grade object is turned back into JSON text, and Gson binds it to
                // PlannerGradeInfoMOdel so the status and grade strings can be compared.
                JSONObject jsonObject = getValueByJsonKey(json, "p_grade_info", JSONObject.class);
                String jsonString = !(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) jsonObject);
                PlannerGradeInfoMOdel gradeModel = new Gson().fromJson(jsonString, PlannerGradeInfoMOdel.class);
                // Plan grade: status "0" selects the red-star images and any other status the
                // grey-with-red images. In both sets, grade "0" hides the icon and "1" to "5"
                // picks the image with that many stars.
                if ("0".equals(gradeModel.getGrade_plan_status())) {//可见
                    if (!"0".equals(gradeModel.getGrade_plan())) {
                        viewHolder.planner_grade.setVisibility(View.VISIBLE);
                        // A grade outside "1" to "5" makes the icon visible but keeps its previous
                        // image.
                        switch (gradeModel.getGrade_plan()) {
                            case "1":
                                viewHolder.planner_grade.setImageResource(R.drawable.grade_redstar_small_one);
                                break;
                            case "2":
                                viewHolder.planner_grade.setImageResource(R.drawable.grade_redstar_small_two);
                                break;
                            case "3":
                                viewHolder.planner_grade.setImageResource(R.drawable.grade_redstar_small_three);
                                break;
                            case "4":
                                viewHolder.planner_grade.setImageResource(R.drawable.grade_redstar_small_four);
                                break;
                            case "5":
                                viewHolder.planner_grade.setImageResource(R.drawable.grade_redstar_small_five);
                                break;
                        }
                    } else {
                        viewHolder.planner_grade.setVisibility(View.GONE);
                    }
                } else {
                    // Non-"0" status: same grade mapping, drawn with the grey-with-red star set.
                    if (!"0".equals(gradeModel.getGrade_plan())) {
                        viewHolder.planner_grade.setVisibility(View.VISIBLE);
                        switch (gradeModel.getGrade_plan()) {
                            case "1":
                                viewHolder.planner_grade.setImageResource(R.drawable.grade_greystar_red_small_one);
                                break;
                            case "2":
                                viewHolder.planner_grade.setImageResource(R.drawable.grade_greystar_red_small_two);
                                break;
                            case "3":
                                viewHolder.planner_grade.setImageResource(R.drawable.grade_greystar_red_small_three);
                                break;
                            case "4":
                                viewHolder.planner_grade.setImageResource(R.drawable.grade_greystar_red_small_four);
                                break;
                            case "5":
                                viewHolder.planner_grade.setImageResource(R.drawable.grade_greystar_red_small_five);
                                break;
                        }
                    } else {
                        viewHolder.planner_grade.setVisibility(View.GONE);
                    }
                }

                // Package grade follows the same rule with its own images: status "0" uses yellow
                // stars, any other status grey stars, and grade "0" hides the icon.
                if ("0".equals(gradeModel.getGrade_pkg_status())) {//可见
                    if (!"0".equals(gradeModel.getGrade_pkg())) {
                        viewHolder.viewpkg_grade.setVisibility(View.VISIBLE);
                        switch (gradeModel.getGrade_pkg()) {
                            case "1":
                                viewHolder.viewpkg_grade.setImageResource(R.drawable.grade_yellowstar_small_one);
                                break;
                            case "2":
                                viewHolder.viewpkg_grade.setImageResource(R.drawable.grade_yellowstar_small_two);
                                break;
                            case "3":
                                viewHolder.viewpkg_grade.setImageResource(R.drawable.grade_yellowstar_small_three);
                                break;
                            case "4":
                                viewHolder.viewpkg_grade.setImageResource(R.drawable.grade_yellowstar_small_four);
                                break;
                            case "5":
                                viewHolder.viewpkg_grade.setImageResource(R.drawable.grade_yellowstar_small_five);
                                break;
                        }
                    } else {
                        viewHolder.viewpkg_grade.setVisibility(View.GONE);
                    }
                } else {
                    // Non-"0" package status: grades "1" to "5" use the grey star set.
                    if (!"0".equals(gradeModel.getGrade_pkg())) {
                        viewHolder.viewpkg_grade.setVisibility(View.VISIBLE);
                        switch (gradeModel.getGrade_pkg()) {
                            case "1":
                                viewHolder.viewpkg_grade.setImageResource(R.drawable.grade_greystar_small_one);
                                break;
                            case "2":
                                viewHolder.viewpkg_grade.setImageResource(R.drawable.grade_greystar_small_two);
                                break;
                            case "3":
                                viewHolder.viewpkg_grade.setImageResource(R.drawable.grade_greystar_small_three);
                                break;
                            case "4":
                                viewHolder.viewpkg_grade.setImageResource(R.drawable.grade_greystar_small_four);
                                break;
                            case "5":
                                viewHolder.viewpkg_grade.setImageResource(R.drawable.grade_greystar_small_five);
                                break;
                        }
                    } else {
                        viewHolder.viewpkg_grade.setVisibility(View.GONE);
                    }
                }
            }


            // Only the top image area opens the planner page. The rest of the row is handled by
            // the listener set in setGroupNotifationState.
            viewHolder.topimageclicklayout.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Instrumentation enter and exit calls wrap the navigation, and the auto-track
                    // call records the click afterwards.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Reads "p_uid" at click time from the captured JSON; a missing id arrives as
                    // "".
                    ActivityTurn2Control.turn2PlannerDetialActivity(getValueByJsonKey(json, "p_uid", String.class), context);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });



            // Passes msgModel.getType(), which is 20 for every group row, not the composite 120 to
            // 420. The handler therefore gets what = 20 for all group clicks.
            setGroupNotifationState(poistion, viewHolder, msgModel, msgModel.getP_time(), msgModel.getType());
        }

    }


    /**
     * 优惠券消息Item
     *
     * @param msgModel 消息实体类
     */
    private void renderCouponTextData(MsgModel msgModel, GroupCouponViewHolder viewHolder, final int poistion) {

        renderBaseGroupTextData(msgModel, viewHolder, poistion);

        if (msgModel != null) {
            JSONObject json = getJsonByModel(msgModel);
            String cpn_price = getValueByJsonKey(json, "cpn_price", String.class);

            // An empty price leaves coupon_money unset, so a recycled holder keeps the earlier
            // row's amount.
            if (!HtmlColorUtil.isEmpty(cpn_price)) {
                // Drops the fraction by truncation, so "99.9" shows as 99 and "50.00" as 50.
                int price = Float.valueOf(cpn_price).intValue();
                viewHolder.coupon_money.setText(price + "");
            }

            viewHolder.coupon_title.setText(getValueByJsonKey(json, "cpn_name", String.class));
            // A missing "cpn_type" arrives as "", which reaches the default case and clears the
            // label. Codes 0, 10, 21 and 30 get named labels.
            String type = getValueByJsonKey(json, "cpn_type", String.class);
            switch (type) {
                case "0":
                    viewHolder.coupon_type.setText("通用券");
                    break;
                case "10":
                    viewHolder.coupon_type.setText("问答券");
                    break;
                case "21":
                    viewHolder.coupon_type.setText("观点包券");
                    break;
                case "30":
                    viewHolder.coupon_type.setText("计划券");
                    break;
                default:
                    viewHolder.coupon_type.setText("");
                    break;
            }

            // Builds the validity range as a prefix, the formatted start, " - ", then the
            // formatted end. Both dates pass through DateUtil.formatDotDate, and a missing key
            // passes "" to it.
            viewHolder.coupon_time.setText("有效期：" + DateUtil.formatDotDate(getValueByJsonKey(json, "cpn_start_time", String.class)) + " - " +
                    DateUtil.formatDotDate(getValueByJsonKey(json, "cpn_validity_date", String.class)));
        }
    }

    /**
     * 计划消息Item
     *
     * @param msgModel 消息实体类
     */
    private void renderPlanTextData(MsgModel msgModel, GroupPlanViewHolder viewHolder, final int poistion) {

        renderBaseGroupTextData(msgModel, viewHolder, poistion);

        if (msgModel != null) {

            JSONObject json = getJsonByModel(msgModel);
            viewHolder.plan_title.setText(getValueByJsonKey(json, "pln_name", String.class));


            String plnStatus = getValueByJsonKey(json, "pln_status", String.class);
            // An empty status skips setPlanState, leaving the tag and figures from the holder's
            // earlier row. The status text must be an integer for Integer.valueOf.
            if (!TextUtils.isEmpty(plnStatus)) {
                setPlanState(Integer.valueOf(plnStatus), json, viewHolder);
            }

        }
    }


    /**
     * 观点包消息Item
     *
     * @param msgModel 消息实体类
     */
    private void renderPkgViewTextData(MsgModel msgModel, GroupPkgViewHolder viewHolder, final int poistion) {

        renderBaseGroupTextData(msgModel, viewHolder, poistion);


        if (msgModel != null) {

            JSONObject json = getJsonByModel(msgModel);
            viewHolder.pkg_name.setText(getValueByJsonKey(json, "v_title", String.class));
            // "v_p_time" is passed to DateUtils2.formatTime, with "" when the key is absent.
            viewHolder.pkg_time.setText(DateUtils2.formatTime(getValueByJsonKey(json, "v_p_time", String.class)));
            // JSONObject.isNull is true both for a missing key and for JSON null; either gives the
            // label with nothing after it. optString turns a numeric count into text, so 120 shows
            // as "120".
            viewHolder.reading_number.setText("阅读 " + (json.isNull("v_view_num") ? "" : json.optString("v_view_num")));

            // Image priority: "v_image" with the "140/" size argument, then "v_pkg_image" with
            // "200/", then a local drawable when both are empty.
            String imageUrl = getValueByJsonKey(json, "v_image", String.class);

            if(!TextUtils.isEmpty(imageUrl)) {
                imageLoader.displayImage(ImageUrlUtil.getImageUrl("140/", imageUrl), viewHolder.v_photo, Constants2.radiu_360_options);
            }else {
                if (!TextUtils.isEmpty(getValueByJsonKey(json, "v_pkg_image", String.class))) {
                    imageUrl = getValueByJsonKey(json, "v_pkg_image", String.class);
                    imageLoader.displayImage(ImageUrlUtil.getImageUrl("200/", imageUrl), viewHolder.v_photo, Constants2.radiu_360_options);
                } else {
                    viewHolder.v_photo.setImageResource(R.drawable.icon_msg_group_view);
                }
            }
        }
    }

    /**
     * 通用消息类型的Item
     *
     * @param msgModel 消息实体类
     */
    private void renderGeneralTextData(int type, MsgModel msgModel, GeneralNotificationViewHolder viewHolder, int position) {
        if (msgModel != null) {
            String itemDate = msgModel.getP_time();
            String itemDetailsJsonObject = msgModel.getContent_client();
            List<MsgContentModel> contentModelList = msgModel.getContent();
            JSONObject jsonObject = null;
            // The whole row is built inside one try. If content_client is empty or not valid JSON,
            // it is read as an empty object.
            try {
                // getJsonByModel only checks validity here. When it returns null, "{}" is parsed
                // instead, so every opt call below gets its default; for example, an empty
                // content_client makes optInt("type", -1) return -1.
                jsonObject = new JSONObject(getJsonByModel(msgModel) != null ? itemDetailsJsonObject : "{}");

                StringBuilder sb = new StringBuilder();
                // Default title, kept only where a branch does not replace it.
                String notificationTitle = "通知";

                switch (type) {
                    case 3:
                        // A missing inner type gives -1, which lands in the default branch built
                        // from getContent() segments.
                        int planType = jsonObject.optInt("type", -1);
                        switch (planType) {
                            case 1://已退款成功
                                notificationTitle = "交易通知";
                                sb.append("编号");
                                // HtmlColorUtil.wrapColor colours just the order number;
                                // Html.fromHtml in setNotifationState turns that into coloured
                                // text.
                                sb.append(HtmlColorUtil.wrapColor(jsonObject.optString("order_no", ""), "#ea5a3d"));
                                sb.append("的订单已退款成功，请查看您的账户。");
                                break;
                            case 2://已退款失败
                                notificationTitle = "交易通知";
                                sb.append("编号");
                                sb.append(HtmlColorUtil.wrapColor(jsonObject.optString("order_no", ""), "#ea5a3d"));
                                sb.append("的订单已退款失败，请联系客服处理失败订单。");
                                break;
                            case 3://老用户优先购买新一期计划
                                notificationTitle = "计划通知";
                                // Planner name and plan title are coloured; "查看详情" is coloured as
                                // a link-like cue, but the click goes to the whole row.
                                sb.append(HtmlColorUtil.wrapColor(jsonObject.optString("planner_name", ""), "#586c95"));
                                sb.append(" 发布了新一期计划");
                                sb.append(HtmlColorUtil.wrapColor("《" + jsonObject.optString("plan_name", "") + "》", "#586c95"));
                                sb.append("您拥有老用户特权可优先购买，");
                                sb.append(HtmlColorUtil.wrapColor("查看详情", "#586c95"));
                                break;
                            case 4://观点包开始收费
                                notificationTitle = "观点通知";
                                sb.append("您关注的");
                                sb.append(HtmlColorUtil.wrapColor("《" + jsonObject.optString("package_title", "") + "》", "#586c95"));
                                sb.append("观点包，将于");
                                // The charge time is inserted as stored, with no date formatting.
                                sb.append(jsonObject.optString("charge_time", ""));
                                sb.append("开始收费，可以选择包年/月获取更多服务，");
                                sb.append(HtmlColorUtil.wrapColor("查看详情", "#586c95"));
                                break;
                            case 5://观点包即将到期
                                notificationTitle = "观点通知";
                                sb.append("您购买的");
                                sb.append(HtmlColorUtil.wrapColor("《" + jsonObject.optString("package_title", "") + "》", "#586c95"));
                                sb.append("观点包");
                                // The day count is inserted as stored; a missing value leaves an
                                // empty gap before "天后到期".
                                sb.append(jsonObject.optString("day", ""));
                                sb.append("天后到期，为保证服务，请尽快续费，");
                                sb.append(HtmlColorUtil.wrapColor("查看详情", "#586c95"));
                                break;
                            case 6://观点包已经到期
                                notificationTitle = "观点通知";
                                sb.append("您购买的");
                                sb.append(HtmlColorUtil.wrapColor("《" + jsonObject.optString("package_title", "") + "》", "#586c95"));
                                sb.append("观点包已经到期，为保证服务，请尽快续费，");
                                sb.append(HtmlColorUtil.wrapColor("查看详情", "#586c95"));
                                break;
                            case 7://已成功订阅观点包
                                notificationTitle = "观点通知";
                                sb.append("您已成功购买观点包");
                                sb.append(HtmlColorUtil.wrapColor("《" + jsonObject.optString("pkg_name", "") + "》", "#586c95"));
                                sb.append("，我们将实时提醒您观点包更新动态，请及时到");
                                sb.append(HtmlColorUtil.wrapColor("消息-已购观点", "#ea5a3d"));
                                sb.append("查看！");
                                break;
                            case 8://已成功购买计划
                                notificationTitle = "计划通知";
                                sb.append("您已成功购买计划");
                                sb.append(HtmlColorUtil.wrapColor("《" + jsonObject.optString("pln_name", "") + "》", "#586c95"));
                                sb.append("，我们将实时提醒您理财师的操作动态，请及时到");
                                sb.append(HtmlColorUtil.wrapColor("消息-已购计划", "#ea5a3d"));
                                sb.append("查看新消息！");
                                break;
                            case 9://优惠券即将到期
                                notificationTitle = "优惠券通知";

                                // "type2" defaults to "1", which no case matches, so the name
                                // stays "优惠券". The price defaults to "--", and a missing "e_time"
                                // gives "".
                                String coupon_name = "优惠券";
                                String e_time = jsonObject.optString("e_time");
                                String cpn_type2 = jsonObject.optString("type2", "1");
                                switch (cpn_type2) {
                                    case "0":
                                        coupon_name = "通用券";
                                        break;
                                    case "10":
                                        coupon_name = "问答券";
                                        break;
                                    case "21":
                                        coupon_name = "观点券";
                                        break;
                                    case "30":
                                        coupon_name = "计划券";
                                        break;
                                    default:
                                        break;
                                }


                                sb.append("您有一张");
                                sb.append(jsonObject.optString("planner_name", ""));
                                sb.append("的");
                                sb.append(HtmlColorUtil.wrapColor(jsonObject.optString("coupon_price", "--") + "元", "#ea5a3d"));
                                sb.append(coupon_name);
                                sb.append(e_time);
                                sb.append("将到期，请及时到");
                                sb.append(HtmlColorUtil.wrapColor("我的-优惠券", "#ea5a3d"));
                                sb.append("查看！");
                                break;
                            default:
                                // 第三段内容高亮显示
                                for (int i = 0; contentModelList != null && i < contentModelList.size(); i++) {
                                    if (i == 2) {
                                        sb.append(HtmlColorUtil.wrapColor(contentModelList.get(i).getValue(), "#ea5a3d"));
                                    } else {
                                        sb.append(contentModelList.get(i).getValue());
                                    }
                                }
                                break;
                        }
                        // For type 3 the inner type (1 to 9, or -1), not 3, becomes the click's
                        // what, so the handler branches on it.
                        setNotifationState(position, viewHolder, msgModel, itemDate, notificationTitle, planType, sb);
                        break;
                    case 15:
                        // Missing keys leave these as "", and the replacements below then look for
                        // "《》" and skip the date step.
                        String plan_name = "";
                        String start_date = "";
                        if (jsonObject.has("pln_name")) {
                            plan_name = jsonObject.optString("pln_name");
                        }
                        if (jsonObject.has("start_date")) {
                            start_date = jsonObject.optString("start_date");
                        }
                        // Only the first content segment is used, when the list has one. The plan
                        // name in 《》 and the start date are wrapped in
                        // colour tags by plain text replacement, so every occurrence is coloured.
                        // Without a usable segment, sb stays empty and only the title shows.
                        if (contentModelList != null && !contentModelList.isEmpty()) {
                            String value = contentModelList.get(0).getValue();
                            if (!TextUtils.isEmpty(value)) {
                                // With plan name "X", each "《X》" in the text is wrapped in a font
                                // tag, so the name renders in colour.
                                value = value.replace("《" + plan_name + "》", "<font color=\"#586c95\">《" + plan_name + "》</font>");
                                if (!TextUtils.isEmpty(start_date)) {
                                    value = value.replace(start_date, "<font color=\"#586c95\">" + start_date + "</font>");
                                }
                                sb = new StringBuilder(value);
                            }
                        }
                        // Type 15 always shows the plan title. The click carries the model type,
                        // 15.
                        notificationTitle = "计划通知";
                        setNotifationState(position, viewHolder, msgModel, itemDate, notificationTitle, msgModel.getType(), sb);

                        break;
                    case 17:
                        // 1 invites a review of the plan and 2 is the planner's reply. Any other
                        // value leaves sb empty, so only the title and time line show.
                        int evaluateType = jsonObject.optInt("type", -1);
                        String plannername = "";
                        String planname = "";
                        if (jsonObject.has("p_name")) {
                            plannername = jsonObject.optString("p_name");
                        }
                        if (jsonObject.has("plan_name")) {
                            planname = jsonObject.optString("plan_name");
                        }
                        notificationTitle = "计划通知";
                        switch (evaluateType) {
                            case 1:
                                sb.append("您觉得理财师");
                                sb.append(HtmlColorUtil.wrapColor(plannername, "#586c95"));
                                sb.append("的计划");
                                sb.append(HtmlColorUtil.wrapColor("《" + planname + "》", "#586c95"));
                                sb.append("如何，快来评价一下吧~");

                                break;
                            case 2:
                                sb.append("理财师");
                                sb.append(HtmlColorUtil.wrapColor(plannername, "#586c95"));
                                sb.append("回复了您的评价：谢谢您的支持！这些建议我都会好好考虑的~");
                                break;

                        }
                        setNotifationState(position, viewHolder, msgModel, itemDate, notificationTitle, msgModel.getType(), sb);


                        break;
                    case 19:
                        // Same scheme for viewpoint packages: 1 asks for a review of the package,
                        // 2 shows the planner's reply, other values give empty text.
                        int viewType = jsonObject.optInt("type", -1);
                        String plannerName = "";
                        String pkgName = "";
                        if (jsonObject.has("p_name")) {
                            plannerName = jsonObject.optString("p_name");
                        }
                        if (jsonObject.has("pkg_name")) {
                            pkgName = jsonObject.optString("pkg_name");
                        }
                        notificationTitle = "观点通知";
                        switch (viewType) {
                            case 1:
                                sb.append("您对理财师");
                                sb.append(HtmlColorUtil.wrapColor(plannerName, "#586c95"));
                                sb.append("上半个月的观点包");
                                sb.append(HtmlColorUtil.wrapColor("《" + pkgName + "》", "#586c95"));
                                sb.append("感觉如何，快来评价一下吧~");

                                break;
                            case 2:
                                sb.append("理财师");
                                sb.append(HtmlColorUtil.wrapColor(plannerName, "#586c95"));
                                sb.append("回复了您的评价：谢谢您的支持！这些建议我都会好好考虑的~");
                                break;

                        }
                        setNotifationState(position, viewHolder, msgModel, itemDate, notificationTitle, msgModel.getType(), sb);
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置消息通知布局
     *
     * @param viewHolder 视图
     * @param model      消息实体类
     * @param date       日期
     */
    private void setNotifationState(int position, GeneralNotificationViewHolder viewHolder, MsgModel model, String date, String title, int type, StringBuilder sb) {
        if (position == 0) {
            viewHolder.mNotificationTimeLineTextView.setVisibility(View.VISIBLE);
            viewHolder.mNotificationTimeLineTextView.setText(DateUtil.getFriendlyTime(date));
        } else {
            // Comparing with the previous model keeps one time header per run of messages that
            // compareMsgTime counts as equal.
            if (LcsUtil.compareMsgTime(date, msgModelList.get(position - 1).getP_time())) {
                viewHolder.mNotificationTimeLineTextView.setVisibility(View.GONE);
            } else {
                viewHolder.mNotificationTimeLineTextView.setVisibility(View.VISIBLE);
                viewHolder.mNotificationTimeLineTextView.setText(DateUtil.getFriendlyTime(date));
            }
        }
        // Html.fromHtml turns the font tags from wrapColor and the type-15 replacements into
        // coloured spans.
        viewHolder.mNotificationContentTextView.setText(Html.fromHtml(sb.toString()));
        viewHolder.mNotificationTypeTextView.setText(title);
        // A new listener on each bind replaces the one from the holder's earlier row, so clicks
        // always report the model now shown.
        viewHolder.mNotificationLinearLayout.setOnClickListener(new UserClickListener(model, type));
    }


    /**
     * 设置消息通知布局
     *
     * @param model 消息实体类
     */
    private void setGroupNotifationState(int position, BaseGroupViewHolder viewHolder, MsgModel model, String date, int type) {
        if (position == 0) {
            viewHolder.mNotificationTimeLineTextView.setVisibility(View.VISIBLE);
            viewHolder.mNotificationTimeLineTextView.setText(DateUtil.getFriendlyTime(date));
        } else {
            if (LcsUtil.compareMsgTime(date, msgModelList.get(position - 1).getP_time())) {
                viewHolder.mNotificationTimeLineTextView.setVisibility(View.GONE);
            } else {
                viewHolder.mNotificationTimeLineTextView.setVisibility(View.VISIBLE);
                viewHolder.mNotificationTimeLineTextView.setText(DateUtil.getFriendlyTime(date));
            }
        }
        UserClickListener listener = new UserClickListener(model, type);
        viewHolder.itemClickLayout.setOnClickListener(listener);
        // childItemClickLayout is set only by the coupon, plan and package holders; the text-only
        // holder leaves it null.
        if( viewHolder.childItemClickLayout != null){
            viewHolder.childItemClickLayout.setOnClickListener(listener);
        }
    }

    /**
     * Percent variant of the styled figure.
     */
    private SpannableString getPlanNumberStyle(String key, String value, float number) {
        return getPlanNumberStyle(key, value, number, false);
    }

    /**
     * Empty text counts as 0, which getPlanNumberStyle treats as non-negative, so the value is
     * drawn in red.
     */
    private float parseNumber(String value) {
        return HtmlColorUtil.isEmpty(value) ? 0f : Float.valueOf(value);
    }

    /**
     * Builds "key：value" plus "%" or "天", colours the key and the full-width colon light grey, and
     * colours the value and unit by the sign of number: red for zero or above, green below. For
     * example, key "当前收益" with value "-3.20" and a negative number gives a grey "当前收益：" followed
     * by a green "-3.20%".
     */
    private SpannableString getPlanNumberStyle(String key, String value, float number, boolean isday) {
        SpannableString s;
        String end = "%";
        if (isday) {
            // Days use "天" and integer text; the percent path keeps value exactly as formatted.
            end = "天";
            // Day counts are re-rendered through Integer, so "007" shows as 7. A value with a
            // fraction throws NumberFormatException; a blank one is kept as is.
            if (!TextUtils.isEmpty(value)) {
                value = String.valueOf(Integer.valueOf(value));
            }
            s = new SpannableString(key + "：" + value + end);
        } else {
            s = new SpannableString(key + "：" + value + end);
        }

        // The grey span ends at the length of key plus "："; with a four-character key that is
        // index 5, and the coloured span runs from there to the end.
        s.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_lcs_grey_light)), 0, (key + "：").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Only the sign of number matters. Callers pass the parsed value times 100, which keeps
        // the sign, or 0 when the value is empty.
        if (number >= 0) {
            s.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_lcs_red)), (key + "：").length(), (key + "：" + value + end).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            s.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green_sell)), (key + "：").length(), (key + "：" + value + end).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }


    /**
     * Sets the status tag and the two figures for a plan status. 2 is waiting, 3 running, 4
     * finished, and 5 to 7 stopped. Any other value changes nothing, so a recycled holder keeps
     * its earlier tag. Rates are multiplied by 100 and formatted with two decimals, so "0.1234"
     * shows as 12.34%.
     */
    private void setPlanState(int type, JSONObject json, GroupPlanViewHolder holder) {

        switch (type) {
            case 2: //等待中

                holder.plan_states.setBackgroundResource(R.drawable.tag_yellow_ff9b2f_bg);
                holder.plan_states.setText(Html.fromHtml(context.getString(R.string.tv_plan_going_to_run_yellow)));
                // In the waiting state "pln_history_year_ror" fills history_profit as "历史年化", and
                // "pln_target_ror" fills target_profit as "目标收益".
                String target_profit2 = getValueByJsonKey(json, "pln_history_year_ror", String.class);
                if (!HtmlColorUtil.isEmpty(target_profit2)) {
                    target_profit2 = decimalFormat.format(Float.valueOf(target_profit2) * 100);
                }
                holder.history_profit.setText(getPlanNumberStyle("历史年化", target_profit2, parseNumber(target_profit2) * 100));
                String history_profit2 = getValueByJsonKey(json, "pln_target_ror", String.class);
                if (!HtmlColorUtil.isEmpty(history_profit2)) {
                    history_profit2 = decimalFormat.format(Float.valueOf(history_profit2) * 100);
                }
                holder.target_profit.setText(getPlanNumberStyle("目标收益", history_profit2, parseNumber(history_profit2) * 100));
                break;
            case 3: //进行中

                holder.plan_states.setBackgroundResource(R.drawable.tag_red_light_bg);
                holder.plan_states.setText(Html.fromHtml(context.getString(R.string.msg_plan_running_red)));
                // Running: the current return goes to target_profit and "pln_hs300" to
                // history_profit, both as percentages.
                String target_profit = getValueByJsonKey(json, "pln_curr_ror", String.class);
                if (!HtmlColorUtil.isEmpty(target_profit)) {
                    target_profit = decimalFormat.format(Float.valueOf(target_profit) * 100);
                }
                holder.target_profit.setText(getPlanNumberStyle("当前收益", target_profit, parseNumber(target_profit) * 100));
                String history_profit = getValueByJsonKey(json, "pln_hs300", String.class);
                if (!HtmlColorUtil.isEmpty(history_profit)) {
                    history_profit = decimalFormat.format(Float.valueOf(history_profit) * 100);
                }
                holder.history_profit.setText(getPlanNumberStyle("同期股指", history_profit, parseNumber(history_profit) * 100));

                break;
            case 4: //已完成

                holder.plan_states.setBackgroundResource(R.drawable.tag_purple_bg);
                holder.plan_states.setText(Html.fromHtml(context.getString(R.string.tv_plan_finished_purple)));

                // Finished: the actual return goes to target_profit, and history_profit shows the
                // run days through the day variant, with no ×100 scaling.
                String target_profit4 = getValueByJsonKey(json, "pln_curr_ror", String.class);
                if (!HtmlColorUtil.isEmpty(target_profit4)) {
                    target_profit4 = decimalFormat.format(Float.valueOf(target_profit4) * 100);
                }
                holder.target_profit.setText(getPlanNumberStyle("实际收益", target_profit4, parseNumber(target_profit4) * 100));
                String history_profit4 = getValueByJsonKey(json, "pln_run_days", String.class);
                // The raw day text decides the colour through parseNumber, and the day variant
                // re-renders it as an integer, so "15" shows as 15天.
                holder.history_profit.setText(getPlanNumberStyle("运行天数", history_profit4, parseNumber(history_profit4), true));

                break;
            case 5: //已终止
            case 6:
            case 7:
                // Statuses 5, 6 and 7 share the grey tag and the same figure layout as the
                // finished state.
                holder.plan_states.setBackgroundResource(R.drawable.tag_grey_bg);
                holder.plan_states.setText(Html.fromHtml(context.getString(R.string.tv_plan_stop_gray)));
                String target_profit5 = getValueByJsonKey(json, "pln_curr_ror", String.class);
                if (!HtmlColorUtil.isEmpty(target_profit5)) {
                    target_profit5 = decimalFormat.format(Float.valueOf(target_profit5) * 100);
                }
                holder.target_profit.setText(getPlanNumberStyle("实际收益", target_profit5, parseNumber(target_profit5) * 100));
                String history_profit5 = getValueByJsonKey(json, "pln_run_days", String.class);
                holder.history_profit.setText(getPlanNumberStyle("运行天数", history_profit5, parseNumber(history_profit5), true));

                break;
        }

    }


    /**
     * 点击后将消息交给Handler处理
     */
    @NBSInstrumented
    private class UserClickListener implements View.OnClickListener {

        /**
         * The model for the row at bind time; each rebind creates a fresh listener, so this never
         * points at an outdated row.
         */
        private MsgModel msgModel;
        /**
         * The value sent as Message.what: the model type for most rows, or the inner type for
         * type-3 notifications.
         */
        private int index;

        public UserClickListener(MsgModel msgModel, int index) {
            this.msgModel = msgModel;
            this.index = index;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Instrumentation enter and exit surround the send, and click tracking runs after it.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            Message msg = new Message();
            msg.what = index;
            msg.obj = msgModel;
            mHandler.sendMessage(msg);
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Views shared by all four group layouts, so each of those layouts must define these ids.
     * findViewById returns null for a missing id, and the first setText on it would then fail.
     */
    class BaseGroupViewHolder extends RecyclerView.ViewHolder {

        TextView planner_company;
        ImageView planner_grade;
        ImageView viewpkg_grade;
        ImageView planner_photo;
        TextView planner_name;
        TextView push_txt;

        /**
         * Uses the same id as the general holder's time line, so both renderers share the timeline
         * rule.
         */
        TextView mNotificationTimeLineTextView;

        LinearLayout itemClickLayout;
        /**
         * Left unset here; subclasses bind it to bottom_layout, and setGroupNotifationState skips
         * it when it is null.
         */
        LinearLayout childItemClickLayout;
        /**
         * Tapping this area opens the planner detail page instead of posting to the handler.
         */
        LinearLayout topimageclicklayout;


        public BaseGroupViewHolder(View itemView) {
            super(itemView);

            planner_company = (TextView) itemView.findViewById(R.id.msg_group_from_company);
            planner_grade = (ImageView) itemView.findViewById(R.id.msg_group_planner_gradestar);
            viewpkg_grade = (ImageView) itemView.findViewById(R.id.msg_group_pkg_gradestar);
            planner_photo = (ImageView) itemView.findViewById(R.id.msg_group_planner_photo);
            planner_name = (TextView) itemView.findViewById(R.id.msg_group_planner_name);
            push_txt = (TextView) itemView.findViewById(R.id.msg_group_pushcontent);

            itemClickLayout = (LinearLayout) itemView.findViewById(R.id.msg_group_item);

            mNotificationTimeLineTextView = (TextView) itemView.findViewById(R.id.tv_service_notification_time_line);
            topimageclicklayout = (LinearLayout) itemView.findViewById(R.id.msg_group_topimage_layout);
        }
    }

    /**
     * Adds the coupon amount, validity, title and type label, and makes bottom_layout a second
     * click target.
     */
    class GroupCouponViewHolder extends BaseGroupViewHolder {

        TextView coupon_money;
        TextView coupon_time;
        TextView coupon_title;
        TextView coupon_type;

        public GroupCouponViewHolder(View itemView) {
            super(itemView);

            coupon_money = (TextView) itemView.findViewById(R.id.msg_group_coupon_price);
            coupon_time = (TextView) itemView.findViewById(R.id.msg_group_coupon_time);
            coupon_title = (TextView) itemView.findViewById(R.id.msg_group_coupon_title);
            coupon_type = (TextView) itemView.findViewById(R.id.msg_group_coupon_type);
            childItemClickLayout = (LinearLayout) itemView.findViewById(R.id.bottom_layout);

        }
    }

    /**
     * Adds the plan title, status tag and two figures; which figure lands in which view depends on
     * the status in setPlanState.
     */
    class GroupPlanViewHolder extends BaseGroupViewHolder {

        TextView plan_title;
        TextView plan_states;
        TextView target_profit;
        TextView history_profit;

        public GroupPlanViewHolder(View itemView) {
            super(itemView);

            plan_title = (TextView) itemView.findViewById(R.id.msg_group_plan_title);
            plan_states = (TextView) itemView.findViewById(R.id.msg_group_plan_status);
            target_profit = (TextView) itemView.findViewById(R.id.msg_group_plan_target_profit);
            history_profit = (TextView) itemView.findViewById(R.id.msg_group_plan_history_profit);
            childItemClickLayout = (LinearLayout) itemView.findViewById(R.id.bottom_layout);
        }
    }

    /**
     * Adds the package title, time, reading count and image, with bottom_layout as a second click
     * target.
     */
    class GroupPkgViewHolder extends BaseGroupViewHolder {

        TextView pkg_name;
        TextView pkg_time;
        TextView reading_number;
        ImageView v_photo;

        public GroupPkgViewHolder(View itemView) {
            super(itemView);

            pkg_name = (TextView) itemView.findViewById(R.id.msg_group_view_title);
            pkg_time = (TextView) itemView.findViewById(R.id.msg_group_view_time);
            reading_number = (TextView) itemView.findViewById(R.id.msg_group_view_reading);
            v_photo = (ImageView) itemView.findViewById(R.id.msg_group_view_photo);
            childItemClickLayout = (LinearLayout) itemView.findViewById(R.id.bottom_layout);
        }
    }


    /**
     * 服务通知ViewHolder
     */
    class GeneralNotificationViewHolder extends RecyclerView.ViewHolder {

        TextView mNotificationTimeLineTextView;
        TextView mNotificationContentTextView;
        TextView mNotificationTypeTextView;
        /**
         * The whole-row container that carries the click listener set in setNotifationState.
         */
        LinearLayout mNotificationLinearLayout;

        public GeneralNotificationViewHolder(View itemView) {
            super(itemView);

            mNotificationTimeLineTextView = (TextView) itemView.findViewById(R.id.tv_service_notification_time_line);
            mNotificationContentTextView = (TextView) itemView.findViewById(R.id.tv_service_notification_content);
            mNotificationTypeTextView = (TextView) itemView.findViewById(R.id.tv_service_notification_type);
            mNotificationLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_service_notification_item);
        }

    }
}
