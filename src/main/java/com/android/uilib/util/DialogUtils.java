/*
 * Builds three bottom-sheet choice dialogs from layouts and hands each tap back to the caller. The
 * first two methods color the preselected option red, then register one shared click handler on
 * the two options and the cancel view. When an option is tapped, that handler colors it red and
 * dismisses the dialog, and every tap, cancel included, ends by forwarding the clicked view to the
 * caller's listener. The caller tells the choices apart by the view id.
 */
package com.android.uilib.util;

import android.app.AlertDialog;
import android.content.Context;
import androidx.core.content.ContextCompat;
import com.sina.licaishi.commonuilib.dialog.DialogUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.uilib.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Holds static helpers only, with no fields, so dialogs keep no state between calls.
 */
public class DialogUtils {
    /**
     * The yizhibo/huosha pair reuses the values 1 and 2 of the video/graphic pair, so a value only
     * has meaning for the method it is passed to.
     */
    public static final int TYPE_VIDEO_YIZHIBO = 1;
    public static final int TYPE_VIDEO_HUOSHA = 2;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_GRAPHIC = 2;

    /**
     * checkType selects which option starts red. A value matching neither TYPE_VIDEO nor
     * TYPE_GRAPHIC leaves both in their layout color.
     */
    public static void showLiveVideoBottomDialog(final Context context, int checkType, final View.OnClickListener clickListener) {
        View typeView = LayoutInflater.from(context).inflate(R.layout.lcs_layout_popup_window_bottom_video, null);
        final TextView tv_type_video = (TextView) typeView.findViewById(R.id.tv_type_video);
        final TextView tv_type_graphic = (TextView) typeView.findViewById(R.id.tv_type_graphic);
        TextView cancelView = (TextView) typeView.findViewById(R.id.tv_cancel);
        if (checkType == TYPE_VIDEO) {
            tv_type_video.setTextColor(ContextCompat.getColor(context, R.color.ui_red));
        } else if (checkType == TYPE_GRAPHIC) {
            tv_type_graphic.setTextColor(ContextCompat.getColor(context, R.color.ui_red));
        }
        // The dialog is kept in a final local so the anonymous handler below can dismiss it.
        final AlertDialog typeSelectDialog = DialogUtil.showBottomDialog(context, typeView);
        ViewUtil.setViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                int id = v.getId();
                if (id == R.id.tv_type_video) {
                    // Only the tapped option is recolored and the other is not reset, but the
                    // dialog closes right away so the change is barely seen.
                    tv_type_video.setTextColor(ContextCompat.getColor(context, R.color.ui_red));
                    typeSelectDialog.dismiss();
                } else if (id == R.id.tv_type_graphic) {
                    tv_type_graphic.setTextColor(ContextCompat.getColor(context, R.color.ui_red));
                    typeSelectDialog.dismiss();
                } else if (id == R.id.tv_cancel) {
                    typeSelectDialog.dismiss();
                }
                // The caller's listener runs after dismissal for option and cancel taps alike, so
                // it must check v.getId() to see which was chosen.
                clickListener.onClick(v);
                NBSEventTraceEngine.onClickEventExit();
            }
        }, tv_type_video, tv_type_graphic, cancelView);
    }

    /**
     * Same flow as showLiveVideoBottomDialog, with currentType compared against TYPE_VIDEO_YIZHIBO
     * and TYPE_VIDEO_HUOSHA.
     */
    public static void showLiveVideoTypeBottomDialog(final Context context, int currentType, final View.OnClickListener clickListener) {
        View typeView = LayoutInflater.from(context).inflate(R.layout.lcs_layout_popup_window_bottom_video_type, null);
        final TextView tv_type_yizhibo = (TextView) typeView.findViewById(R.id.tv_type_yizhibo);
        final TextView tv_type_huosha = (TextView) typeView.findViewById(R.id.tv_type_huosha);
        TextView cancelView = (TextView) typeView.findViewById(R.id.tv_cancel);
        if (currentType == TYPE_VIDEO_YIZHIBO) {
            tv_type_yizhibo.setTextColor(ContextCompat.getColor(context, R.color.ui_red));
        } else if (currentType == TYPE_VIDEO_HUOSHA) {
            tv_type_huosha.setTextColor(ContextCompat.getColor(context, R.color.ui_red));
        }
        final AlertDialog typeSelectDialog = DialogUtil.showBottomDialog(context, typeView);
        ViewUtil.setViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                int id = v.getId();
                if (id == R.id.tv_type_yizhibo) {
                    tv_type_yizhibo.setTextColor(ContextCompat.getColor(context, R.color.ui_red));
                    typeSelectDialog.dismiss();
                } else if (id == R.id.tv_type_huosha) {
                    tv_type_huosha.setTextColor(ContextCompat.getColor(context, R.color.ui_red));
                    typeSelectDialog.dismiss();
                } else if (id == R.id.tv_cancel) {
                    typeSelectDialog.dismiss();
                }
                clickListener.onClick(v);
                NBSEventTraceEngine.onClickEventExit();
            }
        }, tv_type_yizhibo, tv_type_huosha, cancelView);
    }

    /**
     * Offers a picture choice and a take-picture choice with no preselected option.
     */
    public static void showPictureBottomDialog(final Context context, final View.OnClickListener clickListener) {
        View typeView = LayoutInflater.from(context).inflate(R.layout.lcs_layout_popup_window_picture, null);
        final TextView tv_picture = (TextView) typeView.findViewById(R.id.tv_picture);
        final TextView tv_take_picture = (TextView) typeView.findViewById(R.id.tv_take_picture);
        TextView cancelView = (TextView) typeView.findViewById(R.id.tv_cancel);
        final AlertDialog typeSelectDialog = DialogUtil.showBottomDialog(context, typeView);
        ViewUtil.setViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                int id = v.getId();
                if (id == R.id.tv_picture) {
                    tv_picture.setTextColor(ContextCompat.getColor(context, R.color.ui_red));
                } else if (id == R.id.tv_take_picture) {
                    tv_take_picture.setTextColor(ContextCompat.getColor(context, R.color.ui_red));
                }
                // Unlike the two methods above, dismissal here is unconditional, so any click
                // delivered to this handler closes the dialog before the caller is told.
                typeSelectDialog.dismiss();
                clickListener.onClick(v);
                NBSEventTraceEngine.onClickEventExit();
            }
        }, tv_picture, tv_take_picture, cancelView);
    }
}
