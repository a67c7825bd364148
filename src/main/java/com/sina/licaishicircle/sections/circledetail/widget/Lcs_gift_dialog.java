/*
 * Builds a bottom sheet of text rows in code. The constructor sets up an empty vertical container
 * and places the window, and every show() refills the container from the application's gift data
 * before displaying it. A row tap dismisses the sheet before telling the listener, if one is set.
 * Dimming is separate: setWindowAlpa changes the host activity's window and the dialog never
 * undoes it, so callers make both the true and the false call.
 */
package com.sina.licaishicircle.sections.circledetail.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.model.MGiftDataGiftModel;
import com.pelrezo.framework.model.MGiftModel;

import java.util.List;

/**
 * The gift sheet shown when commenting costs a gift: one row per gift of the app's first gift
 * group (title and price); tapping a row hands that gift to send, the cancel row calls cancel.
 * setWindowAlpa dims the screen behind it while it shows.
 */
public class Lcs_gift_dialog extends Dialog {

    public interface OnGiftDialogClickListener {
        void send(Lcs_gift_dialog dialog, MGiftModel model);

        void cancel(Lcs_gift_dialog dialog);
    }

    private final Activity activity;
    private final LinearLayout content;
    private OnGiftDialogClickListener listener;

    public Lcs_gift_dialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // The no-title request has to come before setContentView, because Android rejects window
        // features requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        setContentView(content);
        Window window = getWindow();
        if (window != null) {
            // Bottom gravity with full width and wrapped height pins the sheet to the screen's
            // bottom edge and makes it only as tall as its rows.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setOnGiftDialogClickListener(OnGiftDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // Rows are rebuilt on each show, so gift data changed since the last show appears, and
        // fill clears the old rows first.
        fill();
        super.show();
    }

    /** Dims (true) or restores (false) the activity's window behind the sheet. */
    public void setWindowAlpa(boolean dim) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = dim ? 0.7f : 1f;
        activity.getWindow().setAttributes(params);
    }

    private void fill() {
        content.removeAllViews();
        for (final MGiftModel gift : gifts()) {
            // The label is the title, two spaces, the price and the currency word; a title "Rose"
            // with price 10 gives "Rose  10盈币".
            TextView row = row(gift.getTitle() + "  " + gift.getPrice() + "盈币");
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) listener.send(Lcs_gift_dialog.this, gift);
                }
            });
            content.addView(row);
        }
        TextView cancel = row("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.cancel(Lcs_gift_dialog.this);
            }
        });
        content.addView(cancel);
    }

    private List<MGiftModel> gifts() {
        FrameworkApp app = (FrameworkApp) activity.getApplication();
        // Any missing link, or no group at all, yields an empty list and never null. Only the
        // first group is used, and the cast requires the application to be a FrameworkApp.
        if (app.mGiftModels != null && app.mGiftModels.getGifts() != null && !app.mGiftModels.getGifts().isEmpty()) {
            MGiftDataGiftModel group = app.mGiftModels.getGifts().get(0);
            if (group.getList() != null) {
                return group.getList();
            }
        }
        return new java.util.ArrayList<>();
    }

    private TextView row(String text) {
        Context context = getContext();
        TextView row = new TextView(context);
        // 14 dp in pixels: on a density-3 screen this is 42, truncated by the int cast.
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER);
        row.setText(text);
        return row;
    }
}
