package com.sina.ggt.trade.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.ggt.trade.R;

/**
 * The trade screens' large alert: a title (with an icon), a message or a content layout of the
 * caller's, and up to two buttons; a button runs its listener, then closes the dialog.
 */
public class CommonBigAlertDialog extends Dialog {

    /**
     * Told of a click on one of the dialog's buttons.
     */
    public interface OnButtonClickListener {
        void onClick(View view);
    }

    /**
     * Told of a tap on a row of the dialog's list.
     */
    public interface OnDialogItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    private final TextView titleView;
    private final TextView messageView;
    private final ViewGroup contentView;
    private final TextView leftButton;
    private final TextView rightButton;

    public CommonBigAlertDialog(Context context) {
        super(context);
        super.setContentView(R.layout.ggt_dialog_common_big_alert);
        titleView = findViewById(R.id.dialog_title);
        messageView = findViewById(R.id.dialog_message);
        contentView = findViewById(R.id.dialog_content);
        leftButton = findViewById(R.id.dialog_left);
        rightButton = findViewById(R.id.dialog_right);
    }

    public static CommonBigAlertDialog creatDialog(Context context) {
        return new CommonBigAlertDialog(context);
    }

    /** The title alone, in the dialog's title line. */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /** Shows or hides the close mark at the title's end; a tap on it closes the dialog. */
    public void showCloseButton(boolean show) {
        View close = findViewById(R.id.dialog_close);
        close.setVisibility(show ? View.VISIBLE : View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The title with the icon before it.
     */
    public void setTitle(String title, int iconId) {
        titleView.setText(title);
        Drawable icon = getContext().getResources().getDrawable(iconId);
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        titleView.setCompoundDrawables(icon, null, null, null);
    }

    public void setTitle(int titleId, int iconId) {
        setTitle(getContext().getString(titleId), iconId);
    }

    public void setMessage(CharSequence message) {
        setMessage(message, -1);
    }

    /** The message text; a textColor of -1 keeps the message's colour. */
    public void setMessage(CharSequence message, int textColor) {
        messageView.setText(message);
        if (textColor != -1) {
            messageView.setTextColor(textColor);
        }
        messageView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
    }

    /**
     * The caller's layout goes in the dialog's content area, in place of the message.
     */
    @Override
    public void setContentView(int layoutResID) {
        contentView.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResID, contentView, true);
        messageView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    /** The message text, in place of a content layout. */
    public void setMessage(int messageId) {
        messageView.setText(messageId);
        messageView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
    }

    /**
     * A list of the adapter's rows in the content area; a tap on a row goes to the listener (the
     * dialog stays open: the listener closes it).
     */
    public void setListViewInfo(ListAdapter adapter, final OnDialogItemClickListener listener) {
        ListView listView = new ListView(getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
        contentView.removeAllViews();
        contentView.addView(listView);
        messageView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    public void setLeftButtonInfo(String text, OnButtonClickListener listener) {
        setButton(leftButton, text, listener);
    }

    public void setRightButtonInfo(String text, OnButtonClickListener listener) {
        setButton(rightButton, text, listener);
    }

    public void setRightButtonInfo(String text, int textColor, OnButtonClickListener listener) {
        setButton(rightButton, text, listener);
        rightButton.setTextColor(textColor);
    }

    private void setButton(TextView button, String text, final OnButtonClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
    }
}
