package com.sina.licaishi.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sina.licaishi.ui.view.LcsPkgViewLayout;
import com.sina.licaishilibrary.model.MPkgModel;

import java.util.List;

/**
 * A planner's viewpoint packages as grid cells (UserPkgFragment): one LcsPkgViewLayout per
 * package, shown without its follow button (kind 0); the fragment's handler is not needed by the
 * cells.
 */
public class LcsPkgListAdapter extends BaseAdapter {

    private final Context context;
    private final List<MPkgModel> pkgList;

    public LcsPkgListAdapter(Context context, Handler handler, List<MPkgModel> pkgList) {
        this.context = context;
        this.pkgList = pkgList;
    }

    @Override
    public int getCount() {
        return pkgList == null ? 0 : pkgList.size();
    }

    @Override
    public Object getItem(int position) {
        return pkgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return new LcsPkgViewLayout(context, 0, pkgList.get(position));
    }
}
