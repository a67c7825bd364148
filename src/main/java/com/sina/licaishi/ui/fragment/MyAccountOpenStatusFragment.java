/*
 * Lets the user choose to open, transfer or bind a stock account, and shows a tappable service
 * number. Opening and transferring save the chosen type through UserUtil and query the user's
 * brokers. The reply then picks either the agency broker list or the user's own broker list.
 * Binding skips the query and opens the broker list at once. The shared type field carries the
 * button's choice into toBrokerList, which passes it on as the "type" extra.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.BrokerApi;
import cn.bravelix.perofficial.model.VMMyBrokerModel;
import cn.bravelix.perofficial.ui.activity.OpenAccountBrokerListActivity;
import com.sina.licaishi.ui.activity.MyAccountMyBrokerListActivity;
import cn.bravelix.perofficial.util.UserUtil;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ToastUtil;

/**
 * <p>
 * description:开户/转户 页面
 */

public class MyAccountOpenStatusFragment extends BaseFragment {
    private Button btn_account_kaihu;
    private Button btn_account_zhuanhu;
    private Button btn_account_bangding;
    private TextView open_service_call;
    /**
     * Holds 99 until a button is clicked. Every click handler overwrites it before navigating, so
     * the next page always sees the value of the last button pressed.
     */
    private int type=99;//0表示转户，1表示开户，3表示绑定
    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_myaccount_select;
    }

    @Override
    public void initData() {
        setTitle("我的股票账户");
        UserUtil.setMyAccountStatus(getActivity(), MyAccountOpenStatusFragment.class);//记录下返回后去向的页面
        // initView must run before initVListener, because the listeners are attached to the views
        // it looks up.
        initView();
        setHasOptionsMenu(true);
        initVListener();
    }




    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No item is handled here; every id falls through to the base class.
        int id = item.getItemId();
        switch (id) {

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    public void initView() {
        btn_account_kaihu = (Button) contentView.findViewById(R.id.btn_account_kaihu);
        btn_account_zhuanhu = (Button) contentView.findViewById(R.id.btn_account_zhuanhu);
        btn_account_bangding = (Button) contentView.findViewById(R.id.btn_account_bangding);
        open_service_call = (TextView) contentView.findViewById(R.id.open_service_call);
        // The number is wrapped in an underline tag and rendered as HTML, so it reads as a link.
        open_service_call.setText(Html.fromHtml(getString(R.string.tv_service_call, "<u>010-00000000</u>")));
    }

    //获取my broker
    private void getMyBroker(){
        // Both callbacks dismiss the progress bar, so each request closes it exactly once.
        showProgressBar();
        BrokerApi.getMyBrokerList(MyAccountOpenStatusFragment.class.getSimpleName(), this, getActivity(), new HttpCallback<VMMyBrokerModel>() {
            @Override
            public void onSuccess(VMMyBrokerModel result) {//根据在途，完成判断跳到哪里
                dismissProgressBar();
                // The broker list opens only when a non-null result has both the complete and
                // underway lists null or empty. Any other result, a null one included, opens the
                // user's own broker list; for example, one underway entry and no complete ones
                // opens the own list.
                if (result != null && (result.getComplete() == null || result.getComplete().isEmpty())
                        && (result.getUnderway() == null || result.getUnderway().isEmpty())) {//都为空跳到券商列表
                    toBrokerList();
                }else{//我的券商列表
                    toMyBrokerList();
                }
            }

            @Override
            public void onFailure(int error_no, String error_msg) {
                dismissProgressBar();
                // On failure the user stays on this page, and the toast shows both the error code
                // and the message.
                ToastUtil.showToast(LCSApp.getInstance(), "请求失败,errorcode= " + error_no + "reason=" + error_msg);
            }
        });
    }

    public void initVListener() {
        btn_account_kaihu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // 1 marks opening; the broker query then decides which page follows.
                type=1;
                toBrokerOrMyBroker();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        btn_account_zhuanhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                type=0;
                toBrokerOrMyBroker();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        btn_account_bangding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Binding sets type 3 and goes straight to the broker list without querying the
                // user's brokers.
                type=3;
                toBrokerList();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        open_service_call.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The number is read from the label's displayed text after HTML rendering.
                String number =open_service_call.getText().toString().trim();
                // ACTION_CALL places the call directly, without opening the dialer. It needs the
                // CALL_PHONE permission; without it the dialer opens with the number instead.
                Intent phoneIntent=new Intent("android.intent.action.CALL", Uri.parse("tel:"+number));
                try {
                    startActivity(phoneIntent);
                } catch (SecurityException e) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+number)));
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }



    private void toBrokerOrMyBroker() {
        // The type is saved before the request, so it is stored whichever page the reply leads to.
        UserUtil.setMyAccountType(getActivity(),type);
        getMyBroker();

    }

    //已有券商或在途,完成账户
    private void toMyBrokerList() {
        startActivity(new Intent(getActivity(), MyAccountMyBrokerListActivity.class));
    }

    //代理券商列表
    private void toBrokerList() {
        Intent intent=new Intent(getActivity(), OpenAccountBrokerListActivity.class);
        // The extra carries 1, 0 or 3, depending on which button led here.
        intent.putExtra("type",type);
        startActivity(intent);
    }
    @Override
    public void reloadData() {

    }



}
