package com.sina.ggt.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.ggt.trade.R;
import com.sina.ggt.trade.model.Action;

/**
 * The choices of a pop-up list (currencies, ways of payment): each row shows an action's name; in
 * selected mode the chosen row is marked.
 */
public class ActionAdapter extends BaseAdapter<Action> {

    private boolean selectedMode;

    public ActionAdapter(Context context) {
        super(context);
    }

    public void setSelectedMode(boolean selectedMode) {
        this.selectedMode = selectedMode;
        notifyDataSetChanged();
    }

    /** Selects the row of the action with the same type; no match leaves the selection as it is. */
    public void singleSelected(Action action) {
        for (int i = 0; action != null && i < getCount(); i++) {
            if (getItem(i).getType().equals(action.getType())) {
                singleSelected(i);
                return;
            }
        }
    }

    public void selected(int position) {
        singleSelected(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_action, parent, false);
        }
        TextView name = convertView.findViewById(android.R.id.text1);
        name.setText(getItem(position).getName());
        name.setSelected(selectedMode && getItemSelected(position));
        return convertView;
    }
}
