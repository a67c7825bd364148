/*
 * Renders a list of coupon rows in two layouts, a price layout and a discount layout, chosen per
 * item from its coupon type. getView picks the layout, reuses or inflates a view holder, and fills
 * the title, body text, expiry date and amount from the model. Clicks on a row behave in one of
 * two ways depending on the check flag. In check mode a single row can be selected through
 * MyclickListener, which reports to a CheckListener and tracks the selection in check_position.
 * Otherwise a click opens the coupon detail screen, unless the adapter was built with mode 1.
 */
package com.sina.licaishi.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import androidx.appcompat.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.uilib.listview.ListBaseAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.model.VersionModel;
import com.sina.licaishi.ui.activity.CouponDetailActivity;
import cn.bravelix.perofficial.util.kotlin.UpdateDialog;
import cn.bravelix.perofficial.util.AppEnvironment;
import cn.bravelix.perofficial.util.LcsUtil;
import com.sina.licaishilibrary.model.MCouPonModel;
import com.sina.licaishilibrary.model.MUserModel;
import com.sina.licaishilibrary.model.PlannerGroupModel;
import androidx.lifecycle.ViewModelStoreOwner;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ToastUtil;
import com.pelrezo.framework.util.ApkDownloader;
import com.pelrezo.framework.util.DateUtils2;

/**
 * @desc 优惠券列表适配器
 */
@NBSInstrumented
public class CouponAdapter extends ListBaseAdapter<MCouPonModel> implements View.OnClickListener {
    /**
     * Used for inflating layouts, reading resources and strings, and starting the detail activity.
     */
    private Context mContext;
    /**
     * Three is used so that both view type values returned, 1 and 2, are below the count, as
     * ListView requires.
     */
    private static final int VIEW_TYPE_COUNT = 3;
    private static final int CASH_COUPON = 1;
    private static final int DISCOUNT_COUPON = 2;

        /**
         * When true, rows show a checkbox and clicks toggle selection instead of opening details.
         */
        private boolean check = false;
        private CheckListener checkListener;
/**
 * Position of the single selected row, or -1 when none is selected; MyclickListener updates it and
 * getView reads it to choose the checkbox drawable.
 */
public int check_position = -1;
        /**
         * Adapter mode passed to the constructor; when it equals CASH_COUPON (1), the expiry hint
         * is hidden, holders swap the left background, and onClick ignores taps.
         */
        private int type = 0;

    public CouponAdapter(Context context,int type) {
        super();
                    this.mContext = context;
                    this.type=type;
    }

    /**
     * Null items are ignored; otherwise the item is appended to the inherited mDatas list and the
     * whole list is redrawn.
     */
    public void addItemData(MCouPonModel itemData) {
            if (itemData==null) {
                return;
            }
        mDatas.add(itemData);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Coupon type "2" maps to CASH_COUPON, "4" to DISCOUNT_COUPON, and any other value falls
        // back to CASH_COUPON. The coupon type must be non-null, because equals is called on it.
        return getItem(position).getCoupon_type().equals("2")?CASH_COUPON:getItem(position).getCoupon_type().equals("4")? DISCOUNT_COUPON:CASH_COUPON;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // This local shadows the type field inside getView, so here it holds the row's view type
        // and not the adapter mode.
        int type = getItemViewType(position);
        switch (type) {
            case CASH_COUPON:
                if (convertView == null) {
                    CouPonViewHolder itemHolder = new CouPonViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_coupon, null));
                    convertView = itemHolder.mItemView;
                    convertView.setTag(itemHolder);
                }
                // A recycled convertView already carries its holder as a tag, so it is only
                // inflated once per view type.
                CouPonViewHolder holder = (CouPonViewHolder) convertView.getTag();
                MCouPonModel cpitem = getItem(position);

                // The model is stored on both tappable containers so onClick can read it back from
                // whichever view was tapped.
                holder.ll_left_container.setTag(cpitem);
                holder.rl_right_container.setTag(cpitem);


                if (this.check) {
                // A new listener is bound on every bind. It reads its data from the checkbox tag,
                // which is also rewritten below, so a recycled row always reports the current
                // item.
                MyclickListener clickListener = new MyclickListener(holder.iv_checkbox);
                    holder.ll_left_container.setOnClickListener(clickListener);
                    holder.rl_right_container.setOnClickListener(clickListener);
                    holder.iv_checkbox.setVisibility(View.VISIBLE);

                // Key 1 holds the model, key 2 the position, and key 3 whether this row is the
                // selected one. MyclickListener reads these keys back.
                SparseArray sparseArray = new SparseArray();
                    sparseArray.put(1, cpitem);
                    sparseArray.put(2, position);
                    if (position == check_position) {
                        sparseArray.put(3, true);
                        holder.iv_checkbox.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.checkbox_round_checked));
                    } else {
                        sparseArray.put(3, false);
                        holder.iv_checkbox.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.checkbox_round_normal));
                    }
                    holder.iv_checkbox.setTag(sparseArray);
                } else {
                    // Outside check mode, the adapter itself handles clicks and the checkbox is
                    // removed from the layout.
                    holder.ll_left_container.setOnClickListener(this);
                    holder.rl_right_container.setOnClickListener(this);
                    holder.iv_checkbox.setVisibility(View.GONE);
                }

                holder.tv_time.setText(mContext.getString(R.string.tv_useable_time1, DateUtils2.formatDate(cpitem.validity_date)));
                // Coupon type "1" shows the all-price description and hides the cash tag and
                // divider; every other type shows the fixed-value description with both visible.
                if ("1".equals(cpitem.coupon_type)) {
                    holder.tv_desc.setText(mContext.getString(R.string.all_price));
                    holder.tv_cash_coupon.setVisibility(View.GONE);
                    holder.view_coupon_div.setVisibility(View.GONE);
                } else {
                    holder.tv_desc.setText(mContext.getString(R.string.fixed_value));
                    holder.tv_cash_coupon.setVisibility(View.VISIBLE);
                    holder.view_coupon_div.setVisibility(View.VISIBLE);
                }

                TextAppearanceSpan textSpan = new TextAppearanceSpan(
                    "monospace", Typeface.NORMAL,
                    (int) LcsUtil.convertDpToPixel(16, mContext), null, null
                );
                // The price string is parsed as a double and truncated, so "99.9" shows as "¥99";
                // a non-numeric price makes Double.valueOf throw NumberFormatException.
                SpannableString ss = new SpannableString("¥" + Double.valueOf(cpitem.price).intValue());
                // The span covers only index 0 to 1, the currency sign, giving it a 16dp monospace
                // appearance while the digits keep the layout's style.
                ss.setSpan(textSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_money.setText(ss);
                if ("1".equals(cpitem.validity_alert)) {
                    holder.tv_time_desc.setVisibility(View.VISIBLE);
                } else {
                holder.tv_time_desc.setVisibility(View.GONE);
                }
                // This runs after the validity-alert check, so in adapter mode 1 the hint is
                // always hidden, whatever validity_alert says.
                if (this.type == CASH_COUPON) {
                    holder.tv_time_desc.setVisibility(View.GONE);
                }
            String source = cpitem.getSource();
            String source_id = cpitem.getSource_id();
            MUserModel planner_info = cpitem.getPlanner_info();
            PlannerGroupModel group_info = cpitem.getGroup_info();
                    // content gathers the name text that is spliced into the body text below; it
                    // stays empty for sources without a name.
                    String content = "";
            switch (source) {
                // Source "1" uses the planner's name when planner_info is present.
                case "1":
                    if(planner_info != null){
                            content = planner_info.getName();
                    }

                    break;
                case "2":

                    break;
                // Source "3" joins up to three relation names with "/". With four or more, the
                // first three are joined and a suffix is appended. For example, names A, B, C, D
                // give "A/B/C" plus the suffix.
                case "3":
                    if(group_info != null && group_info.getRelation_info() != null && group_info.getRelation_info().size() > 0){
                        int size = group_info.getRelation_info().size();
                        if(size == 1){
                                content = group_info.getRelation_info().get(0).getName();
                        }else if(size == 2){
                                content = group_info.getRelation_info().get(0).getName()+"/"+group_info.getRelation_info().get(1).getName();
                        }else if(size == 3){
                                content = group_info.getRelation_info().get(0).getName()+"/"+group_info.getRelation_info().get(1).getName()+"/"+group_info.getRelation_info().get(2).getName();
                        }else if(size > 3){
                                content = group_info.getRelation_info().get(0).getName()+"/"+group_info.getRelation_info().get(1).getName()+"/"+group_info.getRelation_info().get(2).getName()+"等人的";
                        }
                    }else{

                            content = "";
                    }
                    break;
            }

                    // The item's type picks the title resource. For coupon type "1" it also sets a
                    // free-service body naming content, and for "2" a purchase body.
                    switch (cpitem.type) {
                        case "0":
                            holder.tv_title.setText(R.string.tv_coupon_cash_title_common);
                            break;
                        case "10":
                            if ("1".equals(cpitem.getCoupon_type())) {
                                holder.tv_title.setText(R.string.tv_coupon_title_ask);
                            holder.tv_content.setText("凭本券0元专享理财师"+content+"问答服务");

                            } else if ("2".equals(cpitem.getCoupon_type())) {
                                holder.tv_title.setText(R.string.tv_coupon_cash_title_ask);
                                holder.tv_content.setText("可用于购买"+ content +"理财师的服务");
                            }
                            break;
                        case "21":

                            if ("1".equals(cpitem.getCoupon_type())) {
                                holder.tv_title.setText(R.string.tv_coupon_title_package);
                            holder.tv_content.setText("凭本券0元专享理财师"+content+"观点包服务");

                            } else if ("2".equals(cpitem.getCoupon_type())) {
                                holder.tv_title.setText(R.string.tv_coupon_cash_title_package);
                                holder.tv_content.setText("可用于购买"+ content +"理财师的服务");
                            }
                            break;
                        case "30":
                            if ("1".equals(cpitem.getCoupon_type())) {
                                holder.tv_title.setText(R.string.tv_coupon_title_plan);
                            holder.tv_content.setText("凭本券0元专享理财师"+content+"计划服务");
                            } else if ("2".equals(cpitem.getCoupon_type())) {
                                holder.tv_title.setText(R.string.tv_coupon_cash_title_plan);
                                holder.tv_content.setText("可用于购买"+ content +"理财师的服务");
                            }
                            break;
                        case "40":
                            if ("1".equals(cpitem.getCoupon_type())) {
                                holder.tv_title.setText("课程券");
                            holder.tv_content.setText("凭本券0元专享理财师"+content+"服务");
                            } else if ("2".equals(cpitem.getCoupon_type())) {
                                holder.tv_title.setText(R.string.tv_coupon_cash_title_course);
                                holder.tv_content.setText("可用于购买"+ content +"理财师的服务");
                            }
                            break;
                        case "50":
                            if ("1".equals(cpitem.getCoupon_type())) {
                                holder.tv_title.setText("锦囊券");
                                holder.tv_content.setText("凭本券0元专享理财师"+content+"服务");
                            } else if ("2".equals(cpitem.getCoupon_type())) {
                                holder.tv_title.setText("锦囊");
                                holder.tv_content.setText("可用于购买"+ content +"理财师的服务");
                            }
                            break;
                        // An unknown type shows the update-required message and returns at once,
                        // so the body override after this switch is skipped for that row.
                        default:
                        holder.tv_content.setText("此优惠券需更新版本后使用");
                            return convertView;
                    }
            // Every row except a coupon type "1" with a nonzero item type gets its body replaced
            // here. Source id "0" gives the all-planners text, and anything else gives the
            // purchase text naming content. So the free-service bodies set above survive only for
            // coupon type "1".
            if (!"1".equals(cpitem.getCoupon_type()) || "0".equals(cpitem.type)) {
            if("0".equals(source_id)){
                    holder.tv_content.setText("可用于购买全部理财师的服务");
            }else{
                    holder.tv_content.setText( "可用于购买"+ content +"理财师的服务");
            }
            }
                break;

            case DISCOUNT_COUPON:
                if (convertView == null) {
                    CouPonViewHolder2 itemHolder2 = new CouPonViewHolder2(LayoutInflater.from(mContext).inflate(R.layout.item_coupon_hui, null));
                    convertView = itemHolder2.mItemView;
                    convertView.setTag(itemHolder2);
                }
                // The discount layout has its own holder class because it has no description view.
                CouPonViewHolder2 holder2 = (CouPonViewHolder2) convertView.getTag();
                MCouPonModel item = getItem(position);

                holder2.ll_left_container.setTag(item);
                holder2.rl_right_container.setTag(item);

                if (this.check) {
                MyclickListener clickListener = new MyclickListener(holder2.iv_checkbox);
                    holder2.ll_left_container.setOnClickListener(clickListener);
                    holder2.rl_right_container.setOnClickListener(clickListener);
                    holder2.iv_checkbox.setVisibility(View.VISIBLE);

                SparseArray sparseArray = new SparseArray();
                    sparseArray.put(1, item);
                    sparseArray.put(2, position);
                    if (position == check_position) {
                        sparseArray.put(3, true);
                        holder2.iv_checkbox.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.checkbox_round_checked));
                    } else {
                        sparseArray.put(3, false);
                        holder2.iv_checkbox.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.checkbox_round_normal));
                    }
                    holder2.iv_checkbox.setTag(sparseArray);
                } else {
                    holder2.ll_left_container.setOnClickListener(this);
                    holder2.rl_right_container.setOnClickListener(this);
                    holder2.iv_checkbox.setVisibility(View.GONE);
                }

                holder2.tv_time.setText(mContext.getString(R.string.tv_useable_time1, DateUtils2.formatDate(item.validity_date)));
                // The same cash-tag and divider rule as the price layout: hidden only for coupon
                // type "1".
                if ("1".equals(item.coupon_type)) {
                    holder2.tv_cash_coupon.setVisibility(View.GONE);
                    holder2.view_coupon_div.setVisibility(View.GONE);
                } else {
                    holder2.tv_cash_coupon.setVisibility(View.VISIBLE);
                    holder2.view_coupon_div.setVisibility(View.VISIBLE);
                }

                // The discount string goes through getDiscount, so "0.85" shows as "85" followed
                // by the discount unit.
                holder2.tv_money.setText(getDiscount(item.getDiscount()) + "折");
                if (type == CASH_COUPON) {
                    holder2.tv_time_desc.setVisibility(View.GONE);
                }

                // The discount layout always shows the same fixed title and body text; the item's
                // source and type fields are not consulted.
                holder2.tv_title.setText("课程");
                    holder2.tv_content.setText("可用于购买理财师课程");
                break;
        }

        return convertView;
    }

    /**
     * Builds the label from the digits after the decimal point. For example, "0.85" gives "85",
     * "0.8" and "0.80" give "8", and "0.05", "1" or "1." give "0". Only the first two fraction
     * digits are read, and the input must be non-null for split to work.
     */
    private String getDiscount(String discount) {
        String dis = "";
        String[] num = discount.split("\\.");
        // Without a nonempty fractional part, the result falls through to "0".
        if (num.length > 1 && num[1].length() > 0) {
            char[] numC = num[1].toCharArray();
            // A leading zero digit yields "0" and ignores the second digit.
            if (numC[0] == '0') {
                dis = "0";
            } else if (numC.length > 1 && numC[1] != '0') {
                dis = dis + numC[0] + numC[1];
            } else {
                dis = dis + numC[0];
            }
        } else {
            dis = "0";
        }

        return dis;
    }

    private void checkUpdate() {
        CommenApi.getAppVersion(CouponAdapter.class.getSimpleName(), (ViewModelStoreOwner) mContext, "licaishi", new HttpCallback<VersionModel>() {
            @Override
            public void onSuccess(final VersionModel response) {
                if (response.getVersion_code() > AppEnvironment.getVersionCode(mContext)) {
                    AlertDialog.Builder builder =
                        new AlertDialog.Builder(mContext, R.style.LcsDialog).setTitle("升级提示")
                            .setMessage("此版本暂不支持，请更新版本")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton("升级", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    new ApkDownloader(LCSApp.getInstance()).download(
                                        UpdateDialog.class.getName(),
                                        AppEnvironment.getAppName(LCSApp.getInstance()),
                                        response.getUrl(), false);
                                    ToastUtil.showToast(LCSApp.getInstance(), "下载中");

                                }
                            });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    ToastUtil.showToast(mContext, "当前已经是最新版本");
                }
            }

            @Override
            public void onFailure(int code, String errMessage) {
                ToastUtil.showToast(mContext, "检测版本失败");
            }
        });
    }


    /**
     * Reached only outside check mode, because in check mode getView binds MyclickListener instead
     * of this.
     */
    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
            // This type is the adapter mode field, so mode 1 or check mode returns early. The
            // trace exit is still called on that path so enter and exit stay paired.
            if (type ==1||this.check) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
        // The tag is the model set on the container in getView. If it is absent, the detail screen
        // still opens but gets no "c_id" extra.
        MCouPonModel clickmodel = (MCouPonModel) view.getTag();
        Intent intent = new Intent(mContext, CouponDetailActivity.class);
            if (clickmodel!=null){
                intent.putExtra("c_id",clickmodel.coupon_id);
            }
        mContext.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }

    @NBSInstrumented
    private class MyclickListener implements View.OnClickListener {
     public ImageView iv_checkbox;

        public MyclickListener(ImageView iv_checkbox) {
                this.iv_checkbox = iv_checkbox;
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            // Without a CheckListener, the tap changes nothing and the selection stays as it was.
            if (checkListener!=null) {
                SparseArray<Object> data = (SparseArray<Object>) iv_checkbox.getTag();
                // The listener gets the coupon, the new checked state (the opposite of the stored
                // flag at key 3) and the row position.
                checkListener.check((MCouPonModel) data.get(1), !(Boolean)data.get(3), (Integer) data.get(2));

                // Tapping the selected row clears the selection to -1; tapping any other row moves
                // the selection to it.
                if ((Boolean) data.get(3)) {
                    check_position = -1;
                } else {
                    check_position = ((Integer) data.get(2)).intValue();
                }
                notifyDataSetChanged();
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * Receives the coupon whose selection changed, its new checked state and its list position.
     */
    public interface CheckListener {
        public void check(MCouPonModel cou, boolean check, int position);
    }

    /**
     * Holds the views of the discount layout, which has no description view, and looks each one up
     * once, at construction.
     */
    private class CouPonViewHolder2 {
        // 整个item
        public View mItemView;
        public LinearLayout ll_left_container;
        public TextView tv_money;
        public RelativeLayout rl_right_container;
        public TextView tv_title;
        public TextView tv_time_desc;
        public ImageView iv_checkbox;
        public TextView tv_content;
        public TextView tv_cash_coupon;
        public View view_coupon_div;
        public TextView tv_time;

        public CouPonViewHolder2(View itemView) {
            this.mItemView = itemView;
            bindViews();
        }

        private void bindViews() {
            ll_left_container = (LinearLayout) mItemView.findViewById(R.id.ll_left_container);
            tv_money = (TextView) mItemView.findViewById(R.id.tv_money);
            rl_right_container = (RelativeLayout) mItemView.findViewById(R.id.rl_right_container);
            tv_title = (TextView) mItemView.findViewById(R.id.tv_title);
            tv_time_desc = (TextView) mItemView.findViewById(R.id.tv_time_desc);
            iv_checkbox = (ImageView) mItemView.findViewById(R.id.iv_check);
            tv_content=(TextView)mItemView.findViewById(R.id.iv_content);
            tv_time=(TextView) mItemView.findViewById(R.id.tv_time);
            tv_cash_coupon = (TextView) mItemView.findViewById(R.id.tv_cash_coupon);
            view_coupon_div = mItemView.findViewById(R.id.view_coupon_div);
            // type here is the outer adapter's mode field, so in mode 1 the left container gets
            // the alternate background.
            if (type == CASH_COUPON) {
                ll_left_container.setBackgroundResource(R.drawable.ic_hui_left);
            }
        }
    }


    /**
     * Holds the views of the price layout, including the description view, and looks each one up
     * once, at construction.
     */
    private class CouPonViewHolder {

        // 整个item
        public View mItemView;
        public LinearLayout ll_left_container;
        public TextView tv_money;
        public TextView tv_desc;
        public RelativeLayout rl_right_container;
        public TextView tv_title;
        public TextView tv_time_desc;
        public ImageView iv_checkbox;
        public TextView tv_content;
        public TextView tv_cash_coupon;
        public View view_coupon_div;
        public TextView tv_time;

        public CouPonViewHolder(View itemView) {
            this.mItemView = itemView;
            bindViews();
        }

        private void bindViews() {
            ll_left_container = (LinearLayout) mItemView.findViewById(R.id.ll_left_container);
            tv_money = (TextView) mItemView.findViewById(R.id.tv_money);
            tv_desc = (TextView) mItemView.findViewById(R.id.tv_desc);
            rl_right_container = (RelativeLayout) mItemView.findViewById(R.id.rl_right_container);
            tv_title = (TextView) mItemView.findViewById(R.id.tv_title);
            tv_time_desc = (TextView) mItemView.findViewById(R.id.tv_time_desc);
            iv_checkbox = (ImageView) mItemView.findViewById(R.id.iv_check);
            tv_content=(TextView)mItemView.findViewById(R.id.iv_content);
            tv_time=(TextView) mItemView.findViewById(R.id.tv_time);
            tv_cash_coupon = (TextView) mItemView.findViewById(R.id.tv_cash_coupon);
            view_coupon_div = mItemView.findViewById(R.id.view_coupon_div);
            // This is the adapter mode again, as in the other holder, so both layouts get the same
            // background swap in mode 1.
            if (type == CASH_COUPON) {
                ll_left_container.setBackgroundResource(R.drawable.ic_hui_left);
            }
        }
    }

    public CheckListener getCheckListener() {
        return checkListener;
    }

    public void setCheckListener(CheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public boolean isCheck() {
        return check;
    }

    /**
     * Only stores the flag; rows switch mode the next time getView binds them, so callers need to
     * trigger a redraw to see the change.
     */
    public void setCheck(boolean check) {
        this.check = check;
    }
}
