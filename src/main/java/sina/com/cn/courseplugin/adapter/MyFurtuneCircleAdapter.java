/*
 * RecyclerView rows for the user's circles. setData fills the rows, and refreshItem clears the
 * expired flag of one circle by id. Each row reports taps on itself and on its renew button to the
 * OnCourseItemClickListener, passing along the model that row is showing.
 */
package sina.com.cn.courseplugin.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.listener.OnCourseItemClickListener;
import sina.com.cn.courseplugin.model.MyFurtuneCircleModel;

/**
 * The user's circles: one row each, with a renew button on a circle that has expired.
 */
public class MyFurtuneCircleAdapter extends RecyclerView.Adapter<MyFurtuneCircleAdapter.ItemHolder> {

    private final OnCourseItemClickListener listener;
    private List<MyFurtuneCircleModel> data;

    public MyFurtuneCircleAdapter(OnCourseItemClickListener listener) {
        this.listener = listener;
    }

    public List<MyFurtuneCircleModel> getData() {
        return data;
    }

    /**
     * A refresh replaces the rows, otherwise the list is appended; null adds nothing.
     */
    public void setData(List<MyFurtuneCircleModel> list, boolean isRefresh) {
        // The list is created on first use, so refresh and append work the same way from an empty
        // start.
        if (data == null) {
            data = new ArrayList<>();
        }
        if (isRefresh) {
            data.clear();
        }
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * The circle with this id has been renewed: it is no longer expired.
     */
    public void refreshItem(String id) {
        if (data == null) {
            return;
        }
        // The whole list is scanned, and every row with a matching id is updated and redrawn, not
        // just the first one; a null id matches only a model whose id is also null.
        for (int i = 0; i < data.size(); i++) {
            MyFurtuneCircleModel model = data.get(i);
            if (model != null && TextUtils.equals(model.id, id)) {
                model.is_expired = false;
                notifyItemChanged(i);
            }
        }
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lcs_course_item_my_furtune_circle, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        // Only reached when data isn't null, since getItemCount gives 0 until then.
        holder.bind(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        private final ImageView coverView;
        private final TextView nameView;
        private final TextView plannerView;
        private final TextView timeView;
        private final TextView renewView;
        /**
         * Set on each bind, so the click listeners, created once per holder, always report the row
         * currently on screen.
         */
        private MyFurtuneCircleModel model;

        ItemHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_furtune_circle_cover);
            nameView = itemView.findViewById(R.id.tv_furtune_circle_name);
            plannerView = itemView.findViewById(R.id.tv_furtune_circle_planner);
            timeView = itemView.findViewById(R.id.tv_furtune_circle_time);
            renewView = itemView.findViewById(R.id.tv_furtune_circle_renew);
            // A tap on the row goes to onClickCourseItem; the renew button below goes to
            // onClickRenew.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickCourseItem(model);
                    }
                }
            });
            renewView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickRenew(model);
                    }
                }
            });
        }

        void bind(MyFurtuneCircleModel model) {
            this.model = model;
            nameView.setText(model.name);
            plannerView.setText(model.planner_name);
            // An expired circle shows the expired text. Otherwise e_time is followed by "到期", and
            // the text is empty when there is no e_time.
            timeView.setText(model.is_expired ? "已到期" : (TextUtils.isEmpty(model.e_time) ? "" : model.e_time + "到期"));
            // The renew button shows only on an expired circle and takes no space otherwise.
            renewView.setVisibility(model.is_expired ? View.VISIBLE : View.GONE);
            // The cover is loaded again on every bind, so a reused row shows the image of the
            // circle it is bound to now.
            Glide.with(itemView.getContext()).load(model.surface_image).into(coverView);
        }
    }
}
