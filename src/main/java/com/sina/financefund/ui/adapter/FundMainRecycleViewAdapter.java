/*
 * Feeds a RecyclerView on the fund main page from one mixed list: Integer markers 1, 2 and 3 stand
 * for an asset header, a recommendation header and an empty-state row, and FundModel entries
 * become either a held-fund row or a recommended-fund row, chosen by client type. getItemViewType
 * maps each entry to a view type, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder hands each holder to its own set…Data method. The empty-state row depends on
 * the user profile, which is fetched asynchronously through the command center; the result is
 * stored in userModel, and a Handler message then rebinds position 1. Taps open login,
 * account-opening, buy, bonus and detail screens, or pass detail/buy/sell actions to an outside
 * FundClickListener. The fields userModel and ustatus are shared between binding and the click
 * path.
 */
package com.sina.financefund.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.financecash.util.ActivityUtil;
import com.sina.financefund.FundType;
import com.sina.financefund.R;
import com.sina.financefund.command.Command;
import com.sina.financefund.command.Command.OnCommandResultListener;
import com.sina.financefund.command.CommandCenter;
import com.sina.financefund.command.CommandResult;
import com.sina.financefund.command.CommandResult.ResultType;
import com.sina.financefund.exception.TTException;
import com.sina.financefund.model.FundModel;
import com.sina.financefund.model.NewUserModel;
import com.sina.financefund.model.UserModel;
import com.sina.financefund.statistic.StatisticFundUtil;
import com.sina.financefund.statistic.UMengFundStatisticEvent;
import com.sina.financefund.ui.activity.AccountManagementActivity;
import com.sina.financefund.ui.activity.FundModifyBonusActivity;
import com.sina.financefund.ui.activity.FundsBuyMainActivity;
import com.sina.financefund.ui.activity.OpenAccountBankCardActivity;
import com.sina.financefund.ui.activity.OpenAccountPVActivity;
import com.android.uilib.widget.MaterialDialog;
import com.sina.financefund.util.DateUtils;
import com.sina.financefund.util.FundUtils;
import com.sina.financefund.util.LcsUtil;
import com.sina.financefund.util.UserUtil;
import com.sina.licaishi_library.stock.util.SinaUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FundMainRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Mixed content: Integer markers (1, 2, 3) and FundModel rows. The adapter reads it by index
     * at bind time and again inside click handlers, so changes to it must be followed by the
     * matching notify call.
     */
    private List<Object> list;
    private MaterialDialog materialDialog;
    /**
     * Receives detail, buy and sell taps from held-fund rows; while it is null those three taps do
     * nothing.
     */
    private FundClickListener fundClickListener;

    /**
     * View-type ids returned by getItemViewType; TYPE1 is also 0, which is what the base
     * getItemViewType returns, so unmatched entries fall to the asset-title layout.
     */
    private static final int TYPE1 = 0;
    private static final int TYPE2 = 1;
    private static final int TYPE3 = 2;
    private static final int TYPE4 = 3;
    private static final int TYPE5 = 4;
    private static final int GET_USER_INFO_SUCC = 1;
    private static final int GET_USER_INFO_FAIL = 2;
    /**
     * Profile from the last successful getUserInfo call; while it is null, every bind of the empty
     * row starts another fetch.
     */
    private UserModel userModel;
    /**
     * User state set by setEmptyViewHolderData: 0 means no phone bound, 1 means no identity card
     * on file, and 2 means an account is already open. It stays -1 until a profile has been bound.
     * turnUI reads this field, not its argument, to choose the first branch.
     */
    private int ustatus = -1;
    /**
     * Created during construction with the no-argument Handler constructor, so it is bound to the
     * looper of the thread that builds the adapter. Results from the command callback therefore
     * reach notifyItemChanged on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only a successful fetch triggers a rebind; a GET_USER_INFO_FAIL message passes
                // through the switch with no effect on the views.
                case GET_USER_INFO_SUCC:
                    // Rebinds position 1 so that setEmptyViewHolderData runs again, now with
                    // userModel set. This assumes the empty-state row sits at index 1 of the list.
                    FundMainRecycleViewAdapter.this.notifyItemChanged(1);
                    break;
            }
            super.handleMessage(msg);
        }

    };

    public FundMainRecycleViewAdapter(Context context, List<Object> list) {

        this.mContext = context;
        this.list = list;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemViewType(int position) {
        // The index must be valid, because list.get(position) is called without a bounds check.
        if (list != null && !list.isEmpty()) {
            Object tempObj = list.get(position);
            if (tempObj instanceof Integer) {
                // Integer 1, 2 and 3 select the header and empty-state layouts. Any other Integer
                // falls through to super, which returns 0, the same as TYPE1.
                if (1 == ((Integer) tempObj).intValue()) {
                    return TYPE1;
                } else if (2 == ((Integer) tempObj).intValue()) {
                    return TYPE2;
                } else if (3 == ((Integer) tempObj).intValue()) {
                    return TYPE3;
                }
            } else if (tempObj instanceof FundModel) {
                // Client type 1 marks a recommended fund (TYPE5); any other value is treated as a
                // held fund (TYPE4).
                if (((FundModel) tempObj).getClient_type() == 1) {
                    return TYPE5;
                } else {
                    return TYPE4;
                }
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder mHolder = null;
        // getItemViewType only returns 0 to 4, so one of these cases always matches.
        switch (viewType) {
            case TYPE1:
                mHolder = new AssetTitleViewHolder(mInflater.inflate(R.layout.item_fundmain_assettitle, parent, false));
                break;
            case TYPE2:
                mHolder = new RecommendTitleViewHolder(mInflater.inflate(R.layout.item_fundmain_recommendtitle, parent, false));
                break;
            case TYPE3:
                mHolder = new EmptyViewHolder(mInflater.inflate(R.layout.item_fundmain_empty, parent, false));
                break;
            case TYPE4:
                mHolder = new AssetViewHolder(mInflater.inflate(R.layout.item_for_fundmain_list, parent, false));
                break;
            case TYPE5:
                mHolder = new RecommendViewHolder(mInflater.inflate(R.layout.query_recommend_item, parent, false));
                break;

            default:
                break;
        }
        return mHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class rather than by view type. Each holder class is created for
        // exactly one type, so both give the same result.
        if (holder instanceof AssetTitleViewHolder) {
            setAssetTitleViewHolderData((AssetTitleViewHolder) holder, position);
        } else if (holder instanceof RecommendTitleViewHolder) {
            setRecommendTitleViewHolderData((RecommendTitleViewHolder) holder, position);
        } else if (holder instanceof EmptyViewHolder) {
            setEmptyViewHolderData((EmptyViewHolder) holder, position);
        } else if (holder instanceof AssetViewHolder) {
            setAssetViewHolderData((AssetViewHolder) holder, position);
        } else if (holder instanceof RecommendViewHolder) {
            setRecommendViewHolderData((RecommendViewHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // Both a null list and an empty list report zero items.
        return list != null && !list.isEmpty() ? list.size() : 0;
    }

    /**
     * Holds no views of its own; binding only toggles the whole row's visibility.
     */
    class AssetTitleViewHolder extends RecyclerView.ViewHolder {

        public AssetTitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    class RecommendTitleViewHolder extends RecyclerView.ViewHolder {
        public RecommendTitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 空白项
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Action button in the empty-state row. Its size, text and listener are rewritten on every
         * bind, depending on the login state.
         */
        private Button fundmain_btn_tip;
        private TextView tv_fundmain_buytip;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            fundmain_btn_tip = (Button) itemView.findViewById(R.id.fundmain_btn_tip);
            tv_fundmain_buytip = (TextView) itemView.findViewById(R.id.tv_fundmain_buytip);
        }
    }


    /**
     * Holds both the collapsed summary and the expandable detail panel of a held-fund row. The
     * click handlers find the panel as child 1 of ll_funditem_root, so the layout must keep that
     * child order.
     */
    class AssetViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_funditem_root;
        private LinearLayout ll_funditem_show;
        private LinearLayout ll_funditem_showdetail;
        private RelativeLayout ll_fundmain_showtype_1;
        private LinearLayout ll_fundmain_showtype_2;
        private TextView tv_funditem_detail;
        private TextView tv_funditem_tosell;
        private TextView tv_funditem_tobuy;
        private TextView tv_funditem_name;
        private TextView tv_funditem_mvalue;
        private TextView tv_funditem_profit;
        private TextView tv_fundmain_ivalue;
        private TextView tv_fundmain_itime;
        private TextView tv_fundmain_imodify_profit;
        private TextView tv_fundmain_7itime;
        private TextView tv_fundmain_unpaidincome;
        private TextView tv_fundmain_7profit;
        private TextView tv_fundmain_7ratio;
        private TextView tv_fundmain_fnum;
        private TextView tv_fundmain_iprofit;

        private TextView tv_funditem_fundname;
        private View v_funditem_guidearrow;
        private TextView tv_fund_market_value_value, tv_fund_lastday_profit_title, tv_fund_lastday_profit_value;
        private TextView tv_fund_position_profit_value;


        public AssetViewHolder(View itemView) {
            super(itemView);
            ll_funditem_root = (LinearLayout) itemView.findViewById(R.id.ll_funditem_root);
            ll_funditem_show = (LinearLayout) itemView.findViewById(R.id.ll_funditem_show);
            ll_funditem_showdetail = (LinearLayout) itemView.findViewById(R.id.ll_funditem_showdetail);
            ll_fundmain_showtype_1 = (RelativeLayout) itemView.findViewById(R.id.ll_fundmain_showtype_1);
            ll_fundmain_showtype_2 = (LinearLayout) itemView.findViewById(R.id.ll_fundmain_showtype_2);

            tv_funditem_detail = (TextView) itemView.findViewById(R.id.tv_funditem_detail);
            tv_funditem_tosell = (TextView) itemView.findViewById(R.id.tv_funditem_tosell);
            tv_funditem_tobuy = (TextView) itemView.findViewById(R.id.tv_funditem_tobuy);

            tv_funditem_name = (TextView) itemView.findViewById(R.id.tv_funditem_name);
            tv_funditem_mvalue = (TextView) itemView.findViewById(R.id.tv_funditem_mvalue);
            tv_funditem_profit = (TextView) itemView.findViewById(R.id.tv_funditem_profit);
            tv_fundmain_ivalue = (TextView) itemView.findViewById(R.id.tv_fundmain_ivalue);
            tv_fundmain_itime = (TextView) itemView.findViewById(R.id.tv_fundmain_itime);
            tv_fundmain_imodify_profit = (TextView) itemView.findViewById(R.id.tv_fundmain_imodify_profit);
            tv_fundmain_7itime = (TextView) itemView.findViewById(R.id.tv_fundmain_7itime);
            tv_fundmain_unpaidincome = (TextView) itemView.findViewById(R.id.tv_fundmain_unpaidincome);
            tv_fundmain_7profit = (TextView) itemView.findViewById(R.id.tv_fundmain_7profit);
            tv_fundmain_7ratio = (TextView) itemView.findViewById(R.id.tv_fundmain_7ratio);
            // The same view is looked up a second time and assigned to the same field, so the
            // result is unchanged.
            tv_fundmain_unpaidincome = (TextView) itemView.findViewById(R.id.tv_fundmain_unpaidincome);
            tv_fundmain_fnum = (TextView) itemView.findViewById(R.id.tv_fundmain_fnum);
            tv_fundmain_iprofit = (TextView) itemView.findViewById(R.id.tv_fundmain_iprofit);

            tv_funditem_fundname = (TextView) itemView.findViewById(R.id.tv_funditem_fundname);
            v_funditem_guidearrow = itemView.findViewById(R.id.v_funditem_guidearrow);
            tv_fund_market_value_value = (TextView) itemView.findViewById(R.id.tv_fund_market_value_value);
            tv_fund_lastday_profit_title = (TextView) itemView.findViewById(R.id.tv_fund_lastday_profit_title);
            tv_fund_lastday_profit_value = (TextView) itemView.findViewById(R.id.tv_fund_lastday_profit_value);
            tv_fund_position_profit_value = (TextView) itemView.findViewById(R.id.tv_fund_position_profit_value);


        }
    }

    /**
     * *
     * 推荐基金item
     */
    class RecommendViewHolder extends RecyclerView.ViewHolder {
        /**
         * Fields are package-private and are only read by setRecommendViewHolderData.
         */
        TextView tv_code, tv_min_buy, tv_name, tv_redeem_day, tv_risk, tv_value, tv_year_rate, tv_fund_incomeratio, tv_purchase_time;
        ImageView iv_new_fund;
        View rootView;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            // Kept so the whole row can take the detail click listener.
            rootView = itemView;
            tv_code = (TextView) itemView.findViewById(R.id.tv_code);
            tv_min_buy = (TextView) itemView.findViewById(R.id.tv_min_buy);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_redeem_day = (TextView) itemView.findViewById(R.id.tv_redeem_day);
            tv_risk = (TextView) itemView.findViewById(R.id.tv_risk);
            tv_value = (TextView) itemView.findViewById(R.id.tv_value);
            tv_year_rate = (TextView) itemView.findViewById(R.id.tv_year_rate);
            tv_fund_incomeratio = (TextView) itemView.findViewById(R.id.tv_fund_incomeratio);
            tv_purchase_time = (TextView) itemView.findViewById(R.id.tv_purchase_time);
            iv_new_fund = (ImageView) itemView.findViewById(R.id.iv_new_fund);

        }
    }

    /**
     * 空白项点击事件
     */
    @NBSInstrumented
    class EmptyItemClickListener implements OnClickListener {
        /**
         * Selects the action: 0 opens the buy screen, 1 routes through turnUI, and 2 opens login.
         */
        int type;
        /**
         * Captures ustatus at bind time. turnUI uses it only once the live ustatus field equals 2.
         */
        int status;

        EmptyItemClickListener(int type, int status) {
            com.sina.financefund.log.Log.i("TAG", "empty click listener");
            this.type = type;
            this.status = status;
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            com.sina.financefund.log.Log.i("TAG", "click " + type);
            if (type == 0) {
                turn2BuyActivity();
            } else if (type == 1) {
                turnUI(status);
            } else if (type == 2) {
                LcsUtil.gotoLogin(mContext);
            }
            NBSEventTraceEngine.onClickEventExit();
        }

    }

    /**
     * 推荐基金item 点击事件
     */
    @NBSInstrumented
    class RecommendItemClickListener implements OnClickListener {
        /**
         * Position captured when the row was bound. The tap reads list at that index, so the list
         * must not shift between binding and the tap.
         */
        int position;

        public RecommendItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // The cast assumes the entry at that index is still a FundModel.
            FundModel model = (FundModel) list.get(position);
            if (model != null) {
                ActivityUtil.turn2FundDetailNewActivity(mContext, model.getFundcode());
            }
            NBSEventTraceEngine.onClickEventExit();
        }

    }


    public interface FundClickListener {
        /***
         * fundOnclick
         * @param action 0:详情，1：买，2：卖
         */
        public void fundOnclick(int action, FundModel fundModel);
    }

    private void setAssetTitleViewHolderData(AssetTitleViewHolder holder, int position) {
        // Visitors get the asset header hidden with GONE rather than removed from the list, so the
        // item count is unchanged.
        if (UserUtil.isVisitor(mContext)) {
            if (holder != null && holder.itemView != null) {
                holder.itemView.setVisibility(View.GONE);
            }
        } else {
            if (holder != null && holder.itemView != null) {
                holder.itemView.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * The recommendation header has no dynamic content to bind.
     */
    private void setRecommendTitleViewHolderData(RecommendTitleViewHolder holder, int position) {

    }

    private void setEmptyViewHolderData(EmptyViewHolder holder, int position) {
        // Both branches reset colour, margins, size, drawable and text, because a recycled holder
        // may carry the other branch's settings.
        if (UserUtil.isVisitor(mContext)) {
            if (holder != null) {
                if (holder.tv_fundmain_buytip != null) {
                    holder.tv_fundmain_buytip.setTextColor(mContext.getResources().getColor(R.color.color_grey));
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.tv_fundmain_buytip.getLayoutParams();
                    if (lp != null) {
                        lp.setMargins(0, 0, 0, 0);
                        holder.tv_fundmain_buytip.setLayoutParams(lp);
                    }
                    // Visitor layout: a larger login button (112x39 dp, 16sp text) under a grey
                    // prompt with no top margin.
                    holder.fundmain_btn_tip.setWidth(SinaUtils.dip2px(mContext, 112f));
                    holder.fundmain_btn_tip.setHeight(SinaUtils.dip2px(mContext, 39f));
                    holder.fundmain_btn_tip.setTextSize(16f);
                    holder.tv_fundmain_buytip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.fundmain_sad, 0, 0);
                    holder.tv_fundmain_buytip.setText(mContext.getString(R.string.tv_fundmain_unlogintip));
                    // Type 2 sends a button tap straight to the login screen; the captured ustatus
                    // is not used on that path.
                    holder.fundmain_btn_tip.setOnClickListener(new EmptyItemClickListener(2, ustatus));
                }
                if (holder.fundmain_btn_tip != null) {
                    holder.fundmain_btn_tip.setText(mContext.getString(R.string.tv_fundmain_login));
                }
            }
        } else {

            if (holder != null) {
                if (holder.tv_fundmain_buytip != null) {
                    holder.tv_fundmain_buytip.setTextColor(mContext.getResources().getColor(R.color.light_grey));
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.tv_fundmain_buytip.getLayoutParams();
                    if (lp != null) {
                        // Logged-in layout: 20 dp top margin and a smaller 30 dp button, with a
                        // "loading" label until the profile arrives.
                        lp.setMargins(0, SinaUtils.dip2px(mContext, 20f), 0, 0);
                        lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                        holder.tv_fundmain_buytip.setLayoutParams(lp);
                    }
                    holder.fundmain_btn_tip.setHeight(SinaUtils.dip2px(mContext, 30f));
                    holder.fundmain_btn_tip.setTextSize(12f);
                    holder.tv_fundmain_buytip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.fundmain_fempty, 0, 0);
                    holder.tv_fundmain_buytip.setText(mContext.getString(R.string.tv_fundmain_buytip));
                }
                if (holder.fundmain_btn_tip != null) {
                    holder.fundmain_btn_tip.setText(mContext.getString(R.string.tv_fundmain_loading));
                }
            }
            // The first bind without a profile shows the loading label and starts an asynchronous
            // fetch. The Handler then rebinds position 1, and this else branch fills in the real
            // text.
            if (userModel == null) {
                getUserInfo();
            } else {
                // The order of checks decides the state. A missing phone number wins over a
                // missing ID card, so a profile lacking both gets ustatus 0. The prompt text on
                // the row always opens the buy screen (type 0), while the button goes through
                // turnUI (type 1).
                if (TextUtils.isEmpty(userModel.getHandset())) {
                    ustatus = 0;// 未绑定手机号/登陆
                    holder.tv_fundmain_buytip.setText("购买基金需绑定银行卡");
                    holder.fundmain_btn_tip.setText("立即绑卡");
                    holder.tv_fundmain_buytip.setOnClickListener(new EmptyItemClickListener(0, ustatus));
                    holder.fundmain_btn_tip.setOnClickListener(new EmptyItemClickListener(1, ustatus));
                } else if (TextUtils.isEmpty(userModel.getId_card())) {
                    holder.tv_fundmain_buytip.setText("购买基金需绑定银行卡");
                    holder.fundmain_btn_tip.setText("立即绑卡");
                    ustatus = 1; // 未开户
                    holder.tv_fundmain_buytip.setOnClickListener(new EmptyItemClickListener(0, ustatus));
                    holder.fundmain_btn_tip.setOnClickListener(new EmptyItemClickListener(1, ustatus));
                } else {
                    // Both fields are present, so the account counts as open and the button reads
                    // "buy now".
                    holder.tv_fundmain_buytip.setText(mContext.getResources().getText(R.string.tv_fundmain_buytip));
                    holder.fundmain_btn_tip.setText("马上购买");
                    ustatus = 2;// 开过户
                    holder.tv_fundmain_buytip.setOnClickListener(new EmptyItemClickListener(0, ustatus));
                    holder.fundmain_btn_tip.setOnClickListener(new EmptyItemClickListener(1, ustatus));
                }
            }
        }
    }

    /**
     * position is captured as final by every click listener below, so each tap acts on the list
     * entry that was at that index when the row was bound.
     */
    private void setAssetViewHolderData(final AssetViewHolder holder, final int position) {
        // Resets text, colours, arrow and detail visibility first, because holders are recycled
        // and fields left unset by a later branch would otherwise keep another fund's values.
        holder.tv_funditem_fundname.setText(null);
        holder.v_funditem_guidearrow.setBackground(mContext.getResources().getDrawable(R.drawable.icon_arrow_down));
        holder.tv_fund_market_value_value.setText(null);
        holder.tv_fund_market_value_value.setTextColor(mContext.getResources().getColor(R.color.black_333333));
        holder.tv_fund_lastday_profit_title.setText("最新收益");
        holder.tv_fund_lastday_profit_value.setText(null);
        holder.tv_fund_lastday_profit_value.setTextColor(mContext.getResources().getColor(R.color.black_333333));
        holder.tv_fund_position_profit_value.setText(null);
        holder.tv_fund_position_profit_value.setTextColor(mContext.getResources().getColor(R.color.black_333333));

        holder.ll_funditem_showdetail.setVisibility(View.GONE);
        holder.ll_funditem_show.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        holder.tv_funditem_name.setTextColor(mContext.getResources().getColor(R.color.black));
        holder.tv_funditem_mvalue.setTextColor(mContext.getResources().getColor(R.color.black));
        holder.tv_funditem_profit.setTextColor(mContext.getResources().getColor(R.color.black));

        // Toggles the detail panel. The FundModel's isOpen flag is flipped so the expanded state
        // survives recycling, and the bind code below reapplies it. The live visibility of child 1
        // decides which animation runs.
        holder.ll_funditem_root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                StatisticFundUtil.setStatictic(FundMainRecycleViewAdapter.this.mContext, UMengFundStatisticEvent.LCS_1404.getCode());
                // The same model is read again at bind time, so isOpen and the panel's visibility
                // normally agree.
                FundModel model = (FundModel) list.get(position);
                if (model != null) {
                    if (model.getIsOpen() != 1) {
                        model.setIsOpen(1);
                    } else {
                        model.setIsOpen(0);
                    }
                }
                // v is ll_funditem_root, so it must be a LinearLayout with a second child, which
                // is the detail panel.
                if (((LinearLayout) v).getChildAt(1).getVisibility() != View.VISIBLE) {
                    showDetail(v);
                    v.findViewById(R.id.v_funditem_guidearrow).setBackground(mContext.getResources().getDrawable(R.drawable.icon_arrow_up));
                } else {
                    hiddleDetail(v);
                    v.findViewById(R.id.v_funditem_guidearrow).setBackground(mContext.getResources().getDrawable(R.drawable.icon_arrow_down));
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Action codes 0, 1 and 2 follow the FundClickListener contract. The statistics event is
        // recorded only when a listener is set.
        holder.tv_funditem_detail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (fundClickListener != null) {
                    fundClickListener.fundOnclick(0, (FundModel) list.get(position));
                    StatisticFundUtil.setStatictic(FundMainRecycleViewAdapter.this.mContext, UMengFundStatisticEvent.LCS_1405.getCode());
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        holder.tv_funditem_tobuy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (fundClickListener != null) {
                    fundClickListener.fundOnclick(1, (FundModel) list.get(position));
                    StatisticFundUtil.setStatictic(FundMainRecycleViewAdapter.this.mContext, UMengFundStatisticEvent.LCS_1406.getCode());
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        holder.tv_funditem_tosell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (fundClickListener != null) {
                    fundClickListener.fundOnclick(2, (FundModel) list.get(position));
                    StatisticFundUtil.setStatictic(FundMainRecycleViewAdapter.this.mContext, UMengFundStatisticEvent.LCS_1407.getCode());
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Both the dividend-method text and the modify button open the same bonus screen for this
        // fund's code and log the same LCS_1409 event. They are disabled together further down
        // when modify_bonus_status is "1".
        holder.tv_fundmain_itime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                FundMainRecycleViewAdapter.this.mContext.startActivity(FundModifyBonusActivity.getInstance(FundMainRecycleViewAdapter.this.mContext, ((FundModel) FundMainRecycleViewAdapter.this.list.get(position)).getFundcode()));
                StatisticFundUtil.setStatictic(FundMainRecycleViewAdapter.this.mContext, UMengFundStatisticEvent.LCS_1409.getCode());
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        holder.tv_fundmain_imodify_profit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                FundMainRecycleViewAdapter.this.mContext.startActivity(FundModifyBonusActivity.getInstance(FundMainRecycleViewAdapter.this.mContext, ((FundModel) FundMainRecycleViewAdapter.this.list.get(position)).getFundcode()));
                StatisticFundUtil.setStatictic(FundMainRecycleViewAdapter.this.mContext, UMengFundStatisticEvent.LCS_1409.getCode());
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Fields are filled only when the model is non-null; the fund-type and detail sections
        // after this block call model methods without that check.
        FundModel model = (FundModel) list.get(position);
        if (model != null) {
            // Reapplies the saved expansion state without user interaction. showDetail and
            // hiddleDetail still play their animations on each bind.
            if (model.getIsOpen() == 1) {
                showDetail(holder.ll_funditem_root);
                holder.v_funditem_guidearrow.setBackground(mContext.getResources().getDrawable(R.drawable.icon_arrow_up));
            } else {
                hiddleDetail(holder.ll_funditem_root);
                holder.v_funditem_guidearrow.setBackground(mContext.getResources().getDrawable(R.drawable.icon_arrow_down));
            }

            holder.tv_funditem_name.setText(model.getFundname() + "\n" + model.getFundcode());

            holder.tv_funditem_fundname.setText(model.getFundname());


            try {
                // Market value is shown with two decimals, e.g. "1234.5" becomes "1234.50". A
                // missing or non-numeric value leaves the text empty.
                Double value = Double.parseDouble(model.getMarketvalue());
                String valueStr = String.format("%.2f", value);
                holder.tv_fund_market_value_value.setText(valueStr);
            } catch (Exception exception) {
                holder.tv_fund_market_value_value.setText("");
            }

            //最新收益
            String navdate = model.getNavdate();
            if (TextUtils.isEmpty(navdate)) {
                holder.tv_fund_lastday_profit_title.setText("最新收益");
            } else {
                try {
                    Context context = holder.tv_fund_lastday_profit_title.getContext();
                    // Parses navdate with DateUtils.Y_M_D and shows only the month and day, e.g. a
                    // date of 5 March becomes "03-05" inside fund_recent_profit. Any parse failure
                    // falls back to the plain title.
                    Date date = DateUtils.Y_M_D.parse(navdate);
                    String monthDay = new SimpleDateFormat("MM-dd").format(date);
                    holder.tv_fund_lastday_profit_title.setText(context.getResources().getString(R.string.fund_recent_profit, monthDay));

                } catch (Throwable ignored) {
                    holder.tv_fund_lastday_profit_title.setText("最新收益");
                }
            }

            String lastday_income = model.getLastday_income();
            if (TextUtils.isEmpty(lastday_income)) {
                holder.tv_fund_lastday_profit_value.setText("0.00");
            } else {
                try {
                    // Small negatives such as -0.004 round to 0.00 and take the zero color.
                    double temp = Double.parseDouble(lastday_income);
                    // Going through Double.toString keeps the decimal text the user sees, so
                    // HALF_UP rounds "1.005" to 1.01. Building the BigDecimal directly from the
                    // double would use its binary value, which is slightly below 1.005, and give
                    // 1.00.
                    BigDecimal b = new BigDecimal(Double.toString(temp));
                    double floatParserStr = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    String shouyiStr = String.format("%.2f", floatParserStr);
                    holder.tv_fund_lastday_profit_value.setText(shouyiStr);
                    // Sign colouring: zero is black, gains are red and losses are green, the same
                    // rule used for holding profit and floating income below.
                    if (floatParserStr == 0) {
                        holder.tv_fund_lastday_profit_value.setTextColor(mContext.getResources().getColor(R.color.black));
                    } else if (floatParserStr > 0) {
                        holder.tv_fund_lastday_profit_value.setTextColor(mContext.getResources().getColor(R.color.fundmain_red));
                    } else if (floatParserStr < 0) {
                        holder.tv_fund_lastday_profit_value.setTextColor(mContext.getResources().getColor(R.color.green_sell));
                    }
                } catch (Exception exception) {
                    holder.tv_fund_lastday_profit_value.setText("0.00");
                    holder.tv_fund_lastday_profit_value.setTextColor(mContext.getResources().getColor(R.color.black));
                }
            }

            //持有收益
            String totalincome = model.getTotalincome();
            // An empty total income shows "0.00" in the default colour that was reset at the start
            // of the bind.
            if (TextUtils.isEmpty(totalincome)) {
                holder.tv_fund_position_profit_value.setText("0.00");
            } else {
                try {
                    double temp = Double.parseDouble(totalincome);
                    BigDecimal b = new BigDecimal(Double.toString(temp));
                    double floatParserStr = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    String shouyiStr = String.format("%.2f", floatParserStr);
                    holder.tv_fund_position_profit_value.setText(shouyiStr);

                    if (floatParserStr == 0) {
                        holder.tv_fund_position_profit_value.setTextColor(mContext.getResources().getColor(R.color.black));
                    } else if (floatParserStr > 0) {
                        holder.tv_fund_position_profit_value.setTextColor(mContext.getResources().getColor(R.color.fundmain_red));
                    } else if (floatParserStr < 0) {
                        holder.tv_fund_position_profit_value.setTextColor(mContext.getResources().getColor(R.color.green_sell));
                    }

                } catch (Exception exception) {
                    holder.tv_fund_position_profit_value.setText("0.00");
                    holder.tv_fund_position_profit_value.setTextColor(mContext.getResources().getColor(R.color.black));
                }
            }

            //持有市值
            try {
                // Same two-decimal market value as above, written to the collapsed-summary view.
                Double value = Double.parseDouble(model.getMarketvalue());
                String valueStr = String.format("%.2f", value);
                holder.tv_funditem_mvalue.setText(valueStr);
            } catch (Exception exception) {
                holder.tv_funditem_mvalue.setText("");
            }

            String floatincome = model.getFloatincome();
            if (TextUtils.isEmpty(floatincome)) {
                // Floating income uses "00.00" as its fallback, unlike the "0.00" used by the
                // other income fields.
                holder.tv_funditem_profit.setText("00.00");
            } else {
                try {
                    double temp = Double.parseDouble(floatincome);
                    BigDecimal b = new BigDecimal(Double.toString(temp));
                    double floatParserStr = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    String shouyiStr = String.format("%.2f", floatParserStr);
                    holder.tv_funditem_profit.setText(shouyiStr);

                    if (floatParserStr == 0) {
                        holder.tv_funditem_profit.setTextColor(mContext.getResources().getColor(R.color.black));
                    } else if (floatParserStr > 0) {
                        holder.tv_funditem_profit.setTextColor(mContext.getResources().getColor(R.color.fundmain_red));
                    } else if (floatParserStr < 0) {
                        holder.tv_funditem_profit.setTextColor(mContext.getResources().getColor(R.color.green_sell));
                    }
                } catch (Exception exception) {
                    holder.tv_funditem_profit.setText("00.00");
                    holder.tv_funditem_profit.setTextColor(mContext.getResources().getColor(R.color.black));
                }
                // In the expanded state the profit text is forced to white after sign colouring.
                // This only happens when floatincome is non-empty.
                if (model.getIsOpen() == 1) {
                    holder.tv_funditem_profit.setTextColor(mContext.getResources().getColor(R.color.white));
                }
            }
            try {
                // Total shares use two decimals; any failure, including a null value, shows
                // "--.--".
                Double value = Double.parseDouble(model.getTotalshare());
                String valueStr = String.format("%.2f", value);
                holder.tv_fundmain_fnum.setText(valueStr);
            } catch (Exception exception) {
                holder.tv_fundmain_fnum.setText("--.--");
            }
            String dayincratio = model.getDayincratio();
            if (TextUtils.isEmpty(dayincratio)) {
                holder.tv_fundmain_iprofit.setText("--.--");
                holder.tv_fundmain_iprofit.setTextColor(mContext.getResources().getColor(R.color.black));
            } else {
                try {

                    // The daily growth ratio arrives as a fraction and is scaled to percent, e.g.
                    // "0.0123" becomes 1.23 and shows "1.23%". The comparisons below use this
                    // float result.
                    float temp = Float.parseFloat(dayincratio) * 100;
                    String incomeratioStr = String.format("%.2f", temp);
                    holder.tv_fundmain_iprofit.setText(incomeratioStr
                            + "%");
                    if (temp == 0) {
                        holder.tv_fundmain_iprofit.setTextColor(mContext.getResources().getColor(R.color.grey));
                    } else if (temp > 0) {
                        holder.tv_fundmain_iprofit.setTextColor(mContext.getResources().getColor(R.color.fundmain_red));
                    } else if (temp < 0) {
                        // Values between -0.005 and 0 print as "-0.00", and substring(1) drops the
                        // minus, so -0.003 shows "0.00" in grey. Below -0.005 the text keeps its
                        // sign and turns green.
                        if (temp < -0.005) {
                            holder.tv_fundmain_iprofit.setTextColor(mContext.getResources().getColor(R.color.green_sell));
                        } else {
                            // The text set here is the formatted value without its first character
                            // and with no "%" suffix.
                            holder.tv_fundmain_iprofit.setText(String.format("%.2f", temp).substring(1, String.format("%.2f", temp).length()));
                            holder.tv_fundmain_iprofit.setTextColor(mContext.getResources().getColor(R.color.grey));
                        }
                    }
                } catch (Exception e) {
                    holder.tv_fundmain_iprofit.setText("--.--");
                    holder.tv_fundmain_iprofit.setTextColor(mContext.getResources().getColor(R.color.black));
                }
            }
            String tobuyFlag = model.getBuyflag();
            Resources res = mContext.getResources();
            // A buy flag of "1" shows the active red buy icon; any other value, including null,
            // shows the grey disabled icon. Only the look changes; the buy listener stays attached
            // either way.
            if (!TextUtils.isEmpty(tobuyFlag) && "1".equals(tobuyFlag)) {
                holder.tv_funditem_tobuy.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.fundmain_tobuy), null, null, null);
                holder.tv_funditem_tobuy.setTextColor(res.getColor(R.color.fundmain_red));
            } else {
                holder.tv_funditem_tobuy.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.fundmain_tobuy_disable), null, null, null);
                holder.tv_funditem_tobuy.setTextColor(res.getColor(R.color.grey));

            }
            String sellFlag = model.getSaleflag();
            // The sell button follows the same rule: "1" means active green, anything else means
            // grey.
            if (!TextUtils.isEmpty(sellFlag) && "1".equals(sellFlag)) {
                holder.tv_funditem_tosell.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.fundmian_tosell), null, null, null);
                holder.tv_funditem_tosell.setTextColor(res.getColor(R.color.green_sell));
            } else {
                holder.tv_funditem_tosell.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.fundmian_tosell_disable), null, null, null);
                holder.tv_funditem_tosell.setTextColor(res.getColor(R.color.grey));


            }

        }

        // With neither a type code nor a type name, the summary block is hidden entirely.
        if (TextUtils.isEmpty(model.getFundtype()) && TextUtils.isEmpty(model.getFundtype_str())) {
            holder.ll_funditem_show.setVisibility(View.GONE);
        } else {
            holder.ll_funditem_show.setVisibility(View.VISIBLE);
            // Money-market funds are recognised by type code "2" or by a type name containing the
            // Chinese word for money market. They show the showtype_2 panel (seven-day yield,
            // unpaid income); all other funds show showtype_1.
            if ("2".equals(model.getFundtype()) || (model.getFundtype_str() != null && model.getFundtype_str().contains("货币"))) {//货币型基金 type=2
                holder.ll_fundmain_showtype_1.setVisibility(View.GONE);
                holder.ll_fundmain_showtype_2.setVisibility(View.VISIBLE);
            } else {//其他基金
                holder.ll_fundmain_showtype_1.setVisibility(View.VISIBLE);
                holder.ll_fundmain_showtype_2.setVisibility(View.GONE);
            }
        }


        //基金详情数据填充
        try {
            Double value = Double.parseDouble(model.getNetvalue());
            // Net value keeps four decimals, e.g. "1.2" shows "1.2000"; the yield figures below
            // are scaled to percent with two decimals.
            String valueStr = String.format("%.4f", value);
            holder.tv_fundmain_ivalue.setText(valueStr);
        } catch (Exception exception) {
            holder.tv_fundmain_ivalue.setText("--.--");
        }
        holder.tv_fundmain_itime.setText(model.getMelonmethod_str());
        holder.tv_fundmain_7itime.setText(model.getMelonmethod_str());
        try {
            // The income ratio is a fraction: "0.0251" becomes "2.51%". A null or non-numeric
            // value shows "--.--" with no "%" sign.
            Double value = Double.parseDouble(model.getIncomeratio());
            String valueStr = String.format("%.2f", value * 100);
            holder.tv_fundmain_7ratio.setText(valueStr + "%");
        } catch (Exception exception) {
            holder.tv_fundmain_7ratio.setText("--.--");
        }
        try {
            Double value = Double.parseDouble(model.getHf_income());
            String valueStr = String.format("%.4f", value);
            holder.tv_fundmain_7profit.setText(valueStr);
        } catch (Exception exception) {
            holder.tv_fundmain_7profit.setText("--.--");
        }
        try {
            Double value = Double.parseDouble(model.getUnpaidincome());
            String valueStr = String.format("%.4f", value);
            holder.tv_fundmain_unpaidincome.setText(valueStr);
        } catch (Exception exception) {
            holder.tv_fundmain_unpaidincome.setText("--.--");
        }

        // Status "1" greys out and disables both bonus controls, so neither can open the bonus
        // screen; any other value, including null, enables them with the red style.
        if ("1".equals(model.getModify_bonus_status())) {
            holder.tv_fundmain_imodify_profit.setEnabled(false);
            holder.tv_fundmain_imodify_profit.setTextColor(ContextCompat.getColor(mContext, R.color.color_grey));
            holder.tv_fundmain_imodify_profit.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_grey_stroke));
            holder.tv_fundmain_itime.setEnabled(false);
        } else {
            holder.tv_fundmain_imodify_profit.setEnabled(true);
            holder.tv_fundmain_imodify_profit.setTextColor(ContextCompat.getColor(mContext, R.color.lcs_red));
            holder.tv_fundmain_imodify_profit.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_red_stroke));
            holder.tv_fundmain_itime.setEnabled(true);
        }
    }

    private void setRecommendViewHolderData(RecommendViewHolder holder, int position) {
        // Assumes the entry is a FundModel with a non-null show_income_column whose value parses
        // as a float. That parse runs before the try block, so its exceptions are not caught here.
        FundModel fundModel = (FundModel) list.get(position);

        holder.tv_name.setText(FundUtils.getFundName(fundModel.getFundcode(), fundModel.getFundname()));
        holder.tv_code.setText(fundModel.getFundcode());
        float value = Float.parseFloat(fundModel.getShow_income_column().getValue()) * 100;
        // Locale.US keeps "." as the decimal separator, so Float.valueOf on the next line can
        // parse the text back. The round trip rounds to two places: "0.1" becomes 10.0, which is
        // "10.00" and then shows as "10.0".
        String fund_incomeratio = String.format(Locale.US, "%.2f", value);
        float valueInt = Float.valueOf(fund_incomeratio);
        try {
            //是否是新基金
            String is_new = fundModel.getIs_new();
            // New funds show the new-fund badge, a zero right padding on the code beside it, and
            // the subscription end date in place of the yield figure.
            if (is_new != null && is_new.equals("1")) {
                //新基金
                holder.iv_new_fund.setVisibility(View.VISIBLE);
                holder.tv_code.setPadding((int) FundUtils.convertDpToPixel(10, mContext),
                        (int) FundUtils.convertDpToPixel(10, mContext),
                        (int) FundUtils.convertDpToPixel(0, mContext),
                        (int) FundUtils.convertDpToPixel(10, mContext));
                holder.tv_purchase_time.setText("认购截止日期");
                holder.tv_year_rate.setText(fundModel.getSina_subscribe_end_format());
                // This red is provisional: the sign check further down recolours tv_year_rate from
                // valueInt for new funds as well.
                holder.tv_year_rate.setTextColor(mContext.getResources().getColor(R.color.fundmain_red));
            } else {
                //非新基金
                holder.iv_new_fund.setVisibility(View.GONE);
                holder.tv_code.setPadding((int) FundUtils.convertDpToPixel(10, mContext),
                        (int) FundUtils.convertDpToPixel(10, mContext),
                        (int) FundUtils.convertDpToPixel(10, mContext),
                        (int) FundUtils.convertDpToPixel(10, mContext));
                holder.tv_purchase_time.setText(fundModel.getShow_income_column().getKey_str() + "(%)");
                holder.tv_year_rate.setText(valueInt + "");
            }
            // Money-market funds show their yield ratio text; others show net value, both as raw
            // strings from the model.
            if (FundType.FUND_HUOBI.getCode().equals(fundModel.getFund_type())) {
                holder.tv_value.setText(fundModel.getHf_incomeratio());

            } else {
                holder.tv_value.setText(fundModel.getNetvalue());
            }
            // valueInt is a float despite its name, so zero, positive and negative are tested on
            // the two-decimal value, e.g. 0.004 rounds to 0.00 and shows black.
            if (valueInt == 0) {
                holder.tv_year_rate.setTextColor(mContext.getResources().getColor(R.color.black));
            } else if (valueInt > 0) {
                holder.tv_year_rate.setTextColor(mContext.getResources().getColor(R.color.fundmain_red));
            } else if (valueInt < 0) {
                holder.tv_year_rate.setTextColor(mContext.getResources().getColor(R.color.green_sell));
            }
            Resources res = mContext.getResources();
            holder.tv_redeem_day.setText(fundModel.getFundtype_str());
            holder.tv_min_buy.setText(res.getString(R.string.min_buy_money, fundModel.getMinvalue()));
            holder.tv_risk.setText(fundModel.getFundrisklevel_str());
        } catch (Exception e) {
        }
        holder.rootView.setOnClickListener(new RecommendItemClickListener(position));
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Asks the user module for the profile through the command center. The listener may run on
        // any thread, so it only stores the result and posts to the handler rather than touching
        // views.
        Command command = Command.create("/finacefund/IUserModule/getUserInfo", mContext);
        command.addOnCommandResultListener(new OnCommandResultListener() {
            @Override
            public void onCommandResult(CommandResult commandResult) {
                ResultType resultType = commandResult.getResultType();
                switch (resultType) {
                    case Success:
                        NewUserModel userModel = (NewUserModel) commandResult.getResult();
                        // Only the nested user_info is kept; the rest of NewUserModel is
                        // discarded.
                        FundMainRecycleViewAdapter.this.userModel = userModel.getUser_info();
                        Message message = new Message();
                        message.what = GET_USER_INFO_SUCC;
                        handler.sendMessage(message);
                        break;
                    case Failed:
                        Message message1 = new Message();
                        // The error text goes into the message, but the handler does not read
                        // GET_USER_INFO_FAIL, so a failure leaves the loading label in place until
                        // the row is bound again.
                        message1.obj = commandResult.getError().getMessage();
                        message1.what = GET_USER_INFO_FAIL;
                        handler.sendMessage(message1);
                        break;
                }
            }
        });
        try {
            // If sending throws, the trace is printed and no result message is posted, so
            // userModel stays null and the next bind of the empty row tries again.
            CommandCenter.getInstance().sendCommand(command);
        } catch (TTException e) {
            e.printStackTrace();
        }
    }

    /**
     * May be set at any time; the row listeners read the field when tapped, not when bound.
     */
    public void setFundClickListener(FundClickListener fundClickListener) {
        this.fundClickListener = fundClickListener;
    }

    /**
     * Hides child 1 before starting the exit animation on it, so the panel is already GONE for
     * layout while the animation plays.
     */
    private void hiddleDetail(View v) {
        Animation exitAnimation = AnimationUtils.loadAnimation(mContext, R.anim.main_item_exit);
        ((LinearLayout) v).getChildAt(1).setVisibility(View.GONE);
        ((LinearLayout) v).getChildAt(1).startAnimation(exitAnimation);
    }

    /**
     * Starts the enter animation, then makes child 1 visible, so the panel appears with the
     * animation.
     */
    private void showDetail(View v) {
        Animation enterAnimation = AnimationUtils.loadAnimation(mContext, R.anim.main_item_enter);
        ((LinearLayout) v).getChildAt(1).startAnimation(enterAnimation);
        ((LinearLayout) v).getChildAt(1).setVisibility(View.VISIBLE);
    }


    /**
     * The first two branches go by the shared ustatus. status only matters once ustatus is 2: 0
     * opens account management and any other value opens the buy screen. Because type-1 listeners
     * are built with the ustatus of the same bind, status is normally 2 here.
     */
    private void turnUI(int status) {
        // ustatus 0 未绑定手机号 ; 1 未开户 ; 2 开过户
        if (ustatus == 0) {
            mContext.startActivity(new Intent(mContext, OpenAccountPVActivity.class));
        } else if (ustatus == 1) {
            showOpenDialog();
        } else {
            if (status == 0) {
                mContext.startActivity(new Intent(mContext, AccountManagementActivity.class));
            } else {
                turn2BuyActivity();
            }
        }
    }

    /**
     * 跳转开户页面
     */
    private void showOpenDialog() {
        // Opens the bank-card account-opening screen directly; no dialog is shown despite the
        // method name.
        mContext.startActivity(new Intent(mContext, OpenAccountBankCardActivity.class));
    }

    /**
     * 跳转买基金页面
     */
    private void turn2BuyActivity() {
        // buyType 1 is passed as an extra for FundsBuyMainActivity to read; the empty-row prompt
        // and turnUI both use this path.
        Intent intent = new Intent(mContext, FundsBuyMainActivity.class);
        intent.putExtra("buyType", 1);
        mContext.startActivity(intent);
    }
}
