/*
 * Shows a disclaimer dialog and loops until the user agrees. Agreeing logs a click event and
 * notifies the static listener. Declining logs a different event and opens a notice whose only
 * button reopens the disclaimer. Both dialogs pass the same Context along, so it must stay usable
 * for as long as the loop runs.
 */
package cn.bravelix.perofficial.util;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import cn.bravelix.perofficial.dialog.LcsComplDialog;

import com.android.uilib.R;
import com.android.uilib.widget.MaterialDialog;
import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;

public class LCSLoginComplDialogUtil {

    /**
     * Shared by every dialog this class shows; while it is null, agreeing only logs the event.
     */
    private static LcsLoginComplDialogListner listner;

    public interface LcsLoginComplDialogListner {
        void lcsLoginClickSucc();
    }

    private static void showDialog(final Context context) {
        LcsComplDialog  baseDialog = new LcsComplDialog(context);
        baseDialog.show(new LcsComplDialog.lcsComplDialogClickListner() {
            @Override
            public void onPositiveClick() {
                //阅读并同意
                 EventSender.sendEvent(new AppClickEvent().setElementContent("免责声明弹窗").setCustomParams("我已阅读并同意"));

                if (listner != null) {
                    listner.lcsLoginClickSucc();
                }
            }

            @Override
            public void onNegetiveClick() {
                //不同意
                EventSender.sendEvent(new AppClickEvent().setElementContent("免责声明弹窗").setCustomParams("不同意"));

                showLCSLoginNotAllowDialog(context);
            }
        });
    }

    private static void showLCSLoginNotAllowDialog(final Context context) {
        View dialogView = View.inflate(context, R.layout.common_tip_notitle_dialog_layout, null);
        TextView contentView = (TextView) dialogView.findViewById(com.nortevio.chart.R.id.tv_content);
        TextView knowView = (TextView) dialogView.findViewById(com.nortevio.chart.R.id.tv_know);
        contentView.setText("不同意将无法使用我们的产品");
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        knowView.setText("我知道了");
        // Touches outside and the back key cannot close the notice, so its button is the only way
        // back to the disclaimer.
        final MaterialDialog materialDialog = new MaterialDialog(context).setView(dialogView)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false);
        materialDialog.show();
        knowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventSender.sendEvent(new AppClickEvent().setElementContent("免责声明确认弹窗_我知道了"));
                materialDialog.dismiss();
                // Dismissing before reopening keeps just one of the two dialogs on screen at a
                // time.
                showDialog(context);
            }
        });
    }


}
