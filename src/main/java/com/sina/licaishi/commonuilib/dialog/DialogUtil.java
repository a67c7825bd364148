/*
 * Holds static helpers that create, show and return the app's dialogs. The loading dialog is
 * delegated to ProgressDialogUtil. Every MaterialDialog message box funnels into the String
 * version of showAlertDailog, and the int overloads resolve string resources first. The centred
 * title and edit dialogs are built from their own classes and shown at once. The short notices
 * share one layout from newNotice and a timed dismissal from showForAWhile, while the bottom sheet
 * reshapes an AlertDialog's window after showing it.
 */
package com.sina.licaishi.commonuilib.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.uilib.util.DialogUtils;
import com.android.uilib.widget.MaterialDialog;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil;

/**
 * The app's common dialogs: message boxes with one or two buttons, centred questions and text
 * boxes, short-lived notices, bottom sheets, and the loading dialog.
 */
public class DialogUtil {

    /** How long a notice (image and title, "added") stays up. */
    public static final long AUTO_DISMISS_MS = 2000;

    /**
     * Receives the tapped button after the box has already closed.
     */
    public interface DialogCallBack {
        void onConfirm(View view);

        void onCancel(View view);
    }

    public interface TitleDialogCallback {
        void sure(CenterTitleDialog dialog, View view);

        void cancel(CenterTitleDialog dialog, View view);
    }

    public interface EditDialogCallback {
        void sure(CenterEditDialog dialog, EditText editText, View view, String content);

        void cancel(CenterEditDialog dialog, View view);
    }

    /**
     * sure gets the still-open dialog, so closing it is the callback's job; cancel is called after
     * dismissal with only the tapped view.
     */
    public interface EditLimitDialogCallback {
        void sure(CenterEditLimitDialog dialog, EditText editText, View view, String content);

        void cancel(View view);
    }

    /** The notice after a stock was added: tapping it goes on to choose the stock's group. */
    public interface OnUpdateGroupListener {
        /**
         * Both methods do nothing by default; the two-argument version forwards to this one, so a
         * listener overriding only onClick() also hears calls made with a group.
         */
        default void onClick() {
        }

        default void onClick(String groupName, String groupId) {
            onClick();
        }
    }

    public static void showLoading(Context context) {
        // ProgressDialogUtil owns the loading dialog; dismiss below closes it through the same
        // helper.
        ProgressDialogUtil.showLoading(context);
    }

    public static void dismiss(Context context) {
        ProgressDialogUtil.dismiss(context);
    }

    /**
     * A message box; an empty title, confirm or cancel text leaves that part out. Each button
     * closes the box, then calls back.
     */
    public static MaterialDialog showAlertDailog(Context context, String title, String content, String sureText,
                                                 String cancelText, final DialogCallBack callBack) {
        final MaterialDialog dialog = new MaterialDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(content);
        // Without confirm text no positive button is added; showTipDialog passes null cancel text,
        // which gives a single button.
        if (!TextUtils.isEmpty(sureText)) {
            dialog.setPositiveButton(sureText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing before the callback lets it open another dialog straight away.
                    dialog.dismiss();
                    if (callBack != null) {
                        callBack.onConfirm(v);
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(cancelText)) {
            dialog.setNegativeButton(cancelText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (callBack != null) {
                        callBack.onCancel(v);
                    }
                }
            });
        }
        // Shown here and returned so the caller can dismiss it early.
        dialog.show();
        return dialog;
    }

    public static MaterialDialog showAlertDailog(Context context, int title, int content, int sureText, int cancelText,
                                                 DialogCallBack callBack) {
        // Each id must name a real string, since getString throws Resources.NotFoundException for
        // an invalid one such as 0; this overload therefore always has both buttons.
        return showAlertDailog(context, context.getString(title), context.getString(content),
                context.getString(sureText), context.getString(cancelText), callBack);
    }

    /** Asks before dialling: the number in the title, a note below. */
    public static MaterialDialog showDialDailog(Context context, String title, String content, DialogCallBack callBack) {
        return showAlertDailog(context, title, content, context.getString(R.string.commonuilib_dial),
                context.getString(R.string.commonuilib_cancel), callBack);
    }

    public static MaterialDialog showUpdateNicknameDialog(Context context, String title, String content, DialogCallBack callBack) {
        return showAlertDailog(context, title, content, context.getString(R.string.commonuilib_confirm),
                context.getString(R.string.commonuilib_cancel), callBack);
    }

    /** A notice with one button that only closes it. */
    public static MaterialDialog showTipDialog(Context context, String title, String content, String sureText) {
        // A null callback leaves a button that only closes the box.
        return showAlertDailog(context, title, content, sureText, null, null);
    }

    public static MaterialDialog showTipDialog(Context context, int content, int sureText) {
        return showTipDialog(context, null, context.getString(content), context.getString(sureText));
    }

    public static CenterTitleDialog showCenterTitleDialog(Context context, String title, TitleDialogCallback callback) {
        return showCenterTitleDialog(context, title, null, callback);
    }

    public static CenterTitleDialog showCenterTitleDialog(Context context, String title, String content,
                                                          final TitleDialogCallback callback) {
        // Nulls and zeros keep the layout's button labels and colours; a null content hides the
        // content row.
        CenterTitleDialog dialog = new CenterTitleDialog(context, null, 0, null, 0, title, content);
        // Adapts the dialog's listener to the callback; the dialog has already dismissed itself
        // before either method runs.
        dialog.setOnCenterTitleItemClickListener(new CenterTitleDialog.OnCenterTitleItemCliclListener() {
            @Override
            public void sure(CenterTitleDialog d, View view) {
                if (callback != null) {
                    callback.sure(d, view);
                }
            }

            @Override
            public void cancel(CenterTitleDialog d, View view) {
                if (callback != null) {
                    callback.cancel(d, view);
                }
            }
        });
        dialog.show();
        return dialog;
    }

    public static CenterEditDialog showCenterEditDialog(Context context, String title, String hint, String content,
                                                        EditDialogCallback callback) {
        CenterEditDialog dialog = new CenterEditDialog(context, title, hint, content, callback);
        dialog.show();
        return dialog;
    }

    public static CenterEditLimitDialog showCenterLimitedEditDialog(Context context, String title, String hint, String content,
                                                                    int limit, EditLimitDialogCallback callback) {
        // A limit of 0 or below adds no length filter.
        CenterEditLimitDialog dialog = new CenterEditLimitDialog(context, title, hint, content, limit, callback);
        dialog.show();
        return dialog;
    }

    /** A short notice: an image (none when 0) over a title, gone after {@link #AUTO_DISMISS_MS}. */
    public static Dialog showCenterImageTitleDialog(Context context, String title, int imageRes) {
        final Dialog dialog = newNotice(context);
        ImageView image = dialog.findViewById(R.id.iv_image);
        TextView text = dialog.findViewById(R.id.tv_title);
        // 0 means no image, so the view is hidden and only the title shows.
        if (imageRes != 0) {
            image.setImageResource(imageRes);
        } else {
            image.setVisibility(View.GONE);
        }
        text.setText(title);
        showForAWhile(dialog);
        return dialog;
    }

    /** "Added", with a link to choose the group; gone after {@link #AUTO_DISMISS_MS}. */
    public static Dialog showAutoDismissDialog(Context context, final OnUpdateGroupListener listener) {
        final Dialog dialog = newNotice(context);
        dialog.findViewById(R.id.iv_image).setVisibility(View.GONE);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(R.string.commonuilib_added_optional);
        TextView action = dialog.findViewById(R.id.tv_action);
        action.setVisibility(View.VISIBLE);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap closes the notice at once; the timer later finds it not showing and does
                // nothing.
                dialog.dismiss();
                if (listener != null) {
                    // Only the no-argument onClick is called, so a listener overriding only the
                    // two-argument version hears nothing from this notice.
                    listener.onClick();
                }
            }
        });
        showForAWhile(dialog);
        return dialog;
    }

    private static Dialog newNotice(Context context) {
        // A plain untitled Dialog with a transparent window; callers fill in its views before
        // showing it.
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.commonuilib_dialog_image_title);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    private static void showForAWhile(final Dialog dialog) {
        dialog.show();
        // Posted to the main looper so the dismissal runs on the UI thread AUTO_DISMISS_MS (2000
        // ms) after showing.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips a notice already closed by the user or by its action link.
                if (dialog.isShowing()) {
                    try {
                        dialog.dismiss();
                    } catch (IllegalArgumentException ignored) {
                        // the window already went with its activity
                    }
                }
            }
        }, AUTO_DISMISS_MS);
    }

    /** Shows the view as a sheet along the bottom of the screen. */
    public static AlertDialog showBottomDialog(Context context, View view) {
        // Shown before the window is changed, because AlertDialog installs its own content when it
        // is created on show, which would replace a view set earlier.
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setContentView(view);
            // Full screen width, height fitted to the view; set after the content so it applies to
            // the shown window.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    /** Choose a picture from the album or take one; the listener gets the tapped view. */
    public static void showPictureBottomDialog(Activity activity, View.OnClickListener clickListener) {
        // Delegates to the UI library's picture sheet; the listener receives the tapped option's
        // view.
        DialogUtils.showPictureBottomDialog(activity, clickListener);
    }
}
