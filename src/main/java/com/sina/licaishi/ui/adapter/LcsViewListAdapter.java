/*
 * Reads viewpoints straight from the page's list, without copying it. Each row is inflated once
 * from search_item_topic_view and fully refilled on every getView call. Every per-row view,
 * including the avatar and the package name's visibility, is reset on each bind. That reset keeps
 * recycled rows from showing a previous item's state.
 */
package com.sina.licaishi.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelrezo.framework.Constants2;
import com.pelrezo.framework.util.DateUtils2;
import com.pelrezo.framework.util.HtmlColorUtil;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MViewModel;

import java.util.List;

/**
 * Viewpoints of a search: each row shows the title, summary, planner, package and time. The list
 * is the page's own: it refills it and notifies. Row clicks are the list's item clicks; the page's
 * handler is taken with the list, and rows send it nothing.
 */
public class LcsViewListAdapter extends BaseAdapter {

    private final Context context;
    private final List<MViewModel> list;

    public LcsViewListAdapter(Context context, Handler handler, List<MViewModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view never asks for an item.
        return list == null ? 0 : list.size();
    }

    @Override
    public MViewModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_item_topic_view, parent, false);
        }
        MViewModel model = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_view_title)).setText(model.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_view_summary)).setText(model.getSummary());
        ImageView avatar = convertView.findViewById(R.id.iv_planner_avatar);
        // An empty image URL falls back to the default avatar set directly, so a reused row drops
        // the old picture.
        if (!HtmlColorUtil.isEmpty(model.getP_image())) {
            // Loads asynchronously via Universal Image Loader with the options in
            // Constants2.radiu_90_options.
            ImageLoader.getInstance().displayImage(model.getP_image(), avatar, Constants2.radiu_90_options);
        } else {
            avatar.setImageResource(R.drawable.avatar_default);
        }
        ((TextView) convertView.findViewById(R.id.tv_planner_name)).setText(model.getP_name());
        TextView pkgName = convertView.findViewById(R.id.tv_pkg_name);
        pkgName.setText(model.getPkg_name());
        // Visibility is set on every bind: an empty or null package name hides the field with GONE
        // so it takes no space, and a reused row shows it again when a name is present.
        pkgName.setVisibility(TextUtils.isEmpty(model.getPkg_name()) ? View.GONE : View.VISIBLE);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(DateUtils2.formatTime(model.getP_time()));
        return convertView;
    }
}
