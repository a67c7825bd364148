/*
 * Shows a given text in a popup that is the screen width minus 140dp wide and as tall as its
 * content. All setup runs in init, called from the constructor. If the context is null or gives no
 * inflater, no content view is set and the popup has nothing to show.
 */
package com.sina.licaishi.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sina.licaishi.R;
import cn.bravelix.perofficial.ui.fragment.kotlin.DimensionUtils;

public class AmoyItemPopuwindow extends PopupWindow{


    private View popview;
    private Context context;


    public AmoyItemPopuwindow(Context context,String txt) {
        super(context);
        this.context = context;
        init(txt);

    }

    private void init(String txt) {

        if(context!=null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if(null!=inflater){
                popview = inflater.inflate(R.layout.amoy_item_popuwindow,null);
                TextView tv_txt = (TextView) popview.findViewById(R.id.tv_txt);
                tv_txt.setText(txt);
                setContentView(popview);
                setOutsideTouchable(true);
                // 设置弹出窗体需要软键盘，

                this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                // Example: on a 1080px-wide screen at density 3, 140dp is 420px, so the popup is
                // 660px wide.
                setWidth(DimensionUtils.getScreenWidth(context)-DimensionUtils.dp2px(context,140.0F));
                setHeight(ViewGroup.LayoutParams.WRAP_CONTENT );
                // 设置弹出窗体可点击
                this.setFocusable(true);
                // The background is a fully transparent colour (alpha 0), so only the inflated
                // layout shows.
                this.setBackgroundDrawable(new ColorDrawable(0x00000000));
            }



        }



    }

}
