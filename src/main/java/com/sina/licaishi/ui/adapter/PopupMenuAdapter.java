/*
 * Adapter for a popup menu whose rows show a MenuModel's name with its icon above the text; it
 * marks one row as selected by comparing each position with selectedItem.
 */
package com.sina.licaishi.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.licaishi.R;
import com.sina.licaishi.model.MenuModel;

import java.util.List;

public class PopupMenuAdapter extends BaseAdapter {

	private List<MenuModel> list;
	private LayoutInflater mInflater;
	/**
	 * Defaults to 0, so the first row shows as selected until setSelectedItem is called; the
	 * setter only stores the value, and rows take it on their next getView.
	 */
	private int selectedItem;
	private Context context;

	public PopupMenuAdapter(Context context, List<MenuModel> list) {
		this.list = list;
		this.context = context;
		mInflater = LayoutInflater.from(context);

	}

	public int getCount() {
		return (list == null || list.isEmpty()) ? 0 : list.size();
	}

	public MenuModel getItem(int position) {
		// A null or empty list yields null rather than throwing.
		if (list == null || list.isEmpty()) {
			return null;
		} else {
			return list.get(position);
		}
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) {
		PopUpMenuHolder holder = null;
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.popup_menu_item, null);
			holder = new PopUpMenuHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_title);
			holder.iv_menu_bg = (ImageView) convertView.findViewById(R.id.iv_menu_bg);
			convertView.setTag(holder);
		} else {
			holder = (PopUpMenuHolder) convertView.getTag();
		}
		// Reads the list directly, not through getItem; getCount returns 0 for a null list, so
		// this runs only when items are present.
		MenuModel mMenuModel = list.get(position);
		if (mMenuModel != null) {
			holder.name.setText(mMenuModel.getName());
			// icon_id must name a drawable resource; the icon goes in the top slot at its
			// intrinsic size.
			holder.name.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(mMenuModel.getIcon_id()), null, null);
			if (selectedItem == position) {
				holder.name.setSelected(true);
			} else {
				holder.name.setSelected(false);
			}
		}
		return convertView;
	}

	class PopUpMenuHolder {
		TextView name;
		ImageView iv_menu_bg;
	}

	public int getSelectedItem() {
		return selectedItem;
	}

	public void setSelectedItem(int selectedItem) {
		this.selectedItem = selectedItem;
	}

}
