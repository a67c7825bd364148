/*
 * Binds a list of welfare course entries to grid cells that show an image and, unless the adapter
 * was built for the bottom carousel slot, a title. refreshData supplies the list and rebinds every
 * cell. getItemCount reads the same field, so no cell is created before the first non-null
 * refresh. Each bind sizes the image to half the screen width less 36dp and loads it. It then
 * copies the entry's fields into a TalkTopModel and hands that, with the whole item view, to the
 * common module's BannerClickListener under the event name click_course_welfare.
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

public class Lcs_GridAdapter extends RecyclerView.Adapter<Lcs_GridAdapter.ViewHolder> {
    private Context mcontext;
    /**
     * Null until the first non-null refreshData; after that it is the same list object the caller
     * first passed in.
     */
    private List<CourseBaseModel.WelfareBean> list;
    /**
     * Fixed at construction and read on every bind to hide or show the title.
     */
    private boolean isbootomAD;
    public static final String FINANCE_USER_PROMOTE= "finance_user_promote";

    /**
     * Caches the views looked up in lcs_course_grid_layout so each bind skips findViewById.
     */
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
     * @param isbootomAD 是否是底部轮播位 如果是 隐藏标题
     */
    public Lcs_GridAdapter(Context mcontext, boolean isbootomAD) {
        this.mcontext = mcontext;
        this.isbootomAD = isbootomAD;
    }

    /**
     * A null list is ignored and the current data stays. On the first non-null call the caller's
     * list is kept by reference, so later refreshes with another list clear and refill that same
     * caller-owned object.
     */
    public void refreshData(List<CourseBaseModel.WelfareBean> list) {
        if (list != null) {
            if (this.list != null && this.list != list) {
                this.list.clear();
                this.list.addAll(list);
            } else
                this.list = list;
            // Runs in both the copy case and the same-list case, so passing the current list again
            // after the caller changed it still rebinds every cell.
            notifyDataSetChanged();
        }
    }

    @Override
    public Lcs_GridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so RecyclerView attaches the view itself while the
        // parent's layout params still apply.
        View view = LayoutInflater.from(mcontext)
                .inflate(R.layout.lcs_course_grid_layout, parent, false);
        return new Lcs_GridAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Lcs_GridAdapter.ViewHolder holder, int position) {
        {
            // 图片宽度取屏幕宽度减去 36dp 后的一半
            WindowManager wm = (WindowManager) mcontext.getApplicationContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                int width = wm.getDefaultDisplay().getWidth();
                int constation=DensityUtil.convertDpToPx(mcontext,36);
                ViewGroup.LayoutParams layoutParams = holder.fuli_img.getLayoutParams();
                // Example: a 1080 px wide display with 36dp converting to 108 px gives (1080 -
                // 108) / 2 = 486 px; integer division drops an odd remainder. If the window
                // service is null, the width from the layout file stays.
                layoutParams.width = (width - constation) / 2;
            }
        }
        // Set on every bind because the holder may be recycled for another row.
        holder.itemView.setTag(position);
        LcsImageLoader.loadImage(holder.fuli_img,list.get(position).getImage());
        holder.tv_fuli_txt.setText(list.get(position).getTitle());

        // A new model is built for each bind; relation_id fills both relation_id and course_id,
        // and jump_type becomes the model's type.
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
        // An empty or null sequence leaves the model's sequence unset; a non-numeric one makes
        // Integer.valueOf throw NumberFormatException during the bind.
        if(!TextUtils.isEmpty(list.get(position).getSequence())){
            model.setSequence(Integer.valueOf(list.get(position).getSequence()));
        }
         // Called on every bind, so a recycled item view is handed the current row's model and
         // position again.
         ModuleProtocolUtils.getBaseApp(mcontext).getCommonModuleProtocol().BannerClickListener(holder.itemView
                , mcontext, model, 0, "click_course_welfare", position);

        // Visibility is set in both branches because a recycled holder keeps whatever state its
        // last bind left.
        if (isbootomAD) {

            holder.tv_fuli_txt.setVisibility(View.GONE);
        } else {
            holder.tv_fuli_txt.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public int getItemCount() {
        // Zero while the list is null or empty.
        return list != null && list.size() > 0 ? list.size() : 0;
    }
}
