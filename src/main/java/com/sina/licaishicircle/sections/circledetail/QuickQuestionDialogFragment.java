/*
 * Shows a full-screen dialog that offers up to three canned questions from its arguments and hands
 * a tapped one to a listener for sending. newInstance packs the ids, name, photo and question list
 * into arguments. onViewCreated reads them back, fills the header and the first question set, then
 * calls loadData, whose success handler binds three server texts and swaps the loading frame and
 * animation for the change button. setQuestions draws a new random set on each change tap and
 * keeps the last indices in fields so that an identical draw is reordered. The lifecycle overrides
 * forward events to the NBS and Sensors tracking helpers.
 */
package com.sina.licaishicircle.sections.circledetail;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.api.CircleApis;
import com.sina.licaishicircle.model.MQuickQuestion;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Create it through newInstance so the arguments carry the data. A listener must be set for
 * question taps to send anything; with none, a tap does nothing and the dialog stays open.
 */
@NBSInstrumented
public class QuickQuestionDialogFragment extends DialogFragment {
    public static final String KEY_PUID = "key_puid";
    public static final String KEY_PHOTO = "key_photo";
    public static final String KEY_LCS_NAME = "key_lcs_name";
    public static final String KEY_STOCK_CODE = "key_stock_code";
    public static final String KEY_QUESTIONS = "key_questions";
    public NBSTraceUnit _nbs_trace;
    /**
     * Circle text from the server reply, passed along with every sent question. It stays null
     * until loadData succeeds with a non-null body.
     */
    private String circleNotify;
    private LottieAnimationView lav_loading;
    private View v_frame;
    private TextView tvQ1;
    private TextView tvQ2;
    private TextView tvQ3;
    private RelativeLayout rlChange;
    private TextView tvLcsName;
    private TextView tvSystemNotify;
    private TextView tv_lcs_welcome;
    private CircleImageView civPhoto;
    private CircleImageView civBigPhoto;
    /**
     * Candidate questions from the arguments. setQuestions reads them by index, so the list must
     * hold at least one entry before the first call.
     */
    private List<String> questions;
    private QuickQuestionDialogFragmentListener quickQuestionDialogFragmentListener;

    /**
     * Returns whether the send went through. Only true closes the dialog, so false keeps it open
     * for another try.
     */
    public interface QuickQuestionDialogFragmentListener {
        boolean sendQuestion(String question, String circleNotify);
    }

    public void setQuickQuestionDialogFragmentListener(QuickQuestionDialogFragmentListener quickQuestionDialogFragmentListener) {
        this.quickQuestionDialogFragmentListener = quickQuestionDialogFragmentListener;
    }

    /**
     * roomid is stored under KEY_STOCK_CODE and read back in onViewCreated as the room id for the
     * request. The list goes into the bundle as given.
     */
    public static QuickQuestionDialogFragment newInstance(String puid, String lcs, String photo, String roomid, ArrayList<String> list) {
        Bundle b = new Bundle();

        b.putString(KEY_PUID, puid);
        b.putString(KEY_LCS_NAME, lcs);
        b.putString(KEY_PHOTO, photo);
        b.putString(KEY_STOCK_CODE, roomid);
        b.putStringArrayList(KEY_QUESTIONS, list);

        QuickQuestionDialogFragment qf = new QuickQuestionDialogFragment();
        qf.setArguments(b);

        return qf;
    }

    private void findViews(View view) {
        tvSystemNotify = (TextView) view.findViewById(R.id.tv_system_notify);
        civPhoto = (CircleImageView) view.findViewById(R.id.civ_photo);
        tvLcsName = (TextView) view.findViewById(R.id.tv_lcs_name);
        tv_lcs_welcome = (TextView) view.findViewById(R.id.tv_lcs_welcome);
        lav_loading = (LottieAnimationView) view.findViewById(R.id.lav_loading);
        tvQ1 = (TextView) view.findViewById(R.id.tv_q1);
        tvQ2 = (TextView) view.findViewById(R.id.tv_q2);
        tvQ3 = (TextView) view.findViewById(R.id.tv_q3);
        v_frame = view.findViewById(R.id.v_frame);
        rlChange = (RelativeLayout) view.findViewById(R.id.rl_change);
        civBigPhoto = (CircleImageView) view.findViewById(R.id.civ_big_photo);
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll);
        ImageView iv_cancel = (ImageView) view.findViewById(R.id.iv_cancel);

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Logs the close click before dismissing. dismissAllowingStateLoss lets the
                // dismiss go through even after the host has saved its state.
                EventSender.sendEvent(new AppClickEvent().setElementContent("理财师主页_聊天tab_快捷回复").setElementName("关闭"));
                dismissAllowingStateLoss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Consumes every touch on the inner panel, so a tap inside it never reaches the root
        // view's click listener, which would close the dialog.
        ll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });


        rlChange.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                EventSender.sendEvent(new AppClickEvent().setElementContent("理财师主页_聊天tab_快捷回复").setElementName("换一换"));
                // Redraws the three questions. With three or fewer in the list, the same texts
                // come back in the same order.
                setQuestions();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Shared by all three question views. The tapped view's own text is what gets sent, along
        // with the circle text, which may still be null if the request has not returned.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                TextView textView = (TextView) v;
                String text = textView.getText().toString();
                EventSender.sendEvent(new AppClickEvent().setElementContent("理财师主页_聊天tab_快捷回复").setContent(text).setElementName("发送内容"));
                if (quickQuestionDialogFragmentListener != null) {
                    boolean success = quickQuestionDialogFragmentListener.sendQuestion(text, circleNotify);

                    // Only a true result closes the dialog; false leaves it up with the same
                    // questions.
                    if (success) {
                        dismissAllowingStateLoss();
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        tvQ1.setOnClickListener(clickListener);
        tvQ2.setOnClickListener(clickListener);
        tvQ3.setOnClickListener(clickListener);

        // The root fills the window, so a tap outside the inner panel lands here and closes the
        // dialog, logging the same event as the close icon.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                EventSender.sendEvent(new AppClickEvent().setElementContent("理财师主页_聊天tab_快捷回复").setElementName("关闭"));
                dismissAllowingStateLoss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.sina.licaishicircle.sections.circledetail.QuickQuestionDialogFragment", container);
        View view = inflater.inflate(R.layout.dialog_fragment_quick_question, container, true);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.sina.licaishicircle.sections.circledetail.QuickQuestionDialogFragment");

        return view;
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);

        // Each early return below calls onFragmentViewCreated first, so the Sensors hook runs once
        // on every path. A null bundle binds nothing and sends no request.
        Bundle bundle = getArguments();

        if (bundle != null) {
            String photo = bundle.getString(KEY_PHOTO);
            String lcs = bundle.getString(KEY_LCS_NAME);
            questions = bundle.getStringArrayList(KEY_QUESTIONS);
            String uid = bundle.getString(KEY_PUID);

            // Without a uid no request can be made, so the dialog closes before anything is bound.
            if (TextUtils.isEmpty(uid)) {
                dismissAllowingStateLoss();
                SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
                return;
            }
            if (!TextUtils.isEmpty(photo)) {
                // The same photo feeds both the large and the small avatar. An empty value leaves
                // the layout's own images.
                Glide.with(civBigPhoto.getContext()).load(photo).into(civBigPhoto);
                Glide.with(civPhoto.getContext()).load(photo).into(civPhoto);
            }
            if (!TextUtils.isEmpty(lcs)) {
                tvLcsName.setText(lcs);
            }
            // An empty or missing list closes the dialog, which also keeps setQuestions from
            // indexing into nothing.
            if (questions == null || questions.isEmpty()) {
                dismissAllowingStateLoss();
                SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
                return;
            }
            setQuestions();
            // The questions show at once from the arguments; the server texts arrive later through
            // loadData.
            loadData(uid, bundle.getString(KEY_STOCK_CODE));
        }
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (getDialog()==null||getDialog().getWindow()==null) {
            return;
        }
        // requestFeature has to come before the dialog's content is set, which the super call
        // does, so this order must stay.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        // A half-transparent black backdrop and a full-window layout make the root view cover the
        // screen, so outside taps reach its click listener.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * A null roomId is sent as an empty string. Success clears the loading state and shows the
     * change button even when the reply is null. Failure shows a toast and closes the dialog.
     */
    private void loadData(String uid, String roomId) {
        CircleApis.teacherAnswers(getClass().getSimpleName(), uid,roomId==null?"":roomId, getActivity(), getActivity(),
                new HttpCallback<MQuickQuestion>() {
                    @Override
                    public void onSuccess(MQuickQuestion response) {
                        bindData(response);
                        v_frame.setVisibility(View.GONE);
                        rlChange.setVisibility(View.VISIBLE);
                        lav_loading.cancelAnimation();
                        lav_loading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        ToastUtil.showToast("获取快捷提问失败");
                        dismissAllowingStateLoss();
                    }
                });
    }

    private void bindData(MQuickQuestion response) {
        // A null reply leaves circleNotify and the three texts as they were.
        if (response == null) return;
        circleNotify = response.getCircle_content();
        tvSystemNotify.setText(response.getSystem_content());
        tv_lcs_welcome.setText(response.getTeacher_content());
    }

    /**
     * Indices shown by the last random draw. They start at 0 and are set only on the random path.
     * A draw always yields three distinct indices, so they can never all match the starting zeros,
     * and the first random call never swaps.
     */
    private int lastI1;
    private int lastI2;
    private int lastI3;

    private void setQuestions() {
        if (questions != null && !questions.isEmpty()) {
            int size = questions.size();

            //不超过三个，上一次比较不准，不应该计算上一次
            if (size <= 3) {
                tvQ1.setText(questions.get(0));

                if (size > 1) {
                    tvQ2.setText(questions.get(1));
                }

                if (size > 2) {
                    tvQ3.setText(questions.get(2));
                }

                return;
            }

            //不选相同的,随机获取三个数
            Random random = new Random();
            // size is at least 4 here, so the retry loops always find distinct values. For
            // example, with size 6: i1 is 2, i2 draws 2 and is retried to 4, and i3 is drawn until
            // it is neither 2 nor 4, say 5.
            int i1 = random.nextInt(size);
            int i2 = random.nextInt(size);
            while (i2 == i1) {
                i2 = random.nextInt(size);
            }

            int i3 = random.nextInt(size);
            while (i3 == i2 || i3 == i1) {
                i3 = random.nextInt(size);
            }

            //三个数上一次相同，那么交换两个数
            if (i1 == lastI1 && i2 == lastI2 && i3 == lastI3) {
                int value1 = i1;
                int value2 = i3;

                // XOR swap of i1 and i3. With i1 at 2 and i3 at 5, i1 becomes 7, i3 becomes 7^5 =
                // 2, then i1 becomes 7^2 = 5.
                i1 = value1 ^ value2;
                i3 = i1 ^ value2;
                i1 = i1 ^ i3;
            }

            tvQ1.setText(questions.get(i1));
            tvQ2.setText(questions.get(i2));
            tvQ3.setText(questions.get(i3));

            // These are stored after any swap, so the next comparison is made against what is on
            // screen.
            lastI1 = i1;
            lastI2 = i2;
            lastI3 = i3;
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The NBS calls bracket the super call so that its trace spans the framework's own work;
        // the other lifecycle overrides follow the same pattern.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(QuickQuestionDialogFragment.this, hidden);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),"com.sina.licaishicircle.sections.circledetail.QuickQuestionDialogFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),"com.sina.licaishicircle.sections.circledetail.QuickQuestionDialogFragment");
        SensorsDataAutoTrackHelper.trackFragmentResume(QuickQuestionDialogFragment.this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),"com.sina.licaishicircle.sections.circledetail.QuickQuestionDialogFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),"com.sina.licaishicircle.sections.circledetail.QuickQuestionDialogFragment");
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The visibility hint goes to NBS before the super call and to Sensors after it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(QuickQuestionDialogFragment.this, isVisibleToUser);
    }
}
