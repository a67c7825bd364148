/*
 * Second step of the find-page guide: shows a translucent, non-cancelable dialog with an inflated
 * layout. A tap on the layout or the back key dismisses it and notifies the listener passed in.
 * Each call to show builds a new dialog.
 */
package cn.bravelix.perofficial.ui.view.guide;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.R;

public class MainFindPageStaticGuide {

    /**
     * Used only to build the dialog and inflate its layout.
     */
    private Activity activity;
    /**
     * Set by show and cleared on dismiss, so a second click or back press finds it null and does
     * not dismiss again.
     */
    private Dialog guideDialog;
    private PageGuideListener pageGuideListener;

    public MainFindPageStaticGuide(Activity activity, PageGuideListener pageGuideListener) {
        this.activity = activity;
        this.pageGuideListener = pageGuideListener;
    }

    public void show() {
        guideDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated without a parent, so the dialog's setContentView supplies its layout
        // parameters.
        View v = inflater.inflate(R.layout.lay_new_main_find_guideview, null);
        // Back is handled in the key listener instead of by cancelling, so the listener is always
        // notified.
        guideDialog.setCancelable(false);
        guideDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (null != event && KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                    if (null != guideDialog) {
                        guideDialog.dismiss();
                        guideDialog = null;
                    }
                    if (null != pageGuideListener) {
                        pageGuideListener.onGuidePageFinish();
                    }
                }
                // false leaves the back event for the dialog's own key handling.
                return false;
            }
        });

        // A tap anywhere on the layout ends this step the same way as the back key.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (null != guideDialog) {
                    guideDialog.dismiss();
                    guideDialog = null;
                }

                if (null != pageGuideListener) {
                    pageGuideListener.onGuidePageFinish();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        guideDialog.setCanceledOnTouchOutside(false);
        guideDialog.setContentView(v);
        guideDialog.show();
    }

    public interface PageGuideListener {
        void onGuidePageFinish();
    }
}
