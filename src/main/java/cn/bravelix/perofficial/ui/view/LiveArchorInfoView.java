/*
 * Builds its row in code: a square avatar, a weighted column with name and popularity, and the
 * follow text at the end. Data arrives through setArchorInfo, taps on the follow text go to a
 * listener set from outside, and setAttentionStatus only changes that text and makes it visible.
 */
package cn.bravelix.perofficial.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.licaishi.commonuilib.imageloader.GlideApp;
import com.sina.licaishicircle.AlivcLiveRoom.AlivcLiveUserInfo;
import com.sina.licaishicircle.AlivcLiveRoom.OnViewClickListener;

/**
 * The anchor's row of a live room page: avatar, name, popularity and the follow button. The follow
 * button reads "关注" until setAttentionStatus(true) and then shows the given text (or "已关注").
 */
public class LiveArchorInfoView extends LinearLayout {

    private final ImageView ivAvatar;
    private final TextView tvName;
    private final TextView tvPopular;
    private final TextView tvAttention;
    private OnViewClickListener archorViewClickListener;

    public LiveArchorInfoView(Context context) {
        this(context, null);
    }

    public LiveArchorInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 36dp converted to pixels by display density and truncated; for example density 3 gives a
        // 108px square.
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        ivAvatar = new ImageView(context);
        addView(ivAvatar, new LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        tvName = new TextView(context);
        tvName.setTextColor(Color.WHITE);
        tvPopular = new TextView(context);
        tvPopular.setTextColor(Color.WHITE);
        texts.addView(tvName);
        texts.addView(tvPopular);
        // Width 0 with weight 1 makes the text column take all the width left after the avatar and
        // follow text, which pushes the follow text to the right end.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        tvAttention = new TextView(context);
        tvAttention.setTextColor(Color.WHITE);
        tvAttention.setText("关注");
        tvAttention.setOnClickListener(v -> {
            // The listener may not be set yet; a tap then does nothing.
            if (archorViewClickListener != null) {
                archorViewClickListener.onClick();
            }
        });
        addView(tvAttention);
    }

    public void setArchorInfo(AlivcLiveUserInfo info) {
        // A null info leaves the previous name, popularity and avatar in place.
        if (info == null) {
            return;
        }
        tvName.setText(info.getNickName());
        tvPopular.setText(info.getPopular_num());
        // An empty or null avatar url skips loading, so the avatar keeps whatever image it already
        // had.
        if (!TextUtils.isEmpty(info.getAvatar())) {
            GlideApp.with(this).load(info.getAvatar()).into(ivAvatar);
        }
    }

    public void setArchorViewClickListener(OnViewClickListener listener) {
        archorViewClickListener = listener;
    }

    public void setAttentionStatus(boolean attention) {
        setAttentionStatus(attention, "已关注");
    }

    public void setAttentionStatus(boolean attention, String text) {
        // An empty or null text uses the default followed label, so setAttentionStatus(true, null)
        // shows 已关注; when attention is false the text argument is ignored.
        tvAttention.setText(attention ? (TextUtils.isEmpty(text) ? "已关注" : text) : "关注");
        tvAttention.setVisibility(View.VISIBLE);
    }

}
