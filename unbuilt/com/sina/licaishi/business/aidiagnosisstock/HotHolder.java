/*
 * Shows one recommended stock row, and on a tap opens that stock's diagnosis page or, if the user
 * lacks permission, offers a popup to obtain it. rendView fills the views from a StockStarBean and
 * sends taps on both the row and its inner layout to showLoginAndWX. If the user is logged in,
 * showLoginAndWX reads the stored permission code. Code "1" goes straight to
 * requestDiagnosisToken. Any other code shows PopSimilarOrDiagnosisWindowFragment, whose done
 * callback refreshes the permission and retries. requestDiagnosisToken fetches a page address on
 * the io scheduler and starts a web activity with it on the main thread.
 */
package com.sina.licaishi.business.aidiagnosisstock;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talmetec.PlanSensorCodes;
import com.nortevio.base.util.DecimalTextUtils;
import com.jalroto.gbs.application.BaseWebActivity;
import com.jalroto.gbs.stock.fragment.PopSimilarOrDiagnosisWindowFragment;
import com.jalroto.gbs.utils.LpHttpUtil;
import com.sina.lcs.quotation.model.DiagnosisResult;
import com.jalroto.provider.ApiProvider;
import com.jalroto.provider.bean.UserAuthModule;
import com.jalroto.util.NetworkUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class HotHolder extends RecyclerView.ViewHolder {
    /**
     * Used for resources, toasts, the network check and starting the result activity.
     */
    private Context context;
    private View view;
    private TextView recommend_stock_name;
    private TextView recommend_stock_content;
    private LinearLayout ll;
    private TextView recomend_text1;
    private TextView recomend_text2;
    private View bottom_line;
    private RelativeLayout re;

    /**
     * Hosts the popup that showLoginAndWX shows.
     */
    private FragmentManager childFragmentManager;

    /**
     * The views are looked up once here, so rendView can run again cheaply each time the holder is
     * recycled.
     */
    public HotHolder(FragmentManager childFragmentManager, Context context, View itemView) {
        super(itemView);
        this.context=context;
        view = itemView;
        recommend_stock_name = (TextView) itemView.findViewById(R.id.recommend_stock_name);
        recommend_stock_content = (TextView) itemView.findViewById(R.id.recommend_stock_content);
        ll = (LinearLayout) itemView.findViewById(R.id.ll);
        recomend_text1 = (TextView) itemView.findViewById(R.id.recomend_text1);
        recomend_text2 = (TextView) itemView.findViewById(R.id.recomend_text2);
        bottom_line = (View) itemView.findViewById(R.id.bottom_line);
        re = (RelativeLayout) itemView.findViewById(R.id.re);
        this.childFragmentManager=childFragmentManager;
    }

    /**
     * data must be a StockStarBean, or the cast throws ClassCastException. The listeners are
     * replaced on every bind, so a recycled holder acts on the symbol of its current row.
     */
    public void rendView(Object data, final int position, boolean islast) {
        final AILandingPageModel.StockStarBean bean = (AILandingPageModel.StockStarBean) data;
        // For example, a name X and code 600000 give "X (600000)".
        recommend_stock_name.setText(bean.getStockName()+" ("+bean.getStockCode()+")");
        DecimalTextUtils.setComparedTextPlain(recomend_text1,bean.getStockRate(),0.0,true);
        recomend_text2.setText(bean.getRateText());
        recommend_stock_content.setText(bean.getPrompt());
        re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit calls must stay paired around the handler body, as in every
                // click handler here.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                showLoginAndWX(bean.getSymbol());
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                showLoginAndWX(bean.getSymbol());
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        if (islast){
            // INVISIBLE hides the divider but keeps its space, so rows keep the same height.
            bottom_line.setVisibility(View.INVISIBLE);
        }else {
            bottom_line.setVisibility(View.VISIBLE);
        }
    }
    private void showLoginAndWX(String symbol){
        // The permission flow continues only when isToLogin returns false. Otherwise the tap does
        // nothing more here.
        if(!ModuleProtocolUtils.getCommonModuleProtocol(context).isToLogin(context)) {
            // The stored code is a string. Using "1".equals makes a null code count as not granted
            // instead of throwing.
            String wxcode = ModuleProtocolUtils.getCommonModuleProtocol(context).isDiagnosis(context);
            if ("1".equals(wxcode)) {
                requestDiagnosisToken(symbol);
            } else {
                // No diagnosis permission yet: show the WeChat popup and refresh the user's permission once it is done
                PopSimilarOrDiagnosisWindowFragment popSimilarWindowFragment = new PopSimilarOrDiagnosisWindowFragment();
                popSimilarWindowFragment.setListener(new PopSimilarOrDiagnosisWindowFragment.AlreadyDoneListener() {
                    @Override
                    public void alreadyDone() {
                        // The request runs on the io scheduler and its result arrives on the main
                        // thread, so the toasts and the activity start run on the UI thread.
                        ApiProvider.getLicaishiApi()
                                .refreshUserAuth("https://finance-advisor.example/apic1/userAuth?" + LpHttpUtil.getLcsParams(context))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<UserAuthModule>() {
                                    @Override
                                    public void accept(UserAuthModule userAuth) throws Exception {
                                        // The context is checked again because this runs later,
                                        // after the popup has finished.
                                        if (context!=null) {
                                            if (userAuth != null) {
                                                // A nonzero code or missing data is reported by toast.
                                                // Appending "" turns a null message into the text
                                                // "null".
                                                if (userAuth.getCode() != 0 || userAuth.getData() == null) {
                                                    Toast.makeText(context, userAuth.getMsg() + "", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    // zg is the new permission code and zs its companion
                                                    // value. Both are saved through refreshUserAuth even
                                                    // when the code is not "1".
                                                    String wx_code = userAuth.getData().getZg();
                                                    String wx_img = userAuth.getData().getZs();

                                                    // Once the code is "1", the symbol captured from the
                                                    // original tap is diagnosed without a second tap.
                                                    if ("1".equals(wx_code)) {
                                                        requestDiagnosisToken(symbol);
                                                    }
                                                    ModuleProtocolUtils.getCommonModuleProtocol(context).refreshUserAuth(context, wx_code, wx_img);
                                                }
                                            }
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        if (context != null) {
                                            // The message is the prefix plus the throwable's
                                            // message. A null message shows as "null".
                                            Toast.makeText(context, "权限更新失败:" + throwable.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                    }
                });
                // The arguments are attached before show, so the fragment has them from the start.
                // They carry both titles, the current code and the tracking keys.
                Bundle bundle = new Bundle();
                bundle.putString(PopSimilarOrDiagnosisWindowFragment.POP_TITLE1, "添加下方微信");
                bundle.putString(PopSimilarOrDiagnosisWindowFragment.POP_TITLE2, "领取诊股功能");
                bundle.putString(PopSimilarOrDiagnosisWindowFragment.WX_CODE, wxcode);
                bundle.putString(PopSimilarOrDiagnosisWindowFragment.JUMP_WX_ACTION, PlanSensorCodes.DIAGNOSIS_JUMP_WX);
                bundle.putString(PopSimilarOrDiagnosisWindowFragment.BID_CODE, PopSimilarOrDiagnosisWindowFragment.BID_CODE_DIGANOSISI);
                popSimilarWindowFragment.setArguments(bundle);
                // The dialog is added to the child fragment manager with an empty tag.
                popSimilarWindowFragment.show(childFragmentManager, "");
            }
        }


    }

    /**
     * An empty or null symbol, or no network, skips the request without any message.
     */
    private void requestDiagnosisToken(String symbol) {
        if (!TextUtils.isEmpty(symbol)) {
            if (NetworkUtil.isNetworkAvailable(context)) {
                // The symbol is appended after the common parameters. For example, symbol sh600000
                // gives "diagnosisSymbol?" plus the parameters plus "&symbol=sh600000".
                ApiProvider.getLicaishiApi().requestDiagnosisToken(LpHttpUtil.getLcsHost() + "diagnosisSymbol?" + LpHttpUtil.getLcsParams(context) +
                        "&symbol=" + symbol)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<DiagnosisResult>() {
                            @Override
                            public void accept(DiagnosisResult diagnosisResult) throws Exception {
                                // Only code 0 with non-null data opens the page. app_url is passed
                                // to buildShareIntent together with the title.
                                if (diagnosisResult.getCode() == 0 && diagnosisResult.getData() != null) {
                                    String token = diagnosisResult.getData().getApp_url();
                                    String diagnosis_title="诊股结果";
                                    context.startActivity(BaseWebActivity.buildShareIntent(context, diagnosis_title, "", "", token, ""));
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        });
            }
        }

    }
}
