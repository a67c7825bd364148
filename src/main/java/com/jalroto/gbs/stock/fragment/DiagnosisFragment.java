/*
 * Shows a per-stock diagnosis web page, gated by login and by a diagnosis flag read through the
 * common module protocol. The symbol comes from the fragment arguments. loadUrl chooses between
 * the progress widget and a hint layout, then always asks the server for the page address and
 * hands it to loadData. Tapping the hint runs showLoginAndWX, which either stops for login,
 * reveals the progress widget, or opens a popup whose listener refreshes permissions and hides the
 * hint when zg is "1".
 */
package com.jalroto.gbs.stock.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talmetec.PlanSensorCodes;
import com.jalroto.gbs.R;
import com.jalroto.gbs.utils.LpHttpUtil;
import com.jalroto.provider.ApiProvider;
import com.jalroto.util.NetworkUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.lcs.quotation.fragment.PopSimilarOrDiagnosisWindowFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class DiagnosisFragment extends BaseWebFragment {

    /**
     * Taken from the "STOCK_SYMBOL" argument; when it is empty, requestDiagnosisToken sends no
     * request.
     */
    private String symbol;
    private RelativeLayout relativeLayout;


    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        symbol = args.getString("STOCK_SYMBOL");
    }

    @Override
    public void loadUrl() {
        relativeLayout = contentView.findViewById(R.id.layout_hint_diagnosis);
          // Logged-out users, and users whose isDiagnosis value is not "1", get the same hint
          // layout and tap handler; only the "1" case shows the progress widget instead.
          if (!ModuleProtocolUtils.getCommonModuleProtocol(getActivity()).isLogin(getActivity())) {
              relativeLayout.setVisibility(View.VISIBLE);
              progressWidget.setVisibility(View.GONE);
              TextView textView = contentView.findViewById(R.id.tv_hint_fragment);
              textView.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      NBSEventTraceEngine.onClickEventEnter(v, this);
                      showLoginAndWX();
                      NBSEventTraceEngine.onClickEventExit();
                  }
              });

        } else if("1".equals(ModuleProtocolUtils.getCommonModuleProtocol(getActivity()).isDiagnosis(getActivity()))){
                progressWidget.setVisibility(View.VISIBLE);
                relativeLayout.setVisibility(View.GONE);
              } else {
                  relativeLayout.setVisibility(View.VISIBLE);
                  progressWidget.setVisibility(View.GONE);
                  TextView textView = contentView.findViewById(R.id.tv_hint_fragment);
                  textView.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          NBSEventTraceEngine.onClickEventEnter(v, this);
                          showLoginAndWX();
                          NBSEventTraceEngine.onClickEventExit();
                      }
                  });
        }

        // Runs in every branch, so the page address is fetched even while the hint covers the
        // content.
        requestDiagnosisToken();
    }

    private void showLoginAndWX() {
        // When isToLogin reports true the method stops here and leaves the hint in place.
        if (ModuleProtocolUtils.getCommonModuleProtocol(getActivity()).isToLogin(getActivity())) {
            return;
        }
        // Read again on each tap, so a permission granted after loadUrl ran skips the popup.
        final String wxCode = ModuleProtocolUtils.getCommonModuleProtocol(getActivity()).isDiagnosis(getActivity());
        if ("1".equals(wxCode)) {
            progressWidget.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.GONE);
            return;

        }
        // The listener fetches fresh permissions off the main thread and handles the result on the
        // main thread, where the views are changed.
        final PopSimilarOrDiagnosisWindowFragment simFrag = new PopSimilarOrDiagnosisWindowFragment();
        simFrag.setListener(() -> ApiProvider.getLicaishiApi().refreshUserAuth("https://licaishi.galvevio.com.cn/apic1/userAuth?" + LpHttpUtil.getLcsParams(getContext()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userAuthInfoModuleLiveResult -> {
                    // The fragment's view may be gone by the time the response arrives, so nothing
                    // is touched then.
                    if (contentView == null) return;
                    if (userAuthInfoModuleLiveResult == null) return;
                    // A toast appears only when the code is non-zero and there is no data; a
                    // non-zero code that still carries data falls through to the data branch.
                    // Appending "" turns a null message into the text "null".
                    if (userAuthInfoModuleLiveResult.getCode() != 0 && userAuthInfoModuleLiveResult.getData() == null) {
                        Toast.makeText(getActivity(), userAuthInfoModuleLiveResult.getMsg() + "", Toast.LENGTH_SHORT).show();
                    } else if (userAuthInfoModuleLiveResult.getData() != null) {
                        String zg = userAuthInfoModuleLiveResult.getData().getZg();
                        String zs = userAuthInfoModuleLiveResult.getData().getZs();
                        // Only a zg of "1" reveals the progress widget; other values keep the
                        // hint, but zg and zs are still passed on below.
                        if ("1".equals(zg)) {
                            progressWidget.setVisibility(View.VISIBLE);
                            relativeLayout.setVisibility(View.GONE);
                        }
                        ModuleProtocolUtils.getCommonModuleProtocol(getActivity()).refreshUserAuth(getActivity(), zg, zs);

                    }
                }, throwable -> {
                    //在未解绑时用户权限更新失败
                    if (contentView != null) {
                        Toast.makeText(getActivity(), "权限更新失败:" + throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }));
        // The popup gets two title lines, the wxCode read above, the event name to track on the
        // jump, and a bid code.
        Bundle bundle = new Bundle();
        bundle.putString(PopSimilarOrDiagnosisWindowFragment.POP_TITLE1, "添加下方微信");
        bundle.putString(PopSimilarOrDiagnosisWindowFragment.POP_TITLE2, "领取诊股功能");
        bundle.putString(PopSimilarOrDiagnosisWindowFragment.WX_CODE, wxCode);
        bundle.putString(PopSimilarOrDiagnosisWindowFragment.JUMP_WX_ACTION, PlanSensorCodes.DIAGNOSIS_JUMP_WX);
        bundle.putString(PopSimilarOrDiagnosisWindowFragment.BID_CODE, PopSimilarOrDiagnosisWindowFragment.BID_CODE_DIGANOSISI);
        simFrag.setArguments(bundle);
        simFrag.show(getChildFragmentManager(), "");
    }


    /**
     * Fetches the diagnosis page address for symbol. Nothing is sent when symbol is empty or no
     * network is available, and the progress widget then stays as loadUrl left it.
     */
    private void requestDiagnosisToken() {
        if (!TextUtils.isEmpty(symbol) && NetworkUtil.isNetworkAvailable(getContext())) {
            ApiProvider.getLicaishiApi().requestDiagnosisToken(LpHttpUtil.getLcsHost() + "diagnosisSymbol?" + LpHttpUtil.getLcsParams(getContext()) + "&symbol=" + symbol)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tokenResult -> {
                        // A non-zero code or missing data is ignored, so the progress widget keeps
                        // showing with no error state.
                        if (tokenResult.getCode() == 0 && tokenResult.getData() != null) {
                            loadData(tokenResult.getData().getApp_url());
                        }
                    }, throwable -> {
                        // Any error from the request switches the progress widget to its error
                        // state, if the widget still exists.
                        if (progressWidget != null) {
                            progressWidget.showError();
                        }
                    });
        }
    }

}
