/*
 * Turns the models of the viewpoint search results into list rows. getViewHolder inflates one
 * layout per row, and onBindViewHolder passes each row view, its model and the handler kept from
 * construction to SGridTopicViewAdapter.bind, so taps on that row reach the handler.
 */
package cn.com.galvevio.caidao.licaishi_search_lib.sections.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.galvevio.caidao.licaishi_search_lib.R;

import com.android.uilib.adapter.BaseIntermediary;
import com.sina.licaishilibrary.model.MViewModel;

/**
 * The viewpoint rows of a search result list, bound as SGridTopicViewAdapter binds them (messages
 * 1 viewpoint, 2 package, 3 planner to the given handler).
 */
public class STopicViewAdapter extends BaseIntermediary<MViewModel> {

    private final Handler mHandler;

    public STopicViewAdapter(Context context, Handler handler) {
        super(context);
        mHandler = handler;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is made; it holds no
        // fields, since bind is given itemView itself.
        return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.search_item_topic_view, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MViewModel model = getItem(position);
        // getItem returns null for a position outside the list, and such a row is left unbound.
        if (model != null) {
            SGridTopicViewAdapter.bind(holder.itemView, model, mHandler);
        }
    }
}
