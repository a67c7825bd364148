package com.sina.lcs.quotation.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.api.CommonApi;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.util.ToastUtil;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 相似或者诊股的wx弹窗
 */
@NBSInstrumented
public class PopSimilarOrDiagnosisWindowFragment extends DialogFragment {
    public static String JUMP_WX_ACTION = "jump_wx_action";
    public static String WX_CODE = "wx_code";
    public static String POP_TITLE1 = "title1";
    public static String POP_TITLE2 = "title2";
    public static String POP_IMG_TITLE = "img_pop_title";
    /**
     * Bid codes sent to queryH5WxCode when the dialog must look up the WeChat ID itself.
     */
    public static String BID_CODE_SIMILARH5 = "110683";
    public static String BID_CODE_DIGANOSISIH5 = "110676";
    public static String BID_CODE = "bid_code";
    /**
     * These two equal the H5 codes above; a caller puts one of them in the arguments under
     * BID_CODE.
     */
    public static String BID_CODE_SIMILAR = BID_CODE_SIMILARH5;
    public static String BID_CODE_DIGANOSISI = BID_CODE_DIGANOSISIH5;

    public NBSTraceUnit _nbs_trace;

    /**
     * Filled only by setArguments; null or empty wxCode together with a non-empty bidCode is what
     * triggers the network lookup.
     */
    private String title1, title2, wxCode;
    private String bidCode;
    /**
     * -1 means no header image, and onCreateView then leaves the layout's image as it is.
     */
    private int imgTitleId = -1;
    private TextView tvTitle1, tvTitle2, tvWxCode;
    private ImageView imgTitle;
    private String wxAction;

    /**
     * Called only from the complete button, not from the close button.
     */
    private AlreadyDoneListener listener;

    public interface AlreadyDoneListener {
        void alreadyDone();
    }

    public AlreadyDoneListener getListener() {
        return listener;
    }

    public void setListener(AlreadyDoneListener listener) {
        this.listener = listener;
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        // A bundle with missing keys yields null strings, which TextUtils.isEmpty treats like
        // empty ones; imgTitleId falls back to -1.
        if (null != args) {
            wxCode = args.getString(WX_CODE);
            title1 = args.getString(POP_TITLE1);
            title2 = args.getString(POP_TITLE2);
            bidCode = args.getString(BID_CODE);
            imgTitleId = args.getInt(POP_IMG_TITLE, -1);
        } else {
            // Defaults for a null bundle; with both codes empty, onCreateView shows the failure
            // toast instead of an ID.
            title1 = "添加微信";
            title2 = "领取更多福利";
            wxCode = "";
            bidCode = "";
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.sina.lcs.quotation.fragment.PopSimilarOrDiagnosisWindowFragment", container);
        // Must run before the dialog gets its content view, which DialogFragment sets only after
        // onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            // Removes the default dialog frame so only the inflated layout's own drawing is
            // visible.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Inflated without a parent because DialogFragment installs the returned view as the
        // dialog's content itself.
        View mView = inflater.inflate(R.layout.lcs_quotation_layout_similar_pop, null);
        // Touches outside the dialog no longer dismiss it, so the buttons are the way to close it.
        getDialog().setCanceledOnTouchOutside(false);
        tvTitle1 = mView.findViewById(R.id.tv_similar_title1);
        tvTitle2 = mView.findViewById(R.id.tv_similar_title2);
        tvWxCode = mView.findViewById(R.id.tv_pop_wx_code);
        imgTitle = mView.findViewById(R.id.img_pop_title);
        tvTitle1.setText(title1);
        tvTitle2.setText(title2);
        if (imgTitleId != -1) {
            imgTitle.setImageResource(imgTitleId);
        }
        // Three cases: an ID in the arguments is shown at once; otherwise a bid code starts a
        // lookup; with neither, only a toast appears.
        if (TextUtils.isEmpty(wxCode)) {
            if (TextUtils.isEmpty(bidCode)) {
                ToastUtil.showToast("获取微信号失败");
            } else {
                // The request runs on the io scheduler and is delivered on the main thread;
                // AutoDispose bound here, while the fragment is in its created state, drops the
                // result once the fragment is destroyed.
                RetrofitUtil.getApiServer(CommonApi.class, Domain.APIC1)
                        .queryH5WxCode(2, bidCode)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                        .subscribe(model -> {
                            // A response without data shows the failure toast, but data with an
                            // empty weixin field does nothing at all.
                            if (null != mView && null != model && null != model.getData()) {
                                if (!TextUtils.isEmpty(model.getData().getWeixin())) {
                                    tvWxCode.setText(model.getData().getWeixin());
                                    tvWxCode.setVisibility(View.VISIBLE);
                                    // The request may finish after the fragment is detached, so
                                    // the clipboard copy is skipped when there is no activity.
                                    if (getActivity() == null) return;
                                    ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                    cm.setText("" + tvWxCode.getText().toString());
                                }
                            } else {
                                ToastUtil.showToast("获取微信号失败");
                            }
                        }, e -> {
                            // String.valueOf turns a null exception message into the text "null"
                            // rather than throwing.
                            ToastUtil.showToast(String.valueOf(e.getMessage()));
                        });
            }
        } else {
            // Same display and copy as the async branch, done immediately because the ID is
            // already known.
            tvWxCode.setText(wxCode);
            tvWxCode.setVisibility(View.VISIBLE);
            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText("" + tvWxCode.getText().toString()); // 拷贝到粘贴板中
        }

        mView.findViewById(R.id.tv_pop_wx_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Dismiss is requested first, so the listener runs while the dialog is already
                // closing.
                dismiss();
                if (null != listener) {
                    listener.alreadyDone();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mView.findViewById(R.id.tv_pop_wx_jump).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse("weixin://");
                intent.setData(uri);
                // Checking for a resolving activity first avoids the ActivityNotFoundException
                // startActivity would throw when nothing handles the scheme.
                List appList = view.getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (appList != null && appList.size() > 0) {
                    // 启动
                    startActivity(intent);
                } else {
                    ToastUtil.showToast("没有安装微信");
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mView.findViewById(R.id.img_similar_pop_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Unlike the complete button, this path never calls the listener.
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.sina.lcs.quotation.fragment.PopSimilarOrDiagnosisWindowFragment");
        return mView;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the framework's own work is inside the traced
        // span; the other overrides follow the same begin, super, end order.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.sina.lcs.quotation.fragment.PopSimilarOrDiagnosisWindowFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.sina.lcs.quotation.fragment.PopSimilarOrDiagnosisWindowFragment");
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(),
                        "com.sina.lcs.quotation.fragment.PopSimilarOrDiagnosisWindowFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.sina.lcs.quotation.fragment.PopSimilarOrDiagnosisWindowFragment");
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
