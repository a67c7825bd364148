/*
 * Reads questions straight from the page's list, without copying it. Each row is inflated once
 * from search_item_topic_ask and refilled on every getView call. The planner avatar loads
 * asynchronously through Universal Image Loader. The answer time is formatted with
 * DateUtils2.formatTime.
 */
package com.sina.licaishi.ui.adapter;

import android.content.Context;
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
import com.sina.licaishilibrary.model.MAskModel;

import java.util.ArrayList;

/**
 * Answered questions of a search: each row shows the question, the planner who answered and when.
 * The list is the page's own: it refills it and notifies. Row clicks are the list's item clicks.
 */
public class LcsAskListAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<MAskModel> list;

    public LcsAskListAdapter(Context context, ArrayList<MAskModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the getItem call below is never reached for it.
        return list == null ? 0 : list.size();
    }

    @Override
    public MAskModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_item_topic_ask, parent, false);
        }
        MAskModel model = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_ask_content)).setText(model.getContent());
        ImageView avatar = convertView.findViewById(R.id.iv_planner_avatar);
        // Without an image URL, as judged by HtmlColorUtil.isEmpty, the default avatar is set
        // explicitly. That stops a recycled row from keeping the previous planner's picture.
        if (!HtmlColorUtil.isEmpty(model.getP_image())) {
            // The image loads asynchronously with the display options in
            // Constants2.radiu_90_options. The loader binds the request to this ImageView, so
            // reuse of the row affects the result.
            ImageLoader.getInstance().displayImage(model.getP_image(), avatar, Constants2.radiu_90_options);
        } else {
            avatar.setImageResource(R.drawable.avatar_default);
        }
        ((TextView) convertView.findViewById(R.id.tv_planner_name)).setText(model.getP_name());
        ((TextView) convertView.findViewById(R.id.tv_planner_company)).setText(model.getP_company_name());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(DateUtils2.formatTime(model.getAnswer_time()));
        return convertView;
    }
}
