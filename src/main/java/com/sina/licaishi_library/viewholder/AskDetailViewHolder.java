/*
 * Binds an answered-question card by putting the question title and the answer summary into the
 * two text views of the shared text layout.
 */
package com.sina.licaishi_library.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.licaishi_library.R;
import com.sina.licaishi_library.model.AskDetailModel;

/** A planner's answered question in the feed: the question and the answer's summary. */
public class AskDetailViewHolder extends LcsHomeBaseViewHolder<AskDetailModel> {
    private final TextView view_title, view_content;

    public AskDetailViewHolder(View itemView) {
        super(itemView);
        view_title = findViewById(R.id.view_title);
        view_content = findViewById(R.id.view_content);
    }

    @Override
    public void setViewData(AskDetailModel data) {
        // A null model leaves the card showing whatever it was bound to before.
        if (data == null) return;
        view_title.setText(data.q_title);
        view_content.setText(data.a_summary);
    }

    public static LcsHomeBaseViewHolder getViewHolder(ViewGroup parent) {
        // Inflating with attachToRoot false lets the RecyclerView add the item view itself.
        return new AskDetailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lcs_library_item_recommend_text, parent, false));
    }
}
