/*
 * Presents a bottom sheet listing live advance notices, each with a button to book or cancel a
 * booking. Arguments carry the notice list plus an id, a name and a planner id. onViewCreated
 * reads them, closes at once if the list is empty, and wires the adapter's click handler to
 * LiveSubscribePresenter. The two static callbacks update the clicked notice and button when a
 * request succeeds and report the change to dialogFragmentListener; after a booking they ask the
 * owning LcsPersonalFragment to show a poster share dialog. onStart fixes the sheet's height and
 * peek height and snaps it back whenever the user drags it, while the NBS calls bracket lifecycle
 * steps for tracing.
 */
package cn.bravelix.perofficial.dialog;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bravelix.perofficial.presenter.LiveSubscribePresenter;
import cn.bravelix.perofficial.ui.adapter.LiveAdvanceNoticeListAdapter;
import cn.bravelix.perofficial.ui.fragment.LcsPersonalFragment;

import com.nortevio.chart.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.pelrezo.framework.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sina.licaishilibrary.model.LcsNewPageModel;

import java.util.List;

@NBSInstrumented
public class LiveAdvanceNoticeListDialogFragment extends BottomSheetDialogFragment {

    /**
     * Argument keys read in onViewCreated; the list itself is read under the literal key "data".
     */
    public static final String KEY_LCS_NAME = "key_lcs_name";
    public static final String KEY_LCS_ID = "key_lcs_id";
    public static final String KEY_LCS_PLANNER_ID = "key_lcs_planner_id";
    public NBSTraceUnit _nbs_trace;
    /**
     * Optional; when null the callbacks skip notifying anyone.
     */
    DialogFragmentListener dialogFragmentListener;
    /**
     * Receives the share-dialog request after a successful booking; only the one-argument
     * constructor sets it.
     */
    LcsPersonalFragment lcsPersonalFragment;
    private BottomSheetBehavior mBottomSheetBehavior;
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback;
    private List<LcsNewPageModel.CircleBean.NoticeInfoBean> data;

    /**
     * Passed to showPosterShareDialog after a booking; overwritten from the arguments, where
     * Bundle.getString gives null if the key is absent.
     */
    String plannerId = "";

    public LiveAdvanceNoticeListDialogFragment(LcsPersonalFragment lcsPersonalFragment){
        this.lcsPersonalFragment = lcsPersonalFragment;
    }

    /**
     * No-argument constructor for recreation by the framework; lcsPersonalFragment stays null on
     * this path.
     */
    public LiveAdvanceNoticeListDialogFragment() {
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "cn.bravelix.perofficial.dialog.LiveAdvanceNoticeListDialogFragment");
        super.onStart();
        // Any drag is answered by forcing STATE_COLLAPSED, so the sheet stays at its peek height
        // instead of following the finger.
        bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    if (mBottomSheetBehavior != null) {
                        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        };
        Dialog dialog = getDialog();
        if (dialog != null) {
            // design_bottom_sheet is the Material container the dialog wraps the content in;
            // MATCH_PARENT lets it span the full height above the peek.
            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            bottomSheet.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        final View view = getView();
        // Without a view there is no sheet to configure, but the tracing session is still closed
        // before returning.
        if (view == null) {
            NBSFragmentSession.fragmentStartEnd(getClass().getName(), "cn.bravelix.perofficial.dialog.LiveAdvanceNoticeListDialogFragment");
            return;
        }
        // Posted so it runs after the view is attached to its CoordinatorLayout parent, whose
        // layout params hold the BottomSheetBehavior.
        view.post(() -> {
            View parent = (View) view.getParent();
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent.getLayoutParams());
            CoordinatorLayout.Behavior behavior = params.getBehavior();
            mBottomSheetBehavior = (BottomSheetBehavior) behavior;
            if (mBottomSheetBehavior != null) {
                mBottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback);
                // 450 dp converted to pixels: with density 2.0 the peek is 900 px, with 3.0 it is
                // 1350 px.
                mBottomSheetBehavior.setPeekHeight((int) (450 * view.getResources().getDisplayMetrics().density));
            }
        });
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "cn.bravelix.perofficial.dialog.LiveAdvanceNoticeListDialogFragment");
    }

    public void setDialogFragmentListener(DialogFragmentListener dialogFragmentListener) {
        this.dialogFragmentListener = dialogFragmentListener;
    }

    public interface DialogFragmentListener {
        void onChangeStatus(LcsNewPageModel.CircleBean.NoticeInfoBean bean);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // 替换自定义的style
        setStyle(STYLE_NORMAL, com.android.uilib.R.style.LcsShareCustomBottomSheetDialogTheme);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),"cn.bravelix.perofficial.dialog.LiveAdvanceNoticeListDialogFragment",container);
        View view = inflater.inflate(com.sina.licaishi.R.layout.dialog_fragment_live_advance_notice_list, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "cn.bravelix.perofficial.dialog.LiveAdvanceNoticeListDialogFragment");
		return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String lcsName = null;
        String id = null;
        // Arguments are optional here: with no bundle the fields keep their defaults and the view
        // is still wired.
        Bundle bundle = getArguments();
        if (bundle != null) {
            data = bundle.getParcelableArrayList("data");
            id = bundle.getString(KEY_LCS_ID);
            lcsName = bundle.getString(KEY_LCS_NAME);
            plannerId = bundle.getString(KEY_LCS_PLANNER_ID);
            // An empty or missing list closes the sheet immediately, allowing state loss, and
            // skips wiring the views.
            if (data == null || data.isEmpty()) {
                dismissAllowingStateLoss();
                return;
            }
        }
        view.findViewById(R.id.iv_cancel).setOnClickListener((v) -> {
            dismissAllowingStateLoss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        RecyclerView rv = view.findViewById(com.android.uilib.R.id.rv);
        // With nested scrolling off, list scrolls are not dispatched to the bottom sheet behavior.
        rv.setNestedScrollingEnabled(false);
        rv.setLayoutManager(new LinearLayoutManager(view.getContext()));
        String finalId = id;
        String finalLcsName = lcsName;
        // The adapter hands the clicked button here; its tag carries the notice, and a click
        // without a notice tag is only tracked. The event's button name is the action about to be
        // taken, so a booked notice logs "取消预约".
        LiveAdvanceNoticeListAdapter adapter = new LiveAdvanceNoticeListAdapter((v) -> {
            TextView tv = (TextView) v;
            if (v.getTag() instanceof LcsNewPageModel.CircleBean.NoticeInfoBean) {
                LcsNewPageModel.CircleBean.NoticeInfoBean noticeInfo = (LcsNewPageModel.CircleBean.NoticeInfoBean) v.getTag();
                EventSender.sendEvent(new AppClickEvent().setElementContent("理财师主页_预告列表弹窗_预约").setContentTitle(noticeInfo.getTitle()).setContentId(noticeInfo.getNotice_id())
                        .setLcsId(finalId).setLcsName(finalLcsName)
                        .setButtonName(noticeInfo.isSubscribed() ? "取消预约" : "预约"));
                if (noticeInfo.isSubscribed()) {
                    // Each callback keeps the notice and the button so it can update both when the
                    // request succeeds.
                    LiveSubscribePresenter.unsubscribe(v.getContext(), noticeInfo.getNotice_id(),
                            new UnsubscribeCallback(this, noticeInfo, tv));
                } else {
                    LiveSubscribePresenter.subscribe(getActivity(), getChildFragmentManager(), noticeInfo.getNotice_id(),
                            new SubscribeCallback(this, noticeInfo, tv));
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        adapter.setData(this.data);
        rv.setAdapter(adapter);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "cn.bravelix.perofficial.dialog.LiveAdvanceNoticeListDialogFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "cn.bravelix.perofficial.dialog.LiveAdvanceNoticeListDialogFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Static with an explicit fragment reference; on success it sets is_order to "0", notifies the
     * listener, shows a toast and turns the button back to the red "预约" state.
     */
    static class UnsubscribeCallback implements LiveSubscribePresenter.LiveSubscribeCallback {
        final LiveAdvanceNoticeListDialogFragment fragment;
        final LcsNewPageModel.CircleBean.NoticeInfoBean noticeInfo;
        final TextView button;

        UnsubscribeCallback(LiveAdvanceNoticeListDialogFragment fragment, LcsNewPageModel.CircleBean.NoticeInfoBean noticeInfoBean, TextView textView) {
            this.fragment = fragment;
            noticeInfo = noticeInfoBean;
            button = textView;
        }

        @Override
        public void onSuccess(int code, boolean sms) {
            noticeInfo.setIs_order("0");
            if (this.fragment.dialogFragmentListener != null) {
                this.fragment.dialogFragmentListener.onChangeStatus(noticeInfo);
            }
            ToastUtil.showToast("已取消预约");
            button.setText("预约");
            button.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#F74143")));
        }

        /**
         * A failure leaves the notice flag and the button as they were.
         */
        @Override
        public void onError(int code, String msg) {

        }
    }

    /**
     * Booking counterpart: on success it sets is_order to "1", notifies the listener and greys the
     * button to "已预约".
     */
    static class SubscribeCallback implements LiveSubscribePresenter.LiveSubscribeCallback {
        final LiveAdvanceNoticeListDialogFragment fragment;
        final LcsNewPageModel.CircleBean.NoticeInfoBean noticeInfo;
        final TextView button;

        SubscribeCallback(LiveAdvanceNoticeListDialogFragment fragment, LcsNewPageModel.CircleBean.NoticeInfoBean noticeInfoBean, TextView textView) {
            this.fragment = fragment;
            noticeInfo = noticeInfoBean;
            button = textView;
        }

        @Override
        public void onSuccess(int code, boolean sms) {
            noticeInfo.setIs_order("1");
            if (this.fragment.dialogFragmentListener != null) {
                this.fragment.dialogFragmentListener.onChangeStatus(noticeInfo);
            }
            // The toast appears only when sms is true; otherwise the booking completes without
            // one.
            if (sms) {
                ToastUtil.showToast("预约成功,开播前会短信提醒你");
            }
            button.setText("已预约");
            button.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#E6E6E6")));
            // After booking, the owning fragment is asked to show a poster share dialog for this
            // notice, hosted in this sheet's child fragment manager.
            this.fragment.lcsPersonalFragment.showPosterShareDialog(this.fragment.plannerId, noticeInfo.getNotice_id(), this.fragment.getChildFragmentManager());
        }

        /**
         * As with cancelling, a failed booking changes nothing.
         */
        @Override
        public void onError(int code, String msg) {

        }
    }
}
