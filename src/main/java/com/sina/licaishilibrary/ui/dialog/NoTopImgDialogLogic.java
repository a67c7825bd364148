/*
 * Fills and wires the text-only CurrencyNoTopImgDialog from a JSON payload. logic() sets the title
 * and content, lays out one or two buttons from btn_num, stores each button's type and value, and
 * attaches click listeners that report through listenser and close the dialog. It needs the
 * dialog's views, which CurrencyNoTopImgDialog binds only in onCreateView, so logic must run after
 * that, for example from the rendering listener.
 */
package com.sina.licaishilibrary.ui.dialog;

import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishilibrary.R;

import org.json.JSONException;

public class NoTopImgDialogLogic extends CurrencyDialogLogic {

    public NoTopImgDialogLogic(String result) {
        super(result);
        dialog = new CurrencyNoTopImgDialog();
    }

    /**
     * Set only by setLeftButtonText and setRightButtonText; a payload without a usable btn_num
     * leaves both null, so neither button gets a listener.
     */
    TextView tv_leftbt, tv_rightbt;
    private String bt_l_type;
    private String bt_l_value;
    private String bt_r_type;
    private String bt_r_value;

    /**
     * Reads both buttons' type and value; the click listeners pass these fields on and read them
     * at click time.
     */
    public void setButtonTypeAndValue() {
        bt_l_type = getValueByJsonKey(jsonObject, "btn_l_type", String.class);
        bt_l_value = getValueByJsonKey(jsonObject, "btn_l_value", String.class);
        bt_r_type = getValueByJsonKey(jsonObject, "btn_r_type", String.class);
        bt_r_value = getValueByJsonKey(jsonObject, "btn_r_value", String.class);
    }

    @Override
    public void setTitle() {
        // The title text comes from the title key, and setContent takes its text from summary.
        String title = getValueByJsonKey(jsonObject, "title", String.class);
        dialog.getTitleTV().setText(title);
    }

    @Override
    public void setContent() {
        String content = getValueByJsonKey(jsonObject, "summary", String.class);
        dialog.getContentTV().setText(content);
    }

    @Override
    public void setLeftButtonText() {
        // Captures the view so that setListenser can find it; without this call the left button
        // gets no listener.
        tv_leftbt = dialog.getLeftButton();
        String btl = getValueByJsonKey(jsonObject, "btn_l", String.class);
        tv_leftbt.setText(btl);
    }

    @Override
    public void setRightButtonText() {
        tv_rightbt = dialog.getRightButton();
        String btt = getValueByJsonKey(jsonObject, "btn_r", String.class);
        tv_rightbt.setText(btt);
    }

    @Override
    public void logic() {
        super.logic();
        setTitle();
        setContent();
        // Without btn_num, no button text is set and both button fields stay null.
        if (jsonObject.has("btn_num")) {
            try {
                // getInt accepts a number or a numeric string. Any other value throws, and the
                // exception is caught and printed, which leaves the buttons as in the missing-key
                // case.
                int buttonNum = jsonObject.getInt("btn_num");
                // One button: the right one is hidden and the left one takes the single-button red
                // background. Any other count, for example 0 or 3, fills both buttons.
                if (buttonNum == 1) {
                    dialog.getRightButton().setVisibility(View.GONE);
                    dialog.getLeftButton().setBackgroundDrawable(dialog.getCurrActivity().getResources().getDrawable(R.drawable.bg_notimg_one_bottom_button_radus_red));
                    setLeftButtonText();
                } else {
                    setLeftButtonText();
                    setRightButtonText();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Type and value are read after the button layout; because the listeners read them on
        // click, this only has to happen before a tap.
        setButtonTypeAndValue();
        setListenser();
    }

    @Override
    public void setTopImage() {
        // Delegates to the base class; this dialog's getTopImageView returns null.
        super.setTopImage();
    }

    /**
     * tv_leftbt is set by setLeftButtonText; when it is unset the left listener is skipped. Click
     * codes are 790 for the left button
     * and 744 for the right one. Close and background use 924 and 925, the same codes as the
     * large-image dialog.
     */
    @Override
    public void setListenser() {
        if (tv_leftbt != null) {
            tv_leftbt.setOnClickListener(new View.OnClickListener() {

                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The left button sends btn_l_value and btn_l_type, and the right one below
                    // sends btn_r_value and btn_r_type.
                    listenser.clikecallback(jsonObject, bt_l_value, bt_l_type, 790);
                    dialog.closeDialog();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        if (tv_rightbt != null) {
            tv_rightbt.setOnClickListener(new View.OnClickListener() {

                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    listenser.clikecallback(jsonObject, bt_r_value, bt_r_type, 744);
                    dialog.closeDialog();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        if (dialog != null && dialog.getCloseIV() != null) {
            dialog.getCloseIV().setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    listenser.clikecallback(jsonObject, null, "cancel",
                            924);
                    dialog.closeDialog();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // getBackgroundView returns the ll_bg view that init binds.
        if (dialog.getBackgroundView() != null) {
            dialog.getBackgroundView().setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    listenser.clikecallback(jsonObject, null, "background",
                            925);
                    dialog.closeDialog();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

}
