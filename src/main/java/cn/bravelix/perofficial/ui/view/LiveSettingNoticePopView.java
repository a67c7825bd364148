/*
 * LiveSettingNoticePopView is a LinearLayout that inflates a notice layout into itself and lets
 * callers set the notice text. The shorter constructors chain to the three-argument one, so
 * inflation and the TextView lookup happen once whichever constructor is used.
 */
package cn.bravelix.perofficial.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sina.licaishi.R;

public class LiveSettingNoticePopView extends LinearLayout {

    private TextView noticeView;

    public LiveSettingNoticePopView(Context context) {
        this(context, null);
    }

    public LiveSettingNoticePopView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveSettingNoticePopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root attaches the layout's views as children, so
        // findViewById works on the very next line.
        LayoutInflater.from(getContext()).inflate(R.layout.lc_home_live_setting_pop,this);
        noticeView = (TextView) findViewById(R.id.tv_notice_text);
    }

    public void setNoticeText(String text){
        noticeView.setText(text);
    }

}
