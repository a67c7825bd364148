/*
 * Binds a list of experience-coupon models to list rows and sends taps either to a single-choice
 * check mode or to the coupon detail screen. getView reuses a CouPonViewHolder stored as the row's
 * tag. It fills in the day count and validity date, and picks a title from the model's type code.
 * It also attaches click listeners that depend on the check flag. In check mode each row's
 * checkbox carries a SparseArray of model, position and checked state. MyclickListener reads that
 * array, reports the toggle to CheckListener, moves check_position (the one selected row) and
 * redraws the list. Otherwise taps go to onClicks, which logs an analytics event and starts
 * CouponDetailActivity unless type is 1.
 */
package com.sina.licaishi.ui.adapter.kotlin;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.uilib.listview.ListBaseAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tortatec.SensorStatisticEvent;
import com.sina.licaishi.R;
import com.sina.licaishi.ui.activity.CouponDetailActivity;
import com.sina.licaishilibrary.model.MCouPonModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.util.DateUtils2;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description:体验卡适配器
 */
public class ExperienceCouponAdapter extends ListBaseAdapter<MCouPonModel> {
    private Context mContext;
    //优惠券
    private static final int CASH_COUPON = 1;
    //所有优惠券
    private static final int VIEW_TYPE_COUNT = 3;

    /**
     * When true, rows show a checkbox and taps toggle selection instead of opening details. It is
     * read only at bind time, so a change shows after the list next redraws.
     */
    private boolean check = false;
    private CheckListener checkListener;
    /**
     * Adapter position of the one selected row in check mode, or -1 for none. getView compares it
     * with positions, so it names a slot in the list, not a particular coupon.
     */
    public int check_position = -1;

    /**
     * The field initializer on type runs before this body, so its 0 does not overwrite the
     * argument even though the field is declared further down. A type of 1 changes the left
     * background of each new holder and stops onClicks from opening details.
     */
    public ExperienceCouponAdapter(Context mContext, int type) {
        this.mContext = mContext;
        this.type = type;
    }
    /**
     * Null is ignored; otherwise the item is appended and the list redrawn. Appending leaves
     * existing positions unchanged, so check_position still marks the same row.
     */
    public void addItemData(MCouPonModel data) {
        if (null != data) {
            this.mDatas.add(data);
            this.notifyDataSetChanged();
        }
    }
    private int type = 0;

    /**
     * Every position reports CASH_COUPON, so getView always takes its first case.
     */
    @Override
    public int getItemViewType(int position) {
        return CASH_COUPON;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int currentItemViewType = getItemViewType(position);
        switch (currentItemViewType) {
            case CASH_COUPON:
                if (null == convertView) {
                    CouPonViewHolder holder = new CouPonViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_coupon_experience, null));
                    convertView = holder.mItemView;
                    convertView.setTag(holder);
                }
                CouPonViewHolder holder = (CouPonViewHolder) convertView.getTag();
                final MCouPonModel couPonModel = getItem(position);
                // Both halves carry the model as their tag because onClicks reads the coupon from
                // whichever view was tapped.
                holder.ll_left_container.setTag(couPonModel);
                holder.rl_right_container.setTag(couPonModel);
                if (this.check) {
                    // Listeners are replaced on every bind because a recycled row may still hold
                    // the other mode's listeners or point at another row's checkbox.
                    holder.ll_left_container.setOnClickListener(new MyclickListener(holder.iv_checkbox));
                    holder.rl_right_container.setOnClickListener(new MyclickListener(holder.iv_checkbox));
                    holder.iv_checkbox.setVisibility(View.VISIBLE);
                    // Keys 1, 2 and 3 hold the model, the position and whether this row is the
                    // checked one; MyclickListener reads the same keys when the row is tapped.
                    SparseArray<Object> sparseArray = new SparseArray<>();
                    sparseArray.put(1, couPonModel);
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
                    holder.ll_left_container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            onClicks(v,couPonModel.getType());
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    holder.rl_right_container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            onClicks(v,couPonModel.getType());
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    holder.iv_checkbox.setVisibility(View.GONE);
                }

                // stringChange keeps only the digits of experience_time, so "15天" shows as "15天"
                // and "3.5" shows as "35天".
                holder.tv_day.setText(stringChange(couPonModel.experience_time)+"天");
                holder.tv_time.setText(mContext.getString(R.string.tv_useable_time1, DateUtils2.formatDate(couPonModel.validity_date)));

                // A validity_alert of "1" shows the expiry warning; any other value, including
                // null, hides it.
                if ("1".equals(couPonModel.validity_alert)) {
                    holder.tv_time_desc.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_time_desc.setVisibility(View.GONE);
                }
                // Within this case the type is always CASH_COUPON, so this hides the warning
                // whatever validity_alert said above.
                if (currentItemViewType == CASH_COUPON) {
                    holder.tv_time_desc.setVisibility(View.GONE);
                }
                couPonModel.getSource();
                couPonModel.getSource_id();
                couPonModel.getPlanner_info();
                couPonModel.getGroup_info();

                // Maps the type code to a title. A null type throws NullPointerException from the
                // string switch. An unknown code clears the title and replaces coupon_title with a
                // message asking for an app update.
                switch (couPonModel.type) {
                    case "0":
                        holder.tv_title.setText(R.string.tv_coupon_cash_title_common);
                        holder.tv_content.setText(couPonModel.coupon_title);
                        break;
                    case "10":
                        holder.tv_title.setText("问答");
                        holder.tv_content.setText(couPonModel.coupon_title);
                        break;
                    case "21":
                        holder.tv_title.setText("观点包");
                        holder.tv_content.setText(couPonModel.coupon_title);
                        break;
                    case "30":
                        holder.tv_title.setText("计划");
                        holder.tv_content.setText(couPonModel.coupon_title);
                        break;
                    case "40":
                        holder.tv_title.setText("课程");
                        holder.tv_content.setText(couPonModel.coupon_title);
                        break;
                    case "50":
                        holder.tv_title.setText("锦囊");
                        holder.tv_content.setText(couPonModel.coupon_title);
                        break;
                    case "60":
                        holder.tv_title.setText("课程套餐");
                        holder.tv_content.setText(couPonModel.coupon_title);
                        break;
                    case "70":
                        holder.tv_title.setText("选手动态");
                        holder.tv_content.setText(couPonModel.coupon_title);
                        break;
                    case "80":
                        holder.tv_title.setText("会员vip");
                        holder.tv_content.setText(couPonModel.coupon_title);
                        break;
                    default:
                        holder.tv_title.setText("");
                        holder.tv_content.setText("此优惠券需更新版本后使用");
                        break;
                }

                break;
            default:
                break;
        }

        return convertView;
    }

    /**
     * Opens details only when type is not 1 and check mode is off. The check test also covers rows
     * still holding listeners bound before check mode was turned on. The event is sent for the
     * current user before the activity starts, and the detail screen gets coupon_id as "c_id" and
     * id as "id".
     */
    public void onClicks(View view,String type){
        if(this.type != 1 && !check){
            MCouPonModel couponModel = (MCouPonModel) view.getTag();
            Map<String, Object> map = new HashMap<>();
            // The tracked title drops its first four characters. A shorter coupon_title is
            // tracked as an empty title.
            map.put("title", couponModel.coupon_title.substring(Math.min(4, couponModel.coupon_title.length())));
            SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(mContext)).action("click_coupon_experience", map);
            Intent intent = new Intent(mContext, CouponDetailActivity.class);
            if (couponModel != null) {
                intent.putExtra("c_id", couponModel.coupon_id);
                intent.putExtra("id", couponModel.id);
            }
            mContext.startActivity(intent);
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

    public void setCheck(boolean check) {
        this.check = check;
    }

    /**
     * Told the model, the new checked state and the row position each time a row is tapped in
     * check mode.
     */
    public interface CheckListener {
        public void check(MCouPonModel model, boolean isCheck, int position);
    }

    @NBSInstrumented
    private class MyclickListener implements View.OnClickListener {
        public ImageView iv_checkbox;

        public MyclickListener(ImageView iv_checkbox) {
            this.iv_checkbox = iv_checkbox;
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Without a listener the tap changes nothing, not even check_position.
            if (ExperienceCouponAdapter.this.checkListener != null) {
                SparseArray<Object> details = (SparseArray<Object>) iv_checkbox.getTag();
                // The reported state is the opposite of key 3. With check_position 2, tapping row
                // 2 reports false and sets -1. Tapping row 5 instead reports true and sets 5, and
                // the redraw unticks row 2.
                ExperienceCouponAdapter.this.checkListener.check((MCouPonModel) details.get(1), !((boolean) details.get(3)), (int) details.get(2));
                if ((Boolean) details.get(3)) {
                    ExperienceCouponAdapter.this.check_position = -1;
                } else {
                    ExperienceCouponAdapter.this.check_position = (int) details.get(2);
                }
                // Redrawing rebinds every visible row against the new check_position, so at most
                // one checkbox shows ticked.
                ExperienceCouponAdapter.this.notifyDataSetChanged();
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * 优惠券Item
     */
    private class CouPonViewHolder {
        public  LinearLayout ll_left_container;
        public  TextView tv_cash_coupon;
        public  TextView tv_day;
        public  TextView tv_desc;

        public  RelativeLayout rl_right_container;
        public  TextView tv_title;
        public  TextView tv_time_desc;
        public  ImageView iv_checkbox;
        public  TextView tv_content;
        public TextView tv_time;
        public  View view_coupon_div;
        public View mItemView;

        public CouPonViewHolder(View rootItemView) {
            mItemView = rootItemView;
            bindViews();
        }

        /**
         * tv_title is looked up with the uilib R class and tv_content with the iv_content id. The
         * type-1 background is applied once per new holder and stays on recycled rows.
         */
        private void bindViews() {

            ll_left_container=(LinearLayout) mItemView.findViewById(R.id.ll_left_container);
            tv_day=(TextView) mItemView.findViewById(R.id.tv_day);
            tv_desc=(TextView)mItemView.findViewById(R.id.tv_desc);
            rl_right_container=(RelativeLayout) mItemView.findViewById(R.id.rl_right_container);
            tv_title=(TextView) mItemView.findViewById(com.android.uilib.R.id.tv_title);
            tv_time_desc=(TextView) mItemView.findViewById(R.id.tv_time_desc);
            iv_checkbox=(ImageView)mItemView.findViewById(R.id.iv_check);
            tv_content=(TextView) mItemView.findViewById(R.id.iv_content);
            tv_time=(TextView) mItemView.findViewById(R.id.tv_time);
            tv_cash_coupon=(TextView) mItemView.findViewById(R.id.tv_cash_coupon);
            view_coupon_div=mItemView.findViewById(R.id.view_coupon_div);

            if(type == 1){
                ll_left_container.setBackgroundResource(R.drawable.ic_hui_left);
            }
        }
    }

    /**
     * Removes every non-digit, then trims. "30天" becomes "30", and a string with no digits gives
     * an empty result.
     */
    public String stringChange(String str) {
        Pattern p = Pattern.compile("[^0-9]");
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

}
