/*
 * Shows quick-entry items in a four-column grid, with the items pushed in from outside through
 * setData.
 */
package com.sina.licaishi_discover.sections.ui.fragment;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.sections.ui.adatper.Lcs_entrance_adapter;
import com.sina.licaishilibrary.model.TalkTopModel;
import com.sina.licaishilibrary.ui.fragment.BaseFragment;
import com.pelrezo.framework.network.volley.NetworkEvent;

import java.util.ArrayList;
import java.util.List;

public class QuickInputFragment extends BaseFragment {
    private Lcs_entrance_adapter entrance_adapter;
    private RecyclerView quickEnterRecycleView;

    /**
     * This same list instance is passed to the adapter's constructor, and setData fills it in
     * place rather than replacing it.
     */
    private List<TalkTopModel> entrancelist = new ArrayList<>();
    @Override
    public int getContentViewLayoutId() {
        return R.layout.lcs_quick_input_fragment;
    }

    @Override
    public void initData() {
        quickEnterRecycleView = (RecyclerView) findViewById(R.id.recycleview);
        // Four columns, so eight items fill two rows.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        quickEnterRecycleView.setLayoutManager(manager);
        entrance_adapter = new Lcs_entrance_adapter(getActivity(), entrancelist);
        quickEnterRecycleView.setAdapter(entrance_adapter);
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onReceiverMessageEvent(NetworkEvent networkEvent) {

    }
    /**
     * A null list is ignored and the current items stay. setData may run before initData: the list
     * is still filled, and the notify call is skipped while the adapter is null.
     */
    public void setData(List<TalkTopModel> list){
        if(list != null){
            entrancelist.clear();
            entrancelist.addAll(list);
            if (entrance_adapter != null) {
                entrance_adapter.notifyDataSetChanged();
            }
        }

    }
}
