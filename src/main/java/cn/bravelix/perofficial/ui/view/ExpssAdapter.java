/*
 * Supplies a grid of emoji cells from a list of MExpsModel items and reuses each cell through a
 * ViewHolder kept in the cell's tag. A model whose id equals the delete drawable shows that icon.
 * Any other model shows its id as a drawable only when its note is non-empty; otherwise the cell
 * is left blank. The count is read once, when the adapter is built.
 */
package cn.bravelix.perofficial.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sina.licaishi.R;
import com.pelrezo.framework.model.MExpsModel;

import java.util.List;

/**
 *
 * 类描述：表情GridView Adapter
 */
public class ExpssAdapter extends BaseAdapter {

    /**
     * Set from exps.size() once in the constructor, and getCount returns this value rather than
     * the current list length, so items added to or removed from the list later are not counted.
     */
    private int size = 0;

    private LayoutInflater inflater;
    private List<MExpsModel> exps;

    public ExpssAdapter(Context context, List<MExpsModel> exps) {

        inflater = LayoutInflater.from(context);
        this.exps = exps;
        size = exps.size();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MExpsModel model = exps.get(position);

        ViewHolder holder = null;
        if (convertView == null) {

            holder = new ViewHolder();

            // Inflated with a null parent, so the item layout's root layout parameters are not
            // applied from the grid.
            convertView = inflater.inflate(R.layout.item_for_exps, null);

            holder.img_exp = (ImageView) convertView.findViewById(R.id.img_exp);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        // Model ids are drawable resource ids, so the delete entry is found by comparing its id
        // with the delete drawable's resource id.
        if (model.getId() == R.drawable.exp_input_del) {

            holder.img_exp.setImageResource(R.drawable.exp_input_del);

        } else {

            // A null or empty note marks a blank slot. The drawable is cleared because a reused
            // cell may still hold an earlier icon.
            if (TextUtils.isEmpty(model.getNote())) {

                holder.img_exp.setImageDrawable(null);

            } else {

                // Puts the model on the image view so code holding the cell's view can read which
                // entry it shows.
                holder.img_exp.setTag(model);

                holder.img_exp.setImageResource(model.getId());
            }
        }

        return convertView;
    }

    class ViewHolder {

        public ImageView img_exp;
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public Object getItem(int position) {
        return exps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list is reordered.
        return position;
    }
}
