/*
 * Lists Action items as images, taking each item's name as a drawable resource id and marking rows
 * selected through the base adapter. singleSelected is called with a type value rather than a
 * position and turns it into the position of the first matching row.
 */
package com.sina.ggt.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sina.ggt.trade.R;
import com.sina.ggt.trade.model.Action;

public class LevelAdapter extends BaseAdapter<Action> {

    public LevelAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_level, viewGroup, false);
            viewHolder.level = (ImageView) convertView.findViewById(R.id.list_item_action_level);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Action item = getItem(i);
        // The name must be an integer resource id in text form; otherwise parseInt throws
        // NumberFormatException.
        viewHolder.level.setImageResource(Integer.parseInt(item.getName()));
        viewHolder.level.setSelected(getItemSelected(i));
        return convertView;
    }

    @Override
    public void singleSelected(int selectedItem) {
        for (int i = 0; i < getCount(); i++) {
            // With types "3", "5" and "7", selectedItem 5 selects position 1. When no type
            // matches, the base method is not called and the selection stays as it was.
            int tag = Integer.parseInt(getItem(i).getType());
            if (selectedItem == tag) {
                super.singleSelected(i);
                break;
            }
        }
    }


    private static class ViewHolder {
        ImageView level;
    }
}
