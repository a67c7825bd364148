/*
 * Binds a course page's bottom banner entries to grid cells built from the same layout as the
 * welfare grid, showing only the image. refreshData sets or refills the list and rebinds. Each
 * bind sizes the image to half the screen width less 36dp, loads it, and maps the entry into a
 * TalkTopModel. The click binding goes to the image view rather than the whole item, with the
 * event name click_wd_course.
 */
package com.sina.licaishi.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.lcs.aquote.utils.DensityUtil;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishi.model.CourseBaseModel;
import com.sina.licaishilibrary.model.TalkTopModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import java.util.List;

public class Lcs_GridBannerAdapter extends RecyclerView.Adapter<Lcs_GridBannerAdapter.ViewHolder> {
    private Context mcontext;
    /**
     * Null until the first non-null refreshData, so no cells exist before then.
     */
    private List< CourseBaseModel.BottomBannerBean> list;
    private boolean isbootomAD;
    public static final String FINANCE_USER_PROMOTE= "finance_user_promote";

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView fuli_img;
        TextView tv_fuli_txt;
        LinearLayout rootlayout;

        public ViewHolder(View view) {
            super(view);
            fuli_img = (ImageView) view.findViewById(R.id.fuli_img);
            tv_fuli_txt= (TextView) view.findViewById(R.id.tv_fuli_txt);
            rootlayout=(LinearLayout)view.findViewById(R.id.rootlayout);
        }
    }

    /**
     * @param isbootomAD 是否是底部轮播位
     */
    public Lcs_GridBannerAdapter(Context mcontext, boolean isbootomAD) {
        this.mcontext = mcontext;
        this.isbootomAD = isbootomAD;
    }

    /**
     * Null input is ignored. The first non-null list is kept by reference. A later, different list
     * is copied into that first object, replacing its contents, while passing the same list again
     * only triggers the rebind.
     */
    public void refreshData(List< CourseBaseModel.BottomBannerBean> list) {
        if (list != null) {
            if (this.list != null && this.list != list) {
                this.list.clear();
                this.list.addAll(list);
            } else
                this.list = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public Lcs_GridBannerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext)
                .inflate(R.layout.lcs_course_grid_layout, parent, false);
        return new Lcs_GridBannerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Lcs_GridBannerAdapter.ViewHolder holder, final int position) {
        {
            // 图片宽度取屏幕宽度减去 36dp 后的一半
            WindowManager wm = (WindowManager) mcontext.getApplicationContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                int width = wm.getDefaultDisplay().getWidth();
                int constation=DensityUtil.convertDpToPx(mcontext,36);
                ViewGroup.LayoutParams layoutParams = holder.fuli_img.getLayoutParams();
                // Example: a 720 px display with 36dp at 72 px gives (720 - 72) / 2 = 324 px. A
                // null window service leaves the layout's width in place.
                layoutParams.width = (width - constation) / 2;
            }
        }
        holder.itemView.setTag(position);
        // Hidden on every bind whatever the constructor flag, so the title set just below is never
        // visible.
        holder.tv_fuli_txt.setVisibility(View.GONE);
        LcsImageLoader.loadImage(holder.fuli_img,list.get(position).getImage());
        holder.tv_fuli_txt.setText(list.get(position).getTitle());

        // Field mapping: jump_type becomes type, and relation_id is written to both relation_id
        // and course_id.
        TalkTopModel model = new TalkTopModel();
        model.setUrl(list.get(position).getUrl());
        model.setId(list.get(position).getId());
        model.setRelation_id(list.get(position).getRelation_id());
        model.setTitle(list.get(position).getTitle());
        model.setSummary(list.get(position).getSummary());
        model.setType(list.get(position).getJump_type());
        model.setStaff_uid(list.get(position).getStaff_uid());
        model.setCourse_type(list.get(position).getCourse_type());
        model.setCourse_id(list.get(position).getRelation_id());
        // Only a non-empty sequence is parsed; Integer.valueOf throws NumberFormatException if it
        // is not a decimal integer.
        if(!TextUtils.isEmpty(list.get(position).getSequence())){
            model.setSequence(Integer.valueOf(list.get(position).getSequence()));
        }

        // Attached to the image view, so only a touch on the picture reaches the listener; the
        // position passed is the one at bind time.
        ModuleProtocolUtils.getBaseApp(mcontext).getCommonModuleProtocol().BannerClickListener(holder.fuli_img
                , mcontext, model, 0, "click_wd_course", position);


    }

    @Override
    public int getItemCount() {
        // Zero while the list is null or empty.
        return list != null && list.size() > 0 ? list.size() : 0;
    }

}
