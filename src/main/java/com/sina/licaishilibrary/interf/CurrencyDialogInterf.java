package com.sina.licaishilibrary.interf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

/**
 * A server-driven dialog's views, which a {@link DialogLogicInterf} fills from the JSON; a view
 * that a dialog style lacks comes back null.
 */
public interface CurrencyDialogInterf {

    TextView getTitleTV();

    TextView getContentTV();

    ImageView getTopImageView();

    RelativeLayout getTopImageLayout();

    ImageView getCloseIV();

    View getBackgroundView();

    View getSplitLine();

    TextView getLeftButton();

    TextView getRightButton();

    Activity getCurrActivity();

    void closeDialog();

    void showDialog(FragmentManager fm);

    void setViewRenderingCompleteListener(ViewRenderingCompleteListener l);
}
