/*
 * Builds a two-button bottom dialog from the JSON object held by the parent logic class. logic()
 * fills the title, content and button labels of a CurrencyBottomButtonDialog, reads each button's
 * type and value, and then wires the clicks. The parent's jsonObject, dialog and listenser fields
 * are the state all methods share. setListenser needs setLeftButtonText and setRightButtonText to
 * have run first, because those assign the button views, and logic() keeps that order. A missing
 * key leaves the view text or field unchanged, and a JSON error is printed and skipped.
 */
package com.sina.licaishilibrary.ui.dialog;

import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import org.json.JSONException;

/**
 * Description: 底部按钮
 */

public class ButtomBottomDialogLogic extends CurrencyDialogLogic {
    /**
     * The type and value fields stay null when their key is absent, and they are passed to the
     * click callback as they are.
     */
    private String bt_l_type;
    private String bt_l_value;
    private String bt_r_type;
    private String bt_r_value;
    private String title;
    private String summary;
    /**
     * The button views are null until setLeftButtonText and setRightButtonText assign them. They
     * are kept as fields so setListenser can reach them.
     */
    TextView tv_leftbt;
    TextView tv_rightbt;

    public ButtomBottomDialogLogic(String jsonData) {
        super(jsonData);
        // Assigns the bottom-button dialog, whose title, content and button views the overrides
        // below read through its getters.
        dialog = new CurrencyBottomButtonDialog();
    }


    /**
     * Each key is checked and read on its own, so one bad or missing key does not stop the others
     * from loading.
     */
    public void setButtonTypeAndValue() {
        if (jsonObject != null && jsonObject.has("btn_l_type")) {
            try {
                bt_l_type = jsonObject.getString("btn_l_type");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (jsonObject != null && jsonObject.has("btn_l_value")) {
            try {
                bt_l_value = jsonObject.getString("btn_l_value");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (jsonObject != null && jsonObject.has("btn_r_type")) {
            try {
                bt_r_type = jsonObject.getString("btn_r_type");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (jsonObject != null && jsonObject.has("btn_r_value")) {
            try {
                bt_r_value = jsonObject.getString("btn_r_value");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (jsonObject != null && jsonObject.has("title")) {
            try {
                title = jsonObject.getString("title");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (jsonObject != null && jsonObject.has("summary")) {
            try {
                summary = jsonObject.getString("summary");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setTitle() {
        TextView tv_title = dialog.getTitleTV();
        // Without a "title" key the title view keeps whatever text it already had.
        if (jsonObject != null && jsonObject.has("title")) {
            try {
                String title = jsonObject.getString("title");
                tv_title.setText(title);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

    }

    @Override
    public void setContent() {
        TextView tv_content = dialog.getContentTV();
        if (jsonObject != null && jsonObject.has("summary")) {
            try {
                tv_content.setText(jsonObject.getString("summary"));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

    }


    @Override
    public void setLeftButtonText() {
        tv_leftbt = dialog.getLeftButton();
        // The label comes from "btn_l", while the click data comes from the separate "btn_l_type"
        // and "btn_l_value" keys.
        if (jsonObject != null && jsonObject.has("btn_l")) {
            try {
                String btn_l = jsonObject.getString("btn_l");
                tv_leftbt.setText(btn_l);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void setRightButtonText() {
        tv_rightbt = dialog.getRightButton();
        if (jsonObject != null && jsonObject.has("btn_r")) {
            try {
                String btn_r = jsonObject.getString("btn_r");
                tv_rightbt.setText(btn_r);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void logic() {
        super.logic();

        setTitle();
        setContent();
        setLeftButtonText();
        setRightButtonText();
        setButtonTypeAndValue();
        // setListenser must come after the two label setters, because it dereferences tv_leftbt
        // and tv_rightbt. Called any earlier, it would throw NullPointerException.
        setListenser();
    }


    @Override
    public void setTopImage() {
        super.setTopImage();

    }


    @Override
    public void setListenser() {
        // Both buttons report through the same callback with the id 1, so the receiver
        // tells them apart only by the value and type passed. Every click also closes the dialog.
        tv_leftbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                listenser.clikecallback(jsonObject, bt_l_type, bt_l_value, 1);
                // The callback runs before the dialog closes, so the receiver still sees the
                // dialog open while it handles the click.
                dialog.closeDialog();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        tv_rightbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                listenser.clikecallback(jsonObject, bt_r_type, bt_r_value, 1);
                dialog.closeDialog();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
