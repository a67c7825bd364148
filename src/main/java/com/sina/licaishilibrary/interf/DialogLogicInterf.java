package com.sina.licaishilibrary.interf;

/** Fills a server-driven dialog from its JSON: texts, buttons, what a tap does, closing. */
public interface DialogLogicInterf {

    void setTitle();

    void setContent();

    void setLeftButtonText();

    void setRightButtonText();

    void setListenser();

    void closeDialog();
}
