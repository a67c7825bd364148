package sina.com.cn.courseplugin.tools;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The course module's dialogs and tips.
 */
public class DialogUtils {

    /** The buttons of a centre dialog. */
    public interface OnDialogButtonListener {
        void sure(CenterTitleDialog dialog, View view);

        void cancel(CenterTitleDialog dialog, View view);
    }

    /**
     * Shows a CenterTitleDialog: the colours are colour resource ids (0 keeps the layout's), an
     * empty text hides its button or row. The context must be an Activity.
     */
    public static CenterTitleDialog showCenterTitleDialog(Context context, String cancelText, int cancelColor,
                                                          String sureText, int sureColor, String content,
                                                          String submitText, final OnDialogButtonListener listener) {
        CenterTitleDialog dialog = new CenterTitleDialog(context, cancelText, cancelColor, sureText, sureColor, content, submitText);
        dialog.setListener(new CenterTitleDialog.OnDialogClickListener() {
            @Override
            public void sure(CenterTitleDialog dialog, View v) {
                if (listener != null) {
                    listener.sure(dialog, v);
                }
            }

            @Override
            public void cancel(CenterTitleDialog dialog, View v) {
                if (listener != null) {
                    listener.cancel(dialog, v);
                }
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * A short centred tip: the icon above the text.
     */
    public static void showTip(Context context, String text, int iconRes) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
