/*
 * Binds one hot-stock row and, on a tap, leads the user toward a diagnosis page. A tap first
 * checks login and the stored diagnosis code. Code "1" requests a diagnosis token at once. Any
 * other code shows a dialog whose action refreshes the user's authorization and passes the reply
 * to AuthRefreshObserver, which calls back into requestDiagnosisToken when zg becomes "1". A
 * successful token reply opens LinkDetailActivity at the returned URL. Network calls run on the io
 * scheduler and deliver on the main thread, so views and startActivity are only touched there.
 */
package cn.bravelix.perofficial.business.aidiagnosisstock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bravelix.perofficial.api.ApiUtil;
import cn.bravelix.perofficial.ui.activity.LinkDetailActivity;

import com.sina.lcs.aquote.utils.NetworkUtil;
import com.sina.lcs.quotation.api.CommonApi;
import com.sina.lcs.quotation.fragment.PopSimilarOrDiagnosisWindowFragment;
import com.sina.lcs.quotation.model.DiagnosisResult;
import com.sina.lcs.stock_chart.util.DataHelper;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class HotHolder extends RecyclerView.ViewHolder {
    private View view ;
    private TextView recommend_stock_name;
    private TextView recommend_stock_content,recomend_text1,recomend_text2;
    private View bottom_line;
    private LinearLayout ll;
    private RelativeLayout re;
    private FragmentManager childFragmentManager;
    /**
     * Package-private so AuthRefreshObserver can check it and reuse it for toasts and protocol
     * calls.
     */
    Context context;
    public HotHolder(FragmentManager fragmentManager,Context context, View v ){
        super(v);
        this.context = context;
        this.view = v;
        recommend_stock_name = (TextView) v.findViewById(R.id.recommend_stock_name);
        recommend_stock_content = (TextView) v.findViewById(R.id.recommend_stock_content);
        ll = (LinearLayout) v.findViewById(com.android.uilib.R.id.ll);
        recomend_text1 = (TextView)v.findViewById(R.id.recomend_text1);
        recomend_text2 = (TextView)v.findViewById(R.id.recomend_text2);
        bottom_line = (View) v.findViewById(com.android.uilib.R.id.bottom_line);
        re = (RelativeLayout) v.findViewById(com.android.uilib.R.id.re);
        this.childFragmentManager = fragmentManager;
    }

    public void rendView(Object object, int position , boolean isLast){
        // The data object must be a StockStarBean, or this cast throws.
        final AILandingPageModel.StockStarBean bean = (AILandingPageModel.StockStarBean) object;
        // Name followed by the code in brackets; a name X with code 600000 reads "X (600000)".
        recommend_stock_name.setText(bean.getStockName() + " (" + bean.getStockCode() + ")" );
        DataHelper.setRate(recomend_text1,bean.getStockRate(), 0.0 , true);
        recomend_text2.setText(bean.getRateText());
        recommend_stock_content.setText(bean.getPrompt());
        // Both tappable areas capture the same final bean. Rebinding a recycled holder replaces
        // the listeners, so a tap always uses the symbol of the row bound last.
        re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoginAndWX(bean.getSymbol());
            }
        });
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoginAndWX(bean.getSymbol());
            }
        });
        // Visibility is set in both branches because a recycled holder keeps the previous row's
        // state.
        if(isLast){
            bottom_line.setVisibility(View.INVISIBLE);
        }else{
            bottom_line.setVisibility(View.VISIBLE);
        }
    }

    private void showLoginAndWX(String symbol){
        // Nothing happens unless isToLogin returns false.
        if(!ModuleProtocolUtils.getCommonModuleProtocol(context).isToLogin(context)) {
            final String code = ModuleProtocolUtils.getCommonModuleProtocol(context).isDiagnosis(context);
            // Code "1" skips the dialog. Any other value, including null, is put into the dialog
            // as WX_CODE.
            if("1".equals(code)) {
                requestDiagnosisToken(symbol);
            }else {
                PopSimilarOrDiagnosisWindowFragment wxDialogFragment = new PopSimilarOrDiagnosisWindowFragment();
                // The refresh runs only when the dialog fires its listener. The observer gets this
                // holder and the symbol so it can finish the flow by calling
                // requestDiagnosisToken.
                wxDialogFragment.setListener(() ->         RetrofitUtil.getApiServer(CommonApi.class, Domain.APIC1)
                        .refreshUserAuth()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new AuthRefreshObserver(this,symbol)));
                // The arguments are set before show, so the fragment has them when it is created.
                Bundle bundle = new Bundle();
                bundle.putString(PopSimilarOrDiagnosisWindowFragment.POP_TITLE1, "添加下方微信");
                bundle.putString(PopSimilarOrDiagnosisWindowFragment.POP_TITLE2, "领取诊股功能");
                bundle.putString(PopSimilarOrDiagnosisWindowFragment.WX_CODE, code);
                bundle.putString(PopSimilarOrDiagnosisWindowFragment.JUMP_WX_ACTION, "click_deblocking_of_security_analysis");
                bundle.putString(PopSimilarOrDiagnosisWindowFragment.BID_CODE, PopSimilarOrDiagnosisWindowFragment.BID_CODE_DIGANOSISI);
                wxDialogFragment.setArguments(bundle);
                wxDialogFragment.show(childFragmentManager, "");
            }
        }
    }

    final void requestDiagnosisToken(String categoryID){
        // An empty or null id sends nothing. With no network connection the call is skipped
        // without any message.
        if (TextUtils.isEmpty(categoryID)) return;
        if (NetworkUtil.isNetworkConnected(context)) {
            // The symbol from the row is sent as the category id, along with the shared header
            // parameters.
            RetrofitUtil.getApiServer(CommonApi.class, Domain.APIC1).requestDiagnosisToken(ApiUtil.getHeaderParams(), categoryID).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<DiagnosisResult>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(DiagnosisResult resp) {
                    // Only code 0 with non-null data opens a page. Other codes and any error leave
                    // the screen unchanged.
                    if (resp.getCode() != 0) {

                    } else {
                        if (resp.getData() != null) {
                            String url = resp.getData().getApp_url();
                            // The URL returned by the server goes in base_url. Sharing and closing
                            // are both set off through the boolean extras.
                            Intent intent = new Intent(context, LinkDetailActivity.class);
                            intent.putExtra("isShowShare", false);
                            intent.putExtra("isClose", false);
                            intent.putExtra("base_url", url);
                            context.startActivity(intent);
                        }

                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
    }
}
