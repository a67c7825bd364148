/*
 * Shows a circle notice as a dropdown popup under an anchor view. The class is itself a
 * PopupWindow, but showPopupWindow builds a separate inner PopupWindow from the notice layout,
 * fills it from noticeModel through initView and renderView, and registers this object as its
 * dismiss listener. Type "1" shows the notice's plain content, and type "2" shows a title with a
 * start–end time. The short overload hides tv_live_forecast first; onDismiss calls the optional
 * CallBack and, for type "2" only, shows tv_live_forecast again with a bounce. Tapping the notice
 * body opens the circle's notice list.
 */
package com.sina.licaishicircle.sections.circledetail;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.android.uilib.util.ViewUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.model.MBaseNoticeModel;
import com.sina.licaishicircle.sections.notice.activity.CircleNoticeListActivity;
import com.pelrezo.framework.util.DateUtils2;

@NBSInstrumented
public class CircleNoticePopupWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
    public static final String TYPE_NORMAL = "1";
    public static final String TYPE_LIVE = "2";

    private Context mContext;
    /**
     * The inner window that is actually shown. It stays null until showPopupWindow runs with a
     * non-null context, and the close icon dismisses through it.
     */
    private PopupWindow popupWindow;
    private MBaseNoticeModel noticeModel;
    private TextView tv_live_forecast;

    private CallBack mCallBack;


    public CircleNoticePopupWindow(Context mContext, MBaseNoticeModel noticeModel, TextView tv_live_forecast) {
        this.mContext = mContext;
        this.noticeModel = noticeModel;
        this.tv_live_forecast = tv_live_forecast;
    }

    /**
     * The mContext parameter shadows the field: inflation uses the argument, while renderView and
     * onClick use the context given to the constructor.
     */
    public void showPopupWindow(Context mContext, View anchor, int width, int height, int xOff, int yOff) {
        if (mContext != null) {
            View root = LayoutInflater.from(mContext).inflate(R.layout.lcs_circle_popup_window_notice, null);
            initView(root);
            // The true flag makes the window focusable.
            popupWindow = new PopupWindow(root,
                    width, height, true);
            popupWindow.setOnDismissListener(this);

            // A transparent background together with outside-touchable lets a tap outside the
            // popup dismiss it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAsDropDown(anchor, xOff, yOff);
        }
    }

    public void showPopupWindow(Context mContext, View anchor) {
        if (mContext != null) {
            // The forecast view stays hidden while the popup is up, and onDismiss brings it back
            // only for type "2" notices.
            tv_live_forecast.setVisibility(View.GONE);
            showPopupWindow(mContext, anchor, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0);
        }
    }

    private void initView(View root) {
        LinearLayout ll_notice = (LinearLayout) root.findViewById(R.id.ll_notice);
        TextView tv_title = (TextView) root.findViewById(R.id.tv_title);
        TextView tv_time = (TextView) root.findViewById(R.id.tv_time);
        TextView tv_normal_content = (TextView) root.findViewById(R.id.tv_normal_content);
        ImageView iv_notice_icon = (ImageView) root.findViewById(R.id.iv_notice_icon);
        ImageView iv_cancel = (ImageView) root.findViewById(R.id.iv_cancel);

        renderView(tv_title, tv_time, iv_notice_icon, tv_normal_content);

        ll_notice.setOnClickListener(this);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                popupWindow.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void renderView(TextView tv_title, TextView tv_time, ImageView iv_notice_icon, TextView tv_normal_content) {
        MBaseNoticeModel.NoticeContentModel noticeContne = noticeModel.getNoticeContent();


        // Types other than "1" and "2" leave the layout as inflated.
        if (TYPE_NORMAL.equals(noticeModel.type)) {
            ViewUtil.setViewVisibility(View.GONE, tv_title, tv_time);
            tv_normal_content.setVisibility(View.VISIBLE);
            tv_normal_content.setText(noticeContne != null ? noticeContne.content : null);

        } else if (TYPE_LIVE.equals(noticeModel.type)) {
            tv_normal_content.setVisibility(View.GONE);
            ViewUtil.setViewVisibility(View.VISIBLE, tv_title, tv_time);
            String start_time = null;
            String end_time = null;
            if (noticeContne != null) {
                // The start time uses the display format, while the end time is cut to hour and
                // minute only, for example 15:30. Without content, both times pass null into the
                // string.
                start_time = DateUtils2.formatDisplayTime(noticeContne.start_time);
                end_time = DateUtils2.formatDate(DateUtils2.parseDate(noticeContne.end_time), "HH:mm");
            }

            // The notice title is placed into the lcs_circle_fore_notice string.
            tv_title.setText(mContext.getString(R.string.lcs_circle_fore_notice, noticeModel.title));
            tv_time.setText(mContext.getString(R.string.lcs_circle_notice_live_time, start_time, end_time));
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Opens the list only for taps on the notice body, and only when a circle_id is present.
        if (v.getId() == R.id.ll_notice && noticeModel != null && !TextUtils.isEmpty(noticeModel.circle_id)) {
            mContext.startActivity(CircleNoticeListActivity.newIntentInstance(mContext, noticeModel.circle_id));
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public void setCallBack(CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    @Override
    public void onDismiss() {
        if (mCallBack != null) {
            mCallBack.dismiss();

        }
        if (TYPE_LIVE.equals(noticeModel.type)) {
            tv_live_forecast.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.BounceInRight)
                    .playOn(tv_live_forecast);
        }
    }

    public interface CallBack {
        void dismiss();
    }
}
