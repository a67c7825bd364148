/*
 * Shows a "more" screen with three tappable entries: user settings, about, and quit. onClick
 * matches the two stored layouts by identity and the quit button by id. Quitting calls
 * TradeConfig.logout, opens the trader login screen and finishes the host activity. Each click is
 * bracketed by NBSActionInstrumentation enter and exit calls.
 */
package lthj.exchangestock.trade.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.activity.AboutActivity;
import lthj.exchangestock.trade.activity.TraderLoginActivity;
import lthj.exchangestock.trade.activity.UserSettingsActivity;
import lthj.exchangestock.trade.config.TradeConfig;

@NBSInstrumented
public class MoreFragment extends WithTitleFragment implements View.OnClickListener {
    private RelativeLayout optionLayout; //用户设置
    private RelativeLayout aboutLayout; //关于

    @Override
    protected int getLayoutId() {
        return R.layout.xct_lthj_quot_exch_more_option;
    }

    @Override
    protected String getTitle() {
        return "更多";
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        optionLayout = (RelativeLayout) view.findViewById(R.id.xct_lthj_quot_exch_more_linearlayout_option);
        aboutLayout = (RelativeLayout) view.findViewById(R.id.xct_lthj_quot_exch_more_linearlayout_about);
        // The quit button is not kept in a field, so onClick recognises it by id rather than by
        // reference.
        optionLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        view.findViewById(R.id.bt_lthj_more_quit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket every branch, including a click that matches none of
        // them.
        NBSActionInstrumentation.onClickEventEnter(v,this);
        if(v == optionLayout) {
            startActivity(new Intent(activity, UserSettingsActivity.class));
        } else if(v == aboutLayout) {
            startActivity(new Intent(activity, AboutActivity.class));
        } else if(v.getId() == R.id.bt_lthj_more_quit){
            // Logout runs before the login screen starts, and finishing the activity then removes
            // this screen from the back stack.
            TradeConfig.logout();
            startActivity(new Intent(activity, TraderLoginActivity.class));
            activity.finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
