/*
 * Shows a bottom sheet offering take photo, choose from album or cancel. The two photo choices
 * forward to the LcsChoosePhotoPopWindowCallBack given at construction and then close the sheet.
 * Cancel only closes it. All layout and wiring happens in init, called from onCreate on the first
 * show.
 */
package cn.bravelix.perofficial.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sina.licaishi.R;

public class LcsChoosePhotoPopWindow extends Dialog {

    private Context context;
    private View view;
    private LcsChoosePhotoPopWindowCallBack callBack;

    public LcsChoosePhotoPopWindow(Context context, LcsChoosePhotoPopWindowCallBack callBack) {
        super(context);
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();


    }

    private void init() {
        // If the context or the inflater service is null, init returns before setContentView, and
        // the dialog shows no content.
        if (context == null) return;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) return;
        view = inflater.inflate(R.layout.lcs_choose_photo_dialog_layout, null);
        setContentView(view);
        TextView takePhotoTv = (TextView) view.findViewById(R.id.lcs_take_photo_tv);
        TextView choosePhotoTv = (TextView) view.findViewById(R.id.lcs_choose_photo_tv);
        TextView canelTv = view.findViewById(R.id.lcs_cancle_tv);

        takePhotoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is optional. The sheet is dismissed after the tap whether or not a
                // callback was given.
                if (callBack != null) {
                    callBack.TakePhoto();
                }
                dismiss();
            }
        });

        choosePhotoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.choosePhotoFromAlbum();
                }
                dismiss();

            }
        });

        canelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        // setGravity anchors the window to the bottom edge, and ColorDrawable(0) makes its
        // background transparent so only the layout's own background shows.
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;

    }


    /**
     * The host implements the two photo sources. Which one runs depends on the row tapped.
     */
    public interface LcsChoosePhotoPopWindowCallBack {

        void choosePhotoFromAlbum();

        void TakePhoto();
    }


}
