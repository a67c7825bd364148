package com.sina.licaishi.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishilibrary.model.MUserModel;

import java.util.ArrayList;

/**
 * Rows of the followed planners (UserLcsActivity): avatar, name and company, on the planner row of
 * the search page. The list is the screen's own, changed in place by it; row i is element i. The
 * screen's handler is taken for its redraw message; the rows change nothing, so none is sent.
 */
public class UserLcsListAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<MUserModel> userList;

    public UserLcsListAdapter(Context context, Handler handler, ArrayList<MUserModel> userList) {
        this.context = context;
        this.userList = userList;
    }

    @Override
    public int getCount() {
        return userList == null ? 0 : userList.size();
    }

    @Override
    public MUserModel getItem(int position) {
        return userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_home_lcs_item, parent, false);
        }
        MUserModel user = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_lcs_name)).setText(user.getName());
        ((TextView) convertView.findViewById(R.id.tv_lcs_tag)).setText(user.getCompany_name());
        convertView.findViewById(R.id.text_guanzhu).setVisibility(user.getIs_attention() == 1 ? View.VISIBLE : View.GONE);
        LcsImageLoader.loadUserCircleImage((ImageView) convertView.findViewById(R.id.iv_lcs_head), user.getImage());
        return convertView;
    }
}
