/*
 * Builds its whole layout in code: a white padded column holding an optional horizontally
 * scrolling row of hot words, then a row with a text field and a send label. A tap on a hot word
 * and a tap on send both go through send, which drops blank text, passes the text to the listener
 * with a flag for its source, clears the field and closes the popup. show puts the popup at the
 * bottom of the parent, focuses the field and asks for the keyboard.
 */
package com.sina.lcs.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * The input bar of the chart's bullet comments, shown at the bottom of the page: a row of hot
 * words (a tap sends one at once) above a text field with a send button. Empty text is not sent.
 */
public class DanmuInputPop extends PopupWindow {

    /**
     * isHotWord is true for a tapped hot word and false for typed text.
     */
    public interface OnSendListener {
        void onSend(CharSequence content, boolean isHotWord);
    }

    private final EditText editText;
    private final OnSendListener onSendListener;

    public DanmuInputPop(Context context, List<String> hotWords, OnSendListener onSendListener) {
        super(context);
        this.onSendListener = onSendListener;
        float density = context.getResources().getDisplayMetrics().density;
        // 10dp in pixels, e.g. 20 at density 2, reused for the outer padding, the margins and,
        // halved, the vertical padding of words and send.
        int pad = (int) (10 * density);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setPadding(pad, pad, pad, pad);

        // With a null or empty list no hot word row is added at all, only the input row.
        if (hotWords != null && !hotWords.isEmpty()) {
            LinearLayout words = new LinearLayout(context);
            words.setOrientation(LinearLayout.HORIZONTAL);
            for (String word : hotWords) {
                // Empty words are skipped so no blank chip appears.
                if (TextUtils.isEmpty(word)) {
                    continue;
                }
                TextView tv = new TextView(context);
                tv.setText(word);
                tv.setTextSize(12);
                tv.setTextColor(Color.parseColor("#333333"));
                tv.setBackgroundColor(Color.parseColor("#F5F5F5"));
                tv.setPadding(pad, pad / 2, pad, pad / 2);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.rightMargin = pad;
                // The lambda captures this word, so a tap sends it directly without touching the
                // text field.
                tv.setOnClickListener(v -> send(word, true));
                words.addView(tv, lp);
            }
            // The scroll view lets a row of words wider than the screen be scrolled sideways.
            HorizontalScrollView scroll = new HorizontalScrollView(context);
            scroll.setHorizontalScrollBarEnabled(false);
            scroll.addView(words);
            LinearLayout.LayoutParams slp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            slp.bottomMargin = pad;
            content.addView(scroll, slp);
        }

        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setOrientation(LinearLayout.HORIZONTAL);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setHint("发条弹幕吧");
        editText.setTextSize(14);
        // Width 0 with weight 1 gives the field all the width the send label leaves.
        inputRow.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView sendView = new TextView(context);
        sendView.setText("发送");
        sendView.setTextSize(14);
        sendView.setTextColor(Color.parseColor("#FF4040"));
        sendView.setPadding(pad, pad / 2, 0, pad / 2);
        // The field's text is read when send is tapped, not when the listener is made.
        sendView.setOnClickListener(v -> send(editText.getText(), false));
        inputRow.addView(sendView);
        content.addView(inputRow);

        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup must be focusable for the text field to take keyboard input; adjust-resize
        // lets the window shrink so the bar stays above the keyboard.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void send(CharSequence text, boolean isHotWord) {
        // Text made only of spaces is rejected the same as empty: for "  " nothing is sent, the
        // field keeps its text and the popup stays open.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.toString().trim())) {
            return;
        }
        // toString takes the current characters as a String, so clearing the field below does not
        // change what the listener received.
        CharSequence content = text.toString();
        if (onSendListener != null) {
            onSendListener.onSend(content, isHotWord);
        }
        // The field is cleared on both paths, so typed text is dropped when a hot word is sent.
        editText.setText("");
        dismiss();
    }

    /** Shows the bar at the bottom of the parent and opens the keyboard on its text field. */
    public void show(ViewGroup parent, Activity activity) {
        // Nothing is shown for a missing parent or activity or for an activity that is finishing.
        if (parent == null || activity == null || activity.isFinishing()) {
            return;
        }
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // Focus goes to the field before showSoftInput, since the keyboard is requested for that
        // view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
