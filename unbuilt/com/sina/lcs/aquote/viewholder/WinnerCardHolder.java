/*
 * Binds one broker department's trade summary into a list card: the department name, a line with
 * the stock count and the total bought or sold, and the trade rows, which go to a nested vertical
 * list. Taps on the card, its top row, the name button, or a finger lifted over the inner list all
 * reach one handler. That handler logs an analytics event keyed by the trade type and then either
 * opens a web detail page for the department's code or, for the institution-only seat, shows a
 * toast. The handler reads the model stored by bindData, so taps do nothing before the first bind.
 */
package com.sina.lcs.aquote.viewholder;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.stats.TradeLogBuilder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tortatec.SensorStatisticEvent;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.adapter.WinnerListChildAdapter;
import com.sina.lcs.quotation.model.NWinnerListModel;
import com.sina.lcs.quotation.util.QuotationHelper;
import com.pelrezo.framework.util.ToastUtil;

public class WinnerCardHolder extends RecyclerView.ViewHolder {

    View winnerCard;

    Button tvDepartmentName;

    TextView tvTradeAction;

    RecyclerView rvTradeDetail;

    WinnerListChildAdapter winnerListChildAdapter;

    /**
     * Last bound model, read by the click handler; it stays null until bindData receives a
     * non-null model.
     */
    private NWinnerListModel.NBrokerTradeModel tradeModel;

    RelativeLayout winnerCardTop;

    public WinnerCardHolder(final View itemView) {
        super(itemView);
        tvDepartmentName = itemView.findViewById(R.id.tv_department_name);
        tvTradeAction = itemView.findViewById(R.id.tv_department_move);
        rvTradeDetail = itemView.findViewById(R.id.rv_trade_detail);
        winnerCard = itemView.findViewById(R.id.winner_card);
        winnerCardTop = itemView.findViewById(R.id.rl_winner_list_top);

        winnerListChildAdapter = new WinnerListChildAdapter();
        rvTradeDetail.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.VERTICAL, false));
        rvTradeDetail.setAdapter(winnerListChildAdapter);
        // a tap on the inner list counts as a tap on the whole card
        rvTradeDetail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only the finger-up event forwards a click, so a single tap triggers the card
                    // once.
                    winnerCard.performClick();
                }
                // Returning false leaves the event unconsumed, so the inner list still scrolls
                // normally.
                return false;
            }
        });
        winnerCardTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click is wrapped in instrumentation enter and exit calls around the shared
                // handler.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                turnToLinkDetailActivity();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        winnerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                turnToLinkDetailActivity();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        tvDepartmentName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                turnToLinkDetailActivity();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void bindData(NWinnerListModel.NBrokerTradeModel tradeModel, int position) {
        // A null model leaves the previous binding, including tradeModel, in place, so taps still
        // open the earlier department.
        if (tradeModel == null)
            return;

        this.tradeModel = tradeModel;

        tvDepartmentName.setText(TextUtils.isEmpty(tradeModel.getCompany_name()) ? "" : tradeModel.getCompany_name());
        // Type "buy" selects the buying label and the all_buy amount; any other type selects the
        // selling label and all_sell. Example: 3 stocks, "buy", amount "1.2亿" gives
        // "操作3只个股,扫货1.2亿".
        String actionName = tradeModel.getType().equals("buy") ? "扫货" : "出货";
        String actionAmount = tradeModel.getType().equals("buy") ? tradeModel.getAll_buy() : tradeModel.getAll_sell();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("操作").append(tradeModel.getStock_num()).append("只个股,").append(actionName).append(actionAmount);
        tvTradeAction.setText(stringBuilder.toString());

        if (winnerListChildAdapter != null) {
            // The child adapter receives the type along with the rows, so it can render them for
            // buying or selling.
            winnerListChildAdapter.setDataList(tradeModel.getData(), tradeModel.getType());
        }
    }

    private void turnToLinkDetailActivity() {
        // Nothing happens when no model is bound or the company code is empty.
        if (tradeModel != null && !TextUtils.isEmpty(tradeModel.getCompany_code())) {

            // The event name depends on the trade type; both branches attach the company code and
            // the type.
            if(tradeModel.getType().equals("buy")){
                new TradeLogBuilder()
                        .setEventName("行情首页沪深tab_龙虎榜_出货王者tab_营业部卡片")
                        .setCode(tradeModel.getCompany_code())
                        .setType(tradeModel.getType())
                        .send();
            }else{
                new TradeLogBuilder()
                        .setEventName("行情首页沪深tab_龙虎榜_扫货王者tab_营业部卡片")
                        .setCode(tradeModel.getCompany_code())
                        .setType(tradeModel.getType())
                        .send();
            }

            // The institution-only seat name gets a toast, and no page is opened.
            if(!TextUtils.isEmpty(tradeModel.getCompany_name())&&"机构专用".equals(tradeModel.getCompany_name())){

                ToastUtil.show("该席位暂无法统计历史数据");

            }else {
                SensorStatisticEvent.getInstance().action("hangqing_click_publiccard");
                // The company code is appended as the last query parameter of the detail page URL.
                String url = "http://h5.example/lcs/wap/dragonAndTiger.html#/?is_anchor=1&company_code=" + tradeModel.getCompany_code();
                Log.i("winnerListLog", "url--->>>> " + url);

                // The navigator opens the page using the card's context.
                QuotationHelper.getInstance().getNavigator().turnToLinkDetailActivity(winnerCard.getContext(), url);
            }
        }
    }
}
