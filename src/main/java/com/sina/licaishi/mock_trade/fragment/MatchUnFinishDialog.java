/*
 * Shows a borderless dialog in one of two forms, chosen by the isMatchEnd argument: a finished
 * form with an image loaded from the wxCodeUrl argument, or an unfinished form. setArguments
 * copies both values into fields, so arguments must be set before the view is created. In either
 * form, tapping one view only dismisses the dialog.
 */
package com.sina.licaishi.mock_trade.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishi.mock_trade.R;

public class MatchUnFinishDialog extends DialogFragment {

    private boolean isMatchEnd;
    private String url;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // With null arguments both fields keep their defaults, false and null, so the unfinished
        // layout is the one inflated.
        if (null == args) {
            return;
        }
        isMatchEnd = args.getBoolean("isMatchEnd");
        url = args.getString("wxCodeUrl");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The window's own background is cleared so that only the inflated layout's drawing shows
        // around the content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view;
        if (isMatchEnd) {
            view = inflater.inflate(R.layout.mock_trade_fragment_match_finish, container, false);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // Inflating with attachToRoot false can leave the view without layout params. The
            // fallback is the screen width minus 48 pixels, for example 1032 on a 1080-pixel-wide
            // screen, with wrap-content height.
            if (null == lp) {
                lp = new ViewGroup.LayoutParams(getResources().getDisplayMetrics().widthPixels - 48, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            view.setLayoutParams(lp);
            view.findViewById(R.id.img_mock_trade_match_finish).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            ImageView imgCode = view.findViewById(R.id.img_mock_trade_match_wx);
            // An exception while loading is only logged, so the dialog still shows, just without
            // the image.
            try {
                LcsImageLoader.loadRoundImage(imgCode, url, 4);
            } catch (Exception e) {
                Log.i("MatchUnFinishDialog", "图片价值失败: " + url + "  " + e.getMessage());
            }
        } else {
            view = inflater.inflate(R.layout.mock_trade_fragment_match_un_finish, container, false);
            view.findViewById(R.id.tv_dialog_match_un_finish).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        return view;
    }
}
