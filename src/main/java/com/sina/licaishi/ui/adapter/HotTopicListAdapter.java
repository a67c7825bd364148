/*
 * Reads topics straight from the fragment's list, without copying it, so refills show after a
 * notify. Each row's two texts are built from string resources, so the resources decide the exact
 * wording around the title and the count.
 */
package com.sina.licaishi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sina.licaishi.R;
import com.sina.licaishi_library.stock.model.TopicModel;

import java.util.ArrayList;

/**
 * Rows of the hot topics (HotTopicFragment): the topic's title and how many comments it has, one
 * row per element of the list the fragment keeps and refills.
 */
public class HotTopicListAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<TopicModel> topics;

    public HotTopicListAdapter(Context context, ArrayList<TopicModel> topics) {
        this.context = context;
        this.topics = topics;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getItem and getView are never reached for it.
        return topics == null ? 0 : topics.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the same element getView shows, straight from the shared list.
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hot_topic_list_item, parent, false);
        }
        TopicModel topic = topics.get(position);
        ((TextView) convertView.findViewById(R.id.tv_topic_title)).setText(context.getString(R.string.topic_title, topic.getTitle()));
        ((TextView) convertView.findViewById(R.id.tv_topic_comment)).setText(context.getString(R.string.topic_comment_num, topic.getComment_num()));
        return convertView;
    }
}
