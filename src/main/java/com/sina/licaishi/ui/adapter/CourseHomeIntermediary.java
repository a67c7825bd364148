/*
 * Supplies rows to a RecyclerViewHeaderFooterAdapter through the IRecyclerViewIntermediary
 * interface. It keeps the row models, maps each model's type string to one of seven view types,
 * builds the matching holder and binds the model's content to it. Models arrive through
 * refreshData, which then notifies the adapter given to setAdapter, so setAdapter has to run
 * first. onBindViewHolder casts content according to the holder's class, so each type string must
 * come with the matching content class.
 */
package com.sina.licaishi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.uilib.adapter.IRecyclerViewIntermediary;
import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.sina.licaishi.R;
import com.sina.licaishi.model.CourseBaseModel;
import com.sina.licaishi.ui.viewHolder.BootomADViewHolder;
import com.sina.licaishi.ui.viewHolder.LiveItemViewHolder;
import com.sina.licaishi.ui.viewHolder.LiveTitleViewHolder;
import com.sina.licaishi.ui.viewHolder.TeacherItemViewHolder;
import com.sina.licaishi.ui.viewHolder.TeacherTitleViewHolder;
import com.sina.licaishicircle.model.VMCircleHomeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the course home page, one per VMCircleHomeModel, its type naming the row kind:
 * banners (a grid of banner cells), section titles, live courses, subscribed and recommended
 * courses, and the welfare grid.
 */
public class CourseHomeIntermediary implements IRecyclerViewIntermediary {

    /**
     * View type ids used only inside this class: getItemViewType returns them and getViewHolder
     * switches on them.
     */
    private static final int TOP_BANNER = 0;
    private static final int SECTION_TITLE = 1;
    private static final int LIVE_ITEM = 2;
    private static final int COURSE_ITEM = 3;
    private static final int FULI_ITEM = 4;
    private static final int TEACHER_TITLE = 5;
    private static final int BOOTOM_AD = 6;

    private final Context context;
    private final LayoutInflater inflater;
    private final List<VMCircleHomeModel> list = new ArrayList<>();
    private RecyclerViewHeaderFooterAdapter adapter;

    public CourseHomeIntermediary(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The adapter that refreshData notifies; set before it is called.
     */
    public void setAdapter(RecyclerViewHeaderFooterAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Replaces the rows (VMCircleHomeModel items); null clears them.
     */
    public void refreshData(List data) {
        // Each item is cast to VMCircleHomeModel while copying, so a list holding anything else
        // throws ClassCastException part way through, after the old rows are already cleared.
        list.clear();
        if (data != null) {
            for (Object item : data) {
                list.add((VMCircleHomeModel) item);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public VMCircleHomeModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // A null type is switched as the empty string, because a switch on a null String throws
        // NullPointerException.
        String type = list.get(position).type;
        switch (type == null ? "" : type) {
            case "VIEW_TYPE_TOP_BANNER":
                return TOP_BANNER;
            case "VIEW_TYPE_LIVE_ITEM":
                return LIVE_ITEM;
            // Subscribed and recommended courses share one row kind and holder.
            case "VIEW_TYPE_DINGYUE_ITEM":
            case "VIEW_TYPE_TEACHER_ITEM":
                return COURSE_ITEM;
            case "VIEW_TYPE_FULI_ITEM":
                return FULI_ITEM;
            case "VIEW_TYPE_TEACHER_TITLE":
                return TEACHER_TITLE;
            case "VIEW_TYPE_BOOTOM_AD":
                return BOOTOM_AD;
            // Any unlisted type, including the title types that sectionTitle knows, becomes a
            // plain section title row.
            default:
                return SECTION_TITLE;
        }
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TOP_BANNER:
            // Top banners and bottom ads share one holder and the banner layout; both bind a list
            // of BottomBannerBean.
            case BOOTOM_AD:
                return new BootomADViewHolder(context, inflater.inflate(R.layout.course_home_banner_item, parent, false));
            case LIVE_ITEM:
                return new LiveItemViewHolder(context, inflater.inflate(R.layout.course_home_live_item, parent, false));
            case COURSE_ITEM:
                return new TeacherItemViewHolder(context, inflater.inflate(R.layout.course_home_course_item, parent, false));
            case FULI_ITEM:
                return new WelfareHolder(inflater.inflate(R.layout.course_home_welfare_item, parent, false));
            case TEACHER_TITLE:
                return new TeacherTitleViewHolder(inflater.inflate(R.layout.course_home_teacher_title, parent, false));
            default:
                return new LiveTitleViewHolder(inflater.inflate(R.layout.course_home_title_item, parent, false));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VMCircleHomeModel model = list.get(position);
        // Binding goes by holder class, so TOP_BANNER and BOOTOM_AD rows bind the same way. A live
        // row's flag is true only when the next row's type is VIEW_TYPE_LIVE_ITEM: in rows live,
        // live, title, the first gets true and the second false, and a live row at the end of the
        // list gets false.
        if (holder instanceof BootomADViewHolder) {
            ((BootomADViewHolder) holder).rendView((List<CourseBaseModel.BottomBannerBean>) model.content);
        } else if (holder instanceof LiveItemViewHolder) {
            // The line under a live row shows while another live row follows it.
            boolean nextIsLive = position + 1 < list.size() && "VIEW_TYPE_LIVE_ITEM".equals(list.get(position + 1).type);
            ((LiveItemViewHolder) holder).rendView((CourseBaseModel.LiveBean) model.content, nextIsLive);
        } else if (holder instanceof TeacherItemViewHolder) {
            ((TeacherItemViewHolder) holder).rendView((CourseBaseModel.CourseBean) model.content);
        } else if (holder instanceof WelfareHolder) {
            // A copy: the grid adapter keeps the list it is first given and refills it later.
            ((WelfareHolder) holder).gridAdapter.refreshData(new ArrayList<>((List<CourseBaseModel.WelfareBean>) model.content));
        } else if (holder instanceof TeacherTitleViewHolder) {
            ((TeacherTitleViewHolder) holder).rendView();
        } else {
            ((TextView) holder.itemView.findViewById(R.id.title)).setText(sectionTitle(model.type));
        }
    }

    /**
     * Maps a title type to its string resource: VIEW_TYPE_DINGYUE_TITLE and VIEW_TYPE_FULI_TITLE
     * have their own, and any other type, including null or unknown ones, shows the live-course
     * title.
     */
    private int sectionTitle(String type) {
        if ("VIEW_TYPE_DINGYUE_TITLE".equals(type)) {
            return R.string.tv_course_subscribe_title;
        } else if ("VIEW_TYPE_FULI_TITLE".equals(type)) {
            return R.string.tv_course_welfare_title;
        }
        return R.string.tv_course_live_title;
    }

    /** The welfare cells, a two-column grid. */
    static class WelfareHolder extends RecyclerView.ViewHolder {
        /**
         * Created once per holder and kept across binds; each bind refills it through refreshData.
         */
        final Lcs_GridAdapter gridAdapter;

        WelfareHolder(View itemView) {
            super(itemView);
            RecyclerView grid = itemView.findViewById(R.id.welfare_recyclerview);
            // Two columns, so welfare cells are laid out in pairs.
            grid.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));
            gridAdapter = new Lcs_GridAdapter(itemView.getContext(), false);
            grid.setAdapter(gridAdapter);
        }
    }
}
