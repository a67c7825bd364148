/*
 * Shows one package's course items as grid cells, each with a title and an icon. setItems supplies
 * the data and redraws; onCreateViewHolder and onBindViewHolder hand off to createItemViewHolder
 * and bindViewHolder, which inflate a single cell layout and choose the icon from each item's
 * type.
 */
package sina.com.cn.courseplugin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;

import java.util.List;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.model.Lcs_MyCoursePkg;

public class Lcs_GridAdapter extends RecyclerView.Adapter {

    class GridViewHolder extends RecyclerView.ViewHolder {
        private TextView grid_title;
        private ImageView icon_image;

        public GridViewHolder(View itemView) {
            super(itemView);
            grid_title = (TextView) itemView.findViewById(R.id.grid_title);
            icon_image = (ImageView) itemView.findViewById(R.id.icon_image);
        }
    }

    private List<Lcs_MyCoursePkg.CourseItem> items;
    /**
     * Overwritten on every bind; it holds only the item bound most recently.
     */
    private Lcs_MyCoursePkg.CourseItem currentItem;
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((GridViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }


    public Lcs_GridAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null is ignored. The first call keeps the caller's list itself, and a later call with a
     * different list clears that kept list and copies the new entries into it. Passing the same
     * list again only redraws.
     */
    public void setItems(List<Lcs_MyCoursePkg.CourseItem> items) {
        if(items !=null){
            if(this.items !=null && this.items != items){
                this.items.clear();
                this.items.addAll(items);
            }else {
                this.items = items;
            }
            notifyDataSetChanged();
        }
    }


    public GridViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.lcs_course_lcs_grid_item, parent, false);
        return new GridViewHolder(itemView);
    }

    public void bindViewHolder(GridViewHolder holder, int position) {
        // Stores the position on the cell view as its tag.
        holder.itemView.setTag(position);
        currentItem = items.get(position);
        holder.grid_title.setText(currentItem.getTitle());

        // Types "1", "2" or "3", "4", and "6" or "7" map to bundled drawables, and any other value
        // loads the item's image field instead. The type has to be non-null because equals is
        // called on it.
        String type = currentItem.getType();
        if (type.equals("1")) {
            holder.icon_image.setImageResource(R.drawable.lcs_course_icon_live);
        } else if (type.equals("2") || type.equals("3")) {
            holder.icon_image.setImageResource(R.drawable.lcs_course_icon_book);
        } else if (type.equals("4")) {
            holder.icon_image.setImageResource(R.drawable.lcs_course_icon_video);
        } else if (type.equals("6") || type.equals("7")) {
            holder.icon_image.setImageResource(R.drawable.lcs_course_icon_study);
        } else {
            LcsImageLoader.loadImage(holder.icon_image, currentItem.image);
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows when no list has been set or the list is empty.
        if (items != null && items.size() > 0) {
            return items.size();
        } else {
            return 0;
        }
    }
}
