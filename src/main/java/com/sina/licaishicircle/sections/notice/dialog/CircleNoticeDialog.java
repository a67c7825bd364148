/*
 * A centred AlertDialog that shows one circle notice, with a different layout for each notice
 * type. For live notices that have not been reserved, the reserve button sends an analytics click.
 * Then, if the login check passes, it dismisses the dialog and posts a CircleNoticeEvent with the
 * circle id on the default EventBus for subscribers to act on. The view tree is built in
 * onCreateView, which onCreate calls before it sizes the window.
 */
package com.sina.licaishicircle.sections.notice.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi_library.stock.util.DataUtil;
import com.sina.licaishicircle.CircleNoticeEvent;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.model.MBaseNoticeModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.util.ScreenUtil;

import org.greenrobot.eventbus.EventBus;

public class CircleNoticeDialog extends AlertDialog {
    private MBaseNoticeModel noticeModel;
    private int isAttention;
    private TextView tv_announce_name, tv_subject, tv_time, tv_introduce, tv_attention;
    private TextView notice_txt;
    private View onlyTxtLayout, liveLayout;
    private View rootView;
    private Activity activity;

    /**
     * The context is cast to Activity, so the dialog must be built with an Activity. isAttention 0
     * means not yet reserved, and any other value shows the reserved state.
     */
    public CircleNoticeDialog(Context context, MBaseNoticeModel noticeModel, int isAttention) {
        super(context);
        this.activity = (Activity) context;
        this.noticeModel = noticeModel;
        this.isAttention = isAttention;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获得窗体对象
        Window window = getWindow();
        //设置dialog显示位置
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.server_wechat_dialog_style);
        window.setBackgroundDrawableResource(R.color.color_00666666);
        //设置窗体的内容页面
        window.setContentView(onCreateView());
        // Touching outside the dialog does not dismiss it. The close image does.
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // A fixed width of 271 dp converted to pixels, with the height wrapping the content.
        attributes.width = (int) ScreenUtil.dpToPx(getContext(), 271.0f);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    public View onCreateView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.circle_notice_dialog_layout, null, false);
        tv_announce_name = rootView.findViewById(R.id.tv_announce_name);
        onlyTxtLayout = rootView.findViewById(R.id.onlyTxtLayout);
        liveLayout = rootView.findViewById(R.id.liveLayout);
        tv_subject = rootView.findViewById(R.id.tv_subject);
        tv_time = rootView.findViewById(R.id.tv_time);
        tv_introduce = rootView.findViewById(R.id.tv_introduce);
        tv_attention = rootView.findViewById(R.id.tv_attention);
        notice_txt = rootView.findViewById(R.id.notice_txt);
        // The content model may be null, so each branch below checks it before reading its fields.
        MBaseNoticeModel.NoticeContentModel contentModel = noticeModel.getNoticeContent();
        // Type "1" shows the text-only layout. Types "2" and "3" show the live layout with an
        // introduction and start time, and hide the reserve button. Any other type, null included,
        // shows the live layout with the reserve button but no introduction.
        if ("1".equals(noticeModel.type)) {
            liveLayout.setVisibility(View.GONE);
            onlyTxtLayout.setVisibility(View.VISIBLE);
            tv_announce_name.setText("公告");
            notice_txt.setText(contentModel != null ? contentModel.content : null);
        } else if ("2".equals(noticeModel.type) || "3".equals(noticeModel.type)) {
            tv_announce_name.setText("文字直播公告");
            tv_attention.setVisibility(View.GONE);
            liveLayout.setVisibility(View.VISIBLE);
            onlyTxtLayout.setVisibility(View.GONE);
            tv_subject.setText(noticeModel.title);
            tv_introduce.setText(contentModel != null ? contentModel.content : null);
            // The start time is formatted only when the content model exists. A null result is
            // shown as empty text.
            String startTime = contentModel != null ? DataUtil.formatLiveTime(contentModel.start_time) : null;
            tv_time.setText((startTime == null) ? "" : startTime);
        } else {
            tv_announce_name.setText("视频直播公告");
            tv_attention.setVisibility(View.VISIBLE);
            liveLayout.setVisibility(View.VISIBLE);
            onlyTxtLayout.setVisibility(View.GONE);
            tv_subject.setText(noticeModel.title);
            String startTime = contentModel != null ? DataUtil.formatLiveTime(contentModel.start_time) : null;
            tv_time.setText((startTime == null) ? "" : startTime);
        }

        rootView.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                CircleNoticeDialog.this.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // A click listener is attached only in the not-reserved state. Otherwise the button gets
        // the reserved label and a semi-transparent tinted background.
        if (isAttention == 0 /*未预约*/) {
            tv_attention.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The analytics click is sent only when the notice model is present.
                    if (null != noticeModel) {
                        EventSender.sendAppClick(new AppClickEvent().setElementContent("理财师主页_聊天_直播预告弹窗_预约")
                                .setMessageTitle(noticeModel.title).setMessageId(noticeModel.circle_id)
                                .setLcsId(noticeModel.p_uid).setLcsName(noticeModel.name));
                    }

                    // The dialog closes and the event is posted only when isToLogin returns false
                    // for this activity.
                    if (!ModuleProtocolUtils.getCommonModuleProtocol(activity).isToLogin(activity)) {
                        CircleNoticeDialog.this.dismiss();
                        // Subscribers receive the notice's circle id, which they use to handle the
                        // reservation.
                        EventBus.getDefault().post(CircleNoticeEvent.event(noticeModel.circle_id));
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        } else {
            tv_attention.setText("已预约");
            tv_attention.setBackgroundColor(Color.parseColor("#80FF6F50"));
        }


        return rootView;
    }
}
