/*
 * Shows a popup list of entries by their key text, colouring the row at color_position red and
 * every other row grey. refreshData replaces the whole list and redraws. setColor_position only
 * stores the index and does not call notifyDataSetChanged itself.
 */
package cn.bravelix.perofficial.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortevio.chart.R;

import java.util.ArrayList;
import java.util.List;

public class CommonPopupSelectedAdapter extends BaseAdapter {
    public List<PopupSelectEntity> popupSelectEntityList;
    private Activity activity;
    /**
     * Defaults to 0, so the first row stays highlighted until this is set; an index outside the
     * list, such as -1, highlights no row.
     */
    private int color_position = 0;

    public void refreshData(List<PopupSelectEntity> tmp_popupSelectEntityList) {
        // A null list is ignored and the current entries stay; otherwise the contents are copied
        // into the adapter's own list.
        if (tmp_popupSelectEntityList != null) {
            popupSelectEntityList.clear();
            popupSelectEntityList.addAll(tmp_popupSelectEntityList);
            notifyDataSetChanged();
        }
    }


    public CommonPopupSelectedAdapter(Activity activity) {
        this.activity = activity;
        popupSelectEntityList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return popupSelectEntityList.size();
    }

    @Override
    public PopupSelectEntity getItem(int position) {
        return popupSelectEntityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setColor_position(int color_position) {
        this.color_position = color_position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new TextView on every call and ignores convertView, so no row is recycled.
        TextView view = (TextView) View.inflate(parent.getContext(), android.R.layout.simple_list_item_1, null);
        view.setText(popupSelectEntityList.get(position).key);
        if (color_position == position) {
            view.setTextColor(activity.getResources().getColor(R.color.lcs_red));
        } else {
            view.setTextColor(activity.getResources().getColor(R.color.color_lcs_grey));
        }
        return view;
    }

    /**
     * key is the shown label; the adapter never reads value, which travels with the entry for
     * whoever handles the selection.
     */
    public static class PopupSelectEntity {
        public String key;
        public Object value;

        @Override
        public String toString() {
            return "PopupSelectEntity{" +
                    "key='" + key + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }
}
