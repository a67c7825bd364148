/*
 * Shows up to five ranking entries in a RecyclerView, each with a round avatar and a display name
 * from UserUtil. Only in the TYPE_GUANLIYUAN list does each entry also get a coloured title tag.
 * The type given to the constructor is fixed, so every holder made by onCreateViewHolder shows or
 * hides the tag the same way, while onBindViewHolder fills the tag's colour and text per entry.
 * The adapter keeps the caller's list object itself rather than its own copy.
 */
package cn.bravelix.perofficial.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.bravelix.perofficial.util.UserUtil;

import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishi.lcs_share.utils.DimensionUtils;
import com.sina.licaishilibrary.model.LcsNewPageModel;

import java.util.List;

public class LcsIntroduceAdapter extends RecyclerView.Adapter<LcsIntroduceAdapter.ViewHoler> {
    public static final int TYPE_GUANLIYUAN = 1; // 管理员
    public static final int TYPE_GONGXIANBANG = 2; // 贡献榜
    private List<LcsNewPageModel.CircleBean.RankingBean.AllBean> list; // 贡献榜数据源
    private Context context;
    /**
     * Compared only against TYPE_GUANLIYUAN; TYPE_GONGXIANBANG or any other value hides the tag.
     */
    private int type;

    public LcsIntroduceAdapter(Context context, List<LcsNewPageModel.CircleBean.RankingBean.AllBean> all, int type) {
        this.context = context;
        this.list = all;
        this.type = type;
    }

    @NonNull
    @Override
    public LcsIntroduceAdapter.ViewHoler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_lcs_introduce, parent, false);
        // Tag visibility is decided once per holder here, not on each bind.
        return new ViewHoler(view, type == TYPE_GUANLIYUAN ? true : false);
    }

    @Override
    public void onBindViewHolder(@NonNull LcsIntroduceAdapter.ViewHoler holder, int position) {
        // Returns without binding anything when the context, the list or the entry at this
        // position is null.
        if (context == null || list == null || list.get(position) == null)
            return;
        LcsNewPageModel.CircleBean.RankingBean.AllBean tmp = list.get(position);
        holder.tv_name.setText(UserUtil.getWeNeedName(tmp.getName()));
        LcsImageLoader.loadCircleImage(holder.img_avatar, tmp.getImage());
        // Only a non-empty colour sets the tag; an entry without one clears the row's background
        // and text. Color.parseColor throws IllegalArgumentException on an unrecognised
        // string such as "red1".
        if (!TextUtils.isEmpty(tmp.getColor())) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            // Uses a 2dp corner radius converted to pixels for the device density.
            gradientDrawable.setCornerRadius(DimensionUtils.dp2px(context, 2.0f));
            gradientDrawable.setColor(Color.parseColor(tmp.getColor()));
            holder.tv_occupy.setBackground(gradientDrawable);
            holder.tv_occupy.setText(tmp.getTitle());
        } else {
            holder.tv_occupy.setBackground(null);
            holder.tv_occupy.setText(null);
        }

    }

    @Override
    public int getItemCount() {
        // Caps the rows at five: a list of 8 gives 5, a list of 3 gives 3 and a null list gives 0.
        int count = 0;
        if (list == null)
            return 0;
        else if (list.size() > 5)
            count = 5;
        else
            count = list.size();

        return count;
    }

    class ViewHoler extends RecyclerView.ViewHolder {
        public ImageView img_avatar;
        public TextView tv_name;
        public TextView tv_occupy;

        public ViewHoler(@NonNull View itemView, boolean is_show_occupy) {
            super(itemView);
            initView(itemView, is_show_occupy);
        }

        private void initView(View view, boolean is_show_occupy) {
            img_avatar = view.findViewById(R.id.img_avatar);
            tv_name = view.findViewById(R.id.tv_name);
            tv_occupy = view.findViewById(R.id.tv_occupy);

            // Hidden holders are still bound in onBindViewHolder, but setting text and background
            // on a GONE view shows nothing.
            if (is_show_occupy)
                tv_occupy.setVisibility(View.VISIBLE);
            else
                tv_occupy.setVisibility(View.GONE);

        }
    }
}
